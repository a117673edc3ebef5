/*
 * Lists recorded voice files from parallel arrays of title, path, date string and size, one row
 * per title. Each row shows the title, the size and a reformatted date, and has three buttons:
 * play opens the file in an audio viewer, share starts an email intent with the file attached and
 * then posts a count update in the background, and delete removes the file. After a delete, the
 * adapter rescans Voice_Request.Voice_Path, rebuilds all four arrays and installs a new adapter on
 * Voice_Request.Voice_List. Dates must be in Date.toString() form because Convert_Date parses that
 * layout.
 */
package com.mivebex.no1news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivebex.no1news.JSON;
import com.mivebex.no1news.R;
import com.mivebex.no1news.Utils;
import com.mivebex.no1news.Voice_Request;
import com.mivebex.no1news.helperclass.FontCache;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The four arrays are parallel: index i of each describes the same recording, so Location, Date
 * and Size must be at least as long as Title.
 */
public class Voice_Adapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] Title, Date;
	private final String[] Location;
	private final String[] Size;
	Typeface Lato_Bold, Lato_Regular;
	/**
	 * Static and overwritten on every getView from context, so context must be an Activity; the
	 * click handlers read it when they run.
	 */
	static Activity activity;

	public Voice_Adapter(Context context, String[] Title, String[] Location,
			String[] Date, String[] Size) {
		// Title is handed to the superclass, so the row count is Title.length.
		super(context, R.layout.row_voice, Title);
		this.context = context;
		this.Title = Title;
		this.Location = Location;
		this.Date = Date;
		this.Size = Size;
	}

	@Override	
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is never reused.
		View rowView = inflater.inflate(R.layout.row_voice, parent, false);
		activity = (Activity) context;

		Lato_Bold = FontCache.get("Lato-Bold.ttf", context);
		Lato_Regular = FontCache.get("Lato-Regular.ttf", context);

		TextView title = (TextView) rowView.findViewById(R.id.title_tv_id);
		TextView date = (TextView) rowView.findViewById(R.id.date_tv_id);
		TextView size = (TextView) rowView.findViewById(R.id.size_tv_id);

		ImageView play = (ImageView) rowView.findViewById(R.id.play_iv_id);
		ImageView share = (ImageView) rowView.findViewById(R.id.share_iv_id);
		ImageView delete = (ImageView) rowView.findViewById(R.id.delete_iv_id);

		title.setText(Title[position]);
		size.setText(Size[position]);
		// Date[position] must parse as a Date.toString() string, which is what the delete handler
		// stores.
		String current_date = Convert_Date(Date[position]);
		date.setText(current_date);

		title.setTypeface(Lato_Bold);
		date.setTypeface(Lato_Regular);
		size.setTypeface(Lato_Regular);

		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					File file = new File(Location[position]);
					intent.setDataAndType(Uri.fromFile(file), "audio/*");
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Sharing goes ahead only when the network is up; otherwise only a toast is shown.
				if(Utils.isNetworkAvailable(activity))
				{

					File file = new File(Location[position]);
					Uri uri = Uri.fromFile(file);
					Intent shareIntent = new Intent(Intent.ACTION_SENDTO);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT,
							"VOICE PRAYER REQUEST");
					shareIntent.putExtra(Intent.EXTRA_TEXT,
							"-via Sample Ministry Android App");
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					shareIntent.setData(Uri.parse("mailto: contact@sample-ministry.example"));
					shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(shareIntent);
					
					// The count update runs as soon as the email activity is started, whether or
					// not a message is then sent.
					try {
						Voice_Count_Update updater = new Voice_Count_Update(
								activity);
						updater.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
				else
				{
					Toast.makeText(activity,"No internet connection. Please try again later.", Toast.LENGTH_SHORT).show();

				}

			}
		});

		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The boolean result of delete() is ignored, and the list is rebuilt from the
				// directory either way.
				File delete_file_path = new File(Location[position]);
				delete_file_path.delete();

				Voice_Adapter adapter;
				String[] File_Names;
				String[] File_Location, File_Sizes;
				String[] File_Date;

				File file = new File(Voice_Request.Voice_Path);
				File[] list = file.listFiles();

				File_Names = new String[list.length];
				File_Sizes = new String[list.length];
				File_Location = new String[list.length];
				File_Date = new String[list.length];

				for (int i = 0; i < list.length; i++) {
					// Paths are rebuilt as directory + "/" + name, the same form that play and
					// share later open.
					String file_name = file + "/" + list[i].getName();
					File temp_file = new File(file_name);
					String current_len = getStringSizeLengthFile(temp_file
							.length());
					Date lastModDate = new Date(temp_file.lastModified());

					File_Sizes[i] = current_len;
					File_Names[i] = temp_file.getName();
					File_Location[i] = file_name;
					// Storing Date.toString() keeps the value readable by Convert_Date when the
					// new rows bind.
					File_Date[i] = lastModDate.toString();

				}
				// The empty-state text is shown only when the directory has no files left.
				if (list.length == 0) {
					Voice_Request.Empty_Text.setVisibility(View.VISIBLE);
				} else {
					Voice_Request.Empty_Text.setVisibility(View.GONE);
				}

				// A new adapter replaces this one instead of updating it in place, so every row
				// afterwards indexes the freshly built arrays.
				adapter = new Voice_Adapter(context, File_Names, File_Location,
						File_Date, File_Sizes);
				Voice_Request.Voice_List.setAdapter(adapter);

			}
		});

		return rowView;

	}

	/**
	 * Converts a Date.toString() string to a form like "05 March 2021". Date.toString() always
	 * writes English names, so it is read in Locale.US whatever the device's language. If parsing
	 * fails, current stays null and format() throws.
	 */
	private String Convert_Date(String old_date) {
		Date current = null;
		SimpleDateFormat sdf = new SimpleDateFormat(
				"EEE MMM dd HH:mm:ss z yyyy", Locale.US);
		try {
			current = sdf.parse(old_date);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Uses the device's default locale, so the month name follows its language; e.g. "Fri Mar
		// 05 14:30:00 GMT 2021" parses and comes out as "05 March 2021" in English.
		SimpleDateFormat format2 = new SimpleDateFormat("dd MMMM yyyy");
		String convertedDate = format2.format(current);
		return convertedDate;
	}

	/**
	 * Binary units, with two decimals in the default locale: 1536 bytes gives "1.50 KB", 3145728
	 * gives "3.00 MB", 0 gives "0.00 KB", and anything of 1 TB or more gives "".
	 */
	protected String getStringSizeLengthFile(long size) {
		DecimalFormat df = new DecimalFormat("0.00");

		float sizeKb = 1024.0f;
		float sizeMo = sizeKb * sizeKb;
		float sizeGo = sizeMo * sizeKb;
		float sizeTerra = sizeGo * sizeKb;

		if (size < sizeMo)
			return df.format(size / sizeKb) + " KB";
		else if (size < sizeGo)
			return df.format(size / sizeMo) + " MB";
		else if (size < sizeTerra)
			return df.format(size / sizeGo) + " GB";
		return "";
	}
	
	
	/**
	 * Holds its own Activity reference for the network check, taken from the static field when the
	 * share handler runs.
	 */
	private class Voice_Count_Update extends
			AsyncTask<Void, Void, Void> {
		private Activity activity;

		public Voice_Count_Update(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// The network is checked again here because the state may have changed since the share
			// was tapped.
			if(Utils.isNetworkAvailable(activity))
			{

			// The reply is only logged; nothing is parsed or shown.
			String result = JSON.sendPostRequest("voice_prayer", "");
			Log.i("aaaaaa", "result voice" + result);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}
}
