/*
 * Shows the poll screen, records a single answer per poll id and sends it, and reveals the result
 * bars. The views are kept in static fields so that Get_Poll_Question can fill them from its
 * result callback. Each button checks the "onetimevote" preferences: a vote is allowed if none was
 * ever cast or if the stored "voteid" differs from the current Get_Poll_Question.poll_id.
 * Send_Poll_Details then posts the vote and starts a fresh poll fetch, so the percentages reflect
 * the new count. Analytics tracking is started and stopped with the activity's visibility.
 */
package com.mivebex.no1news.Poll;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivebex.no1news.JSON;
import com.mivebex.no1news.R;
import com.mivebex.no1news.Utils;
import com.mivebex.no1news.helperclass.FontCache;
import com.google.analytics.tracking.android.EasyTracker;

public class Poll_Main extends Activity {

	/**
	 * Static so that Get_Poll_Question can reach them without a reference to this activity; they
	 * point at the most recently created screen.
	 */
	public static ScrollView poll_scrollview;
	public static ProgressBar poll_progressbar;
	public static TextView que_tv1;
	public static ProgressBar yes_pb, no_pb, cant_pb;
	public static TextView tv2;
	public static TextView tv3;
	public static TextView tv4;
	public static TextView yescount_tv, nocount_tv, cantcount_tv;
	public static LinearLayout main_poll_layout;
	RadioButton vote_rb;
	TextView title_head;
	String vote;
	RelativeLayout image;
	Button yesButton, noButton, maybeButton;
	public static String old_poll_id = "jordan";
	public static String vote_select = "";
	/**
	 * Context used by the static Send_Poll_Details for the network check and for the refresh task.
	 */
	public static Activity activity;
	/**
	 * Holds the running vote upload; it is cleared when the upload finishes.
	 */
	static AsyncTask<Void, Void, Void> mSendVote;
	RelativeLayout poll_yesll;
	RelativeLayout poll_noll;
	RelativeLayout poll_cantll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.poll);

		Typeface lato_bold = FontCache.get("Lato-Bold.ttf", this);
		TextView poll_title = (TextView) findViewById(R.id.justforfun);
		poll_title.setTypeface(lato_bold);
		poll_title.setText(" Poll");
		activity = this;

		poll_scrollview = (ScrollView) findViewById(R.id.poll_scrollview_id);
		poll_progressbar = (ProgressBar) findViewById(R.id.poll_progressbar_id);
		yescount_tv = (TextView) findViewById(R.id.poll_yescount_id);
		nocount_tv = (TextView) findViewById(R.id.poll_nocount_id);
		cantcount_tv = (TextView) findViewById(R.id.poll_cantcount_id);

		// Started before que_tv1 and the bars are looked up below. That is still in time, because
		// onPostExecute runs on the main thread only after onCreate has returned.
		new Get_Poll_Question(this).execute();

		poll_yesll = (RelativeLayout) findViewById(R.id.poll_yesll_id);
		poll_noll = (RelativeLayout) findViewById(R.id.poll_noll_id);
		poll_cantll = (RelativeLayout) findViewById(R.id.poll_cantll_id);
		main_poll_layout = (LinearLayout) findViewById(R.id.main_polling_ll);

		yesButton = (Button) findViewById(R.id.yesbuttonpressed);
		noButton = (Button) findViewById(R.id.nobuttonpressed);
		maybeButton = (Button) findViewById(R.id.maybebuttonpressed);
		image = (RelativeLayout) findViewById(R.id.imageView1);

		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});

		yesButton.setOnClickListener(new View.OnClickListener() {

			SharedPreferences pref1;
			SharedPreferences.Editor editor1;

			public void onClick(View v) {

				pref1 = getApplicationContext().getSharedPreferences(
						"onetimevote", MODE_PRIVATE);

				// First vote ever: mark the device as having voted, remember which poll it was
				// for, then show all three result rows and upload.
				if (pref1.getBoolean("vote", false) == false) {

					editor1 = pref1.edit();
					editor1.putBoolean("vote", true);
					editor1.putString("voteid",
							Get_Poll_Question.poll_id);
					editor1.commit();
					vote_select = "yes";
					main_poll_layout.setVisibility(View.VISIBLE);
					poll_yesll.setVisibility(View.VISIBLE);
					poll_noll.setVisibility(View.VISIBLE);
					poll_cantll.setVisibility(View.VISIBLE);
					Send_Poll_Details();

				} else {
					// A vote is already on record, so a second one is accepted only when the
					// current poll id differs from the one stored with that vote.
					if (!pref1.getString("voteid", "null").equals(
							Get_Poll_Question.poll_id))// voting again is allowed
														// only for a new poll
					{
						editor1 = pref1.edit();
						editor1.putBoolean("vote", true);
						editor1.putString("voteid",
								Get_Poll_Question.poll_id);
						editor1.commit();
						vote_select = "yes";
						main_poll_layout.setVisibility(View.VISIBLE);
						poll_yesll.setVisibility(View.VISIBLE);
						poll_noll.setVisibility(View.VISIBLE);
						poll_cantll.setVisibility(View.VISIBLE);
						Send_Poll_Details();

					} else {
						Toast.makeText(Poll_Main.this, "Already Voted", Toast.LENGTH_LONG)
								.show();

					}
				}
			}
		});

		noButton.setOnClickListener(new View.OnClickListener() {

			SharedPreferences pref1;
			SharedPreferences.Editor editor1;

			public void onClick(View v) {

				pref1 = getApplicationContext().getSharedPreferences(
						"onetimevote", MODE_PRIVATE);

				if (pref1.getBoolean("vote", false) == false) {

					editor1 = pref1.edit();
					editor1.putBoolean("vote", true);
					editor1.putString("voteid",
							Get_Poll_Question.poll_id);
					editor1.commit();
					vote_select = "no";
					main_poll_layout.setVisibility(View.VISIBLE);
					poll_yesll.setVisibility(View.VISIBLE);
					poll_noll.setVisibility(View.VISIBLE);
					poll_cantll.setVisibility(View.VISIBLE);
					Send_Poll_Details();

				} else {
					if (!pref1.getString("voteid", "null").equals(
							Get_Poll_Question.poll_id))// voting again is allowed
														// only for a new poll
					{
						// "vote" is already true on this path, so only the poll id is updated.
						editor1 = pref1.edit();
						editor1.putString("voteid",
								Get_Poll_Question.poll_id);
						editor1.commit();
						vote_select = "no";
						main_poll_layout.setVisibility(View.VISIBLE);
						poll_yesll.setVisibility(View.VISIBLE);
						poll_noll.setVisibility(View.VISIBLE);
						poll_cantll.setVisibility(View.VISIBLE);
						Send_Poll_Details();

					} else {
						Toast.makeText(Poll_Main.this, "Already Voted", Toast.LENGTH_LONG)
								.show();

					}
				}
			}
		});

		maybeButton.setOnClickListener(new View.OnClickListener() {

			SharedPreferences pref1;
			SharedPreferences.Editor editor1;

			public void onClick(View v) {

				pref1 = getApplicationContext().getSharedPreferences(
						"onetimevote", MODE_PRIVATE);

				if (pref1.getBoolean("vote", false) == false) {

					editor1 = pref1.edit();
					editor1.putBoolean("vote", true);
					editor1.putString("voteid",
							Get_Poll_Question.poll_id);
					editor1.commit();
					// The value "cantsay" matches the key that the poll JSON uses for this
					// answer's count.
					vote_select = "cantsay";
					main_poll_layout.setVisibility(View.VISIBLE);
					poll_yesll.setVisibility(View.VISIBLE);
					poll_noll.setVisibility(View.VISIBLE);
					poll_cantll.setVisibility(View.VISIBLE);
					Send_Poll_Details();

				} else {
					if (!pref1.getString("voteid", "null").equals(
							Get_Poll_Question.poll_id))// voting again is allowed
														// only for a new poll
					{
						editor1 = pref1.edit();
						editor1.putString("voteid",
								Get_Poll_Question.poll_id);
						editor1.commit();
						vote_select = "cantsay";
						main_poll_layout.setVisibility(View.VISIBLE);
						poll_yesll.setVisibility(View.VISIBLE);
						poll_noll.setVisibility(View.VISIBLE);
						poll_cantll.setVisibility(View.VISIBLE);
						Send_Poll_Details();

					} else {
						Toast.makeText(Poll_Main.this, "Already Voted", Toast.LENGTH_LONG)
								.show();

					}
				}
			}
		});

		// A device that has voted before sees the result rows straight away. The extra fetch's
		// result step may hide them again if the poll id has changed since the stored visible id.
		SharedPreferences pref1;
		pref1 = getApplicationContext().getSharedPreferences("onetimevote", MODE_PRIVATE);
		boolean state1 = pref1.getBoolean("vote", false);

		if (state1 == true) {
			new Get_Poll_Question(this).execute();
			main_poll_layout.setVisibility(View.VISIBLE);
			poll_yesll.setVisibility(View.VISIBLE);
			poll_noll.setVisibility(View.VISIBLE);
			poll_cantll.setVisibility(View.VISIBLE);

		}
		que_tv1 = (TextView) findViewById(R.id.poll_que_tv);
		Typeface lato_regular = FontCache.get("Lato-Regular.ttf", this);
		que_tv1.setTypeface(lato_regular);

		yes_pb = (ProgressBar) findViewById(R.id.yes_pb_id);
		no_pb = (ProgressBar) findViewById(R.id.no_pb_id);
		cant_pb = (ProgressBar) findViewById(R.id.cant_pb_id);

	}

	/**
	 * Without a network nothing is sent or refreshed, although the button has already saved the
	 * vote in preferences. With a network, the upload and the refetch of Get_Poll_Question are
	 * both started here, and the refetch redraws the percentages.
	 */
	public static void Send_Poll_Details() {
		if (Utils.isNetworkAvailable(activity)) {

			mSendVote = new AsyncTask<Void, Void, Void>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected Void doInBackground(Void... params) {
					Log.i("result mail started", "result mail started");
					String result = JSON.send_Post_poll();
					Log.i("result postcmail", "result postmail" + result);

					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// Drops the reference once the upload is done, so that the finished task is
					// not kept.
					mSendVote = null;
				}
			};
			mSendVote.execute(null, null, null);

			new Get_Poll_Question(activity).execute();

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so that analytics counts only the time the screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);

	}

}
