/*
 * Replacement for the servers that the app talks to and that can't be had here: the dashboard
 * API, the news dashboard with the photo albums, the ad server and the YouTube Data API v3
 * (see shared/API.md). It answers from the data file stubs/content.json (or the file that the
 * system property stubs.content names), serves the images of stubs/images, and listens on
 * 127.0.0.1:80 and, for www.googleapis.com, on 127.0.0.1:443 with the certificate of
 * stubs/keystore.p12. stubs/hosts points the app's hosts at this machine.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardServer {

	static final String API = "/dashboard/index.php/api/andenduser/";
	static final String DAYS[] = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };

	static final Path DIR = Paths.get(System.getProperty("stubs.dir", "stubs"));

	/** The content that the answers are made from; a run may change it. */
	public static JSONObject content;
	/** The prayer requests received, each with its name, email and message. */
	public static final List<Map<String, String>> prayerRequests = Collections
			.synchronizedList(new ArrayList<Map<String, String>>());
	public static int voicePrayers;
	/** What was asked for, in order: each API call's name and each image's path. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static boolean started;

	/** Starts both listeners once for the whole run. */
	public static synchronized void start() throws Exception {
		reset();
		if (started) {
			return;
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", new Handler());
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();

		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream(DIR.resolve("keystore.p12").toFile()), password);
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(factory.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", new Handler());
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		started = true;
	}

	/** Reloads the data file and forgets what was received. */
	public static synchronized void reset() throws Exception {
		Path file = Paths.get(System.getProperty("stubs.content", DIR.resolve("content.json").toString()));
		content = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
		prayerRequests.clear();
		voicePrayers = 0;
		calls.clear();
	}

	static class Handler implements HttpHandler {

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String path = exchange.getRequestURI().getPath();
			calls.add(path.startsWith(API) ? path.substring(API.length()) : path);
			byte[] body = null;
			String type = "application/json";
			try {
				Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
				synchronized (DashboardServer.class) {
					if (path.startsWith(API) && "POST".equals(exchange.getRequestMethod())) {
						String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
						Object answer = api(path.substring(API.length()), form(form));
						body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
					} else if (path.equals("/youtube/v3/search")) {
						// Only maxResults is read from the query, so channelId, key and order are
						// ignored and the search returns every video in the data file, unlike the
						// YouTube Data API v3, which limits search to the given channel and
						// rejects a request without a valid key.
						body = youtube(content.getJSONArray("videos"), "channelId", null, query);
					} else if (path.equals("/youtube/v3/playlistItems")) {
						body = youtube(content.getJSONArray("videos"), "playlistId", query.get("playlistId"), query);
					} else if (path.startsWith("/dashboard/") && !path.contains("..")) {
						Path image = DIR.resolve("images").resolve(path.substring("/dashboard/".length()));
						if (Files.isRegularFile(image)) {
							body = Files.readAllBytes(image);
							type = "image/png";
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				body = null;
			}
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.getResponseHeaders().set("Content-Type", type);
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
			exchange.close();
		}
	}

	static Object api(String call, Map<String, String> form) throws Exception {
		if (call.equals("playlist")) {
			JSONArray list = new JSONArray();
			JSONArray playlists = content.getJSONArray("playlists");
			for (int i = 0; i < playlists.length(); i++) {
				JSONObject p = playlists.getJSONObject(i);
				list.put(new JSONObject().put("title", p.getString("title")).put("image", image(p.getString("image")))
						.put("cat", p.getString("cat")).put("playlist_id", p.getString("playlist_id")));
			}
			return new JSONObject().put("playlist", list);
		} else if (call.equals("albums")) {
			JSONArray list = new JSONArray();
			JSONArray albums = content.getJSONArray("albums");
			for (int i = 0; i < albums.length(); i++) {
				JSONObject a = albums.getJSONObject(i);
				list.put(new JSONObject().put("id", a.getInt("id")).put("title", a.getString("title"))
						.put("path", a.getString("path")).put("description", a.getString("description")));
			}
			return new JSONObject().put("albums", list);
		} else if (call.startsWith("album/")) {
			JSONArray photos = new JSONArray();
			JSONArray albums = content.getJSONArray("albums");
			for (int i = 0; i < albums.length(); i++) {
				if (String.valueOf(albums.getJSONObject(i).getInt("id")).equals(call.substring(6))) {
					photos = albums.getJSONObject(i).getJSONArray("photos");
				}
			}
			return new JSONObject().put("album", new JSONObject().put("photos", photos));
		} else if (call.equals("ad")) {
			JSONArray list = new JSONArray();
			JSONArray ads = content.getJSONArray("ads");
			for (int i = 0; i < ads.length(); i++) {
				list.put(new JSONObject().put("ad_url", ads.getString(i)));
			}
			return new JSONObject().put("Ad", list);
		} else if (call.equals("events")) {
			String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
			JSONArray upcoming = new JSONArray(), past = new JSONArray();
			JSONArray events = content.getJSONArray("events");
			for (int i = 0; i < events.length(); i++) {
				JSONObject e = events.getJSONObject(i);
				String date = e.getString("date");
				JSONObject sent = new JSONObject().put("title", e.getString("title")).put("desc", e.getString("desc"))
						.put("date", date.substring(5));
				(date.compareTo(today) >= 0 ? upcoming : past).put(sent);
			}
			return new JSONObject().put("events", new JSONObject().put("new", upcoming).put("old", past));
		} else if (call.equals("schedule")) {
			JSONObject week = new JSONObject();
			JSONObject schedule = content.getJSONObject("schedule");
			for (int d = 0; d < 7; d++) {
				Calendar day = Calendar.getInstance();
				while (day.get(Calendar.DAY_OF_WEEK) != d + 1) {
					day.add(Calendar.DAY_OF_YEAR, 1);
				}
				JSONArray programmes = schedule.optJSONArray(DAYS[d]);
				JSONArray list = new JSONArray();
				for (int i = 0; programmes != null && i < programmes.length(); i++) {
					JSONObject p = programmes.getJSONObject(i);
					list.put(new JSONObject().put("id", String.valueOf(p.get("id"))).put("title", p.getString("title"))
							.put("date", String.valueOf(day.get(Calendar.DAY_OF_MONTH)))
							.put("month", String.valueOf(day.get(Calendar.MONTH) + 1))
							.put("time", p.getString("time")).put("day", DAYS[d]));
				}
				week.put(DAYS[d], list.length() == 0 ? "no data" : list);
			}
			return week;
		} else if (call.equals("poll")) {
			JSONArray list = new JSONArray();
			JSONArray polls = content.getJSONArray("polls");
			for (int i = 0; i < polls.length(); i++) {
				JSONObject p = polls.getJSONObject(i);
				int total = p.getInt("yes") + p.getInt("no") + p.getInt("cantsay");
				list.put(new JSONObject().put("id", p.getString("id")).put("question", p.getString("question"))
						.put("datetime", p.getString("datetime")).put("yes", String.valueOf(p.getInt("yes")))
						.put("no", String.valueOf(p.getInt("no"))).put("cantsay", String.valueOf(p.getInt("cantsay")))
						.put("total_poll", String.valueOf(total)));
			}
			return new JSONObject().put("poll", list);
		} else if (call.equals("poll_answer")) {
			String answer = form.get("answer");
			JSONArray polls = content.getJSONArray("polls");
			for (int i = 0; i < polls.length(); i++) {
				JSONObject p = polls.getJSONObject(i);
				if (p.getString("id").equals(form.get("poll_id")) && p.has(answer) && !"id".equals(answer)) {
					p.put(answer, p.getInt(answer) + 1);
					return new JSONObject().put("status", "success");
				}
			}
			return new JSONObject().put("status", "failed");
		} else if (call.equals("prayer_request")) {
			prayerRequests.add(form);
			System.out.println("Prayer request received: " + form);
			return new JSONObject().put("status", "success");
		} else if (call.equals("voice_prayer")) {
			voicePrayers++;
			return new JSONObject().put("voice_prayer", voicePrayers);
		} else if (call.equals("newsticker")) {
			JSONArray list = new JSONArray();
			JSONArray lines = content.getJSONArray("newsticker");
			for (int i = 0; i < lines.length(); i++) {
				list.put(new JSONObject().put("title", lines.getString(i)));
			}
			return new JSONObject().put("newsticker", list);
		} else if (call.equals("livetv")) {
			return new JSONObject().put("livetv", new JSONArray().put(content.getJSONObject("livetv")));
		}
		return null;
	}

	/** The videos of the channel, or of one playlist, newest first and cut to maxResults. */
	static byte[] youtube(JSONArray videos, String by, String playlist, Map<String, String> query) throws Exception {
		List<JSONObject> chosen = new ArrayList<JSONObject>();
		for (int i = 0; i < videos.length(); i++) {
			JSONObject v = videos.getJSONObject(i);
			if (playlist == null || playlist.equals(v.getString("playlist"))) {
				chosen.add(v);
			}
		}
		// Both calls here always give the newest publishedAt first; the YouTube Data API orders
		// search by relevance unless an order parameter says otherwise, and playlistItems by their
		// position in the playlist.
		chosen.sort((a, b) -> b.optString("publishedAt").compareTo(a.optString("publishedAt")));
		// As in the YouTube Data API, a missing maxResults gives 5, but here any larger number is
		// used as it stands, while the API allows at most 50; a value that is not a number makes
		// parseInt throw, and the handler then answers 404.
		int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
		JSONArray items = new JSONArray();
		for (JSONObject v : chosen.subList(0, Math.min(max, chosen.size()))) {
			JSONObject snippet = new JSONObject().put("title", v.getString("title"))
					.put("publishedAt", v.getString("publishedAt"))
					.put("thumbnails", new JSONObject().put("medium", new JSONObject().put("url", image(v.getString("thumbnail")))));
			JSONObject item = new JSONObject().put("snippet", snippet);
			if (playlist == null) {
				item.put("id", new JSONObject().put("videoId", v.getString("videoId")));
			} else {
				snippet.put("resourceId", new JSONObject().put("videoId", v.getString("videoId")));
			}
			items.put(item);
		}
		// The answer holds only items, while the YouTube Data API also sends kind, etag, pageInfo
		// and, when there are more results, a nextPageToken, so a client here never gets a later
		// page.
		return new JSONObject().put("items", items).toString().getBytes(StandardCharsets.UTF_8);
	}

	static String image(String name) {
		return "http://news-dashboard.example/dashboard/" + name;
	}

	static Map<String, String> form(String text) throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return values;
	}
}
