/*
 * Records microphone audio into a folder on external storage and shows the saved recordings in a
 * list. onCreate stores the folder path in the static Voice_Path, fills the list with
 * Recording_List, and wires one button that starts recording or stops it. While recording,
 * mTickExecutor reposts itself every 100 ms so that tick can refresh the elapsed time and sample
 * the amplitude. After a stop, AlertDialog_Location asks for a name: Save renames the timestamped
 * file, trims the folder with Update_Folder and reloads the list, while Discard deletes the file.
 * mRecorder, mOutputFile, mStartTime and Is_Recording are shared by all these paths, and the save,
 * discard, back and error paths reset them.
 */
package com.mivebex.no1news;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.mivebex.no1news.adapter.Voice_Adapter;
import com.mivebex.no1news.helperclass.FontCache;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Voice_Request extends SherlockActivity {

	Typeface Lato_Bold, Lato_Regular;
	ImageView Record_Button;
	TextView TimerTextView;
	/**
	 * Tells the record button whether its next click starts a recording or stops one. It is set to
	 * true only inside startRecording, after the recorder has started.
	 */
	boolean Is_Recording = false;
	MediaRecorder mRecorder;
	File mOutputFile;
	long mStartTime = 0;
	Handler mHandler = new Handler();
	/**
	 * Holds 100 amplitude samples. With one sample per 100 ms tick, the buffer covers about the
	 * last 10 seconds of recording.
	 */
	int[] amplitudes = new int[100];
	int i = 0;
	public static ListView Voice_List;
	public static TextView Click_Here, Empty_Text;
	/**
	 * The four static arrays are parallel: index k of each one describes the same file.
	 * Recording_List replaces all four together on each call.
	 */
	public static String[] File_Names = {};
	public static String[] File_Location = {};
	public static String[] File_Date = {};
	public static String[] File_Sizes = {};
	public static String Voice_Path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voice_request);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.imageView1);
		backLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Lato_Bold = FontCache.get("Lato-Bold.ttf", this);
		Lato_Regular = FontCache.get("Lato-Regular.ttf", this);
		Record_Button = (ImageView) findViewById(R.id.record_iv_id);
		TimerTextView = (TextView) findViewById(R.id.time_tv_id);
		Empty_Text = (TextView) findViewById(R.id.empty_tv_id);
		Voice_List = (ListView) findViewById(R.id.voice_list_id);
		Click_Here = (TextView) findViewById(R.id.voice_tv_id);

		TimerTextView.setTypeface(Lato_Bold);
		Empty_Text.setTypeface(Lato_Regular);
		Click_Here.setTypeface(Lato_Regular);
		String root_sd = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		// Every method that reads or writes recordings builds its paths from this value, so it
		// must be set before Recording_List or startRecording runs.
		Voice_Path = root_sd + "/Alex Morgan";

		try {
			File new_dir = new File(Voice_Path);
			if (!new_dir.exists()) {
				new_dir.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list is loaded before the button is wired, so existing recordings show as soon as
		// the screen opens.
		Recording_List(Voice_Request.this);
		Record_Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Is_Recording) {
					startRecording();
					// The stop icon and the timer show only once the recording has started.
					if (Is_Recording) {
						Record_Button.setImageResource(R.drawable.voice_stop);
						TimerTextView.setVisibility(View.VISIBLE);
						Voice_List.setVisibility(View.GONE);
					}
				} else {
					Record_Button.setImageResource(R.drawable.voice_start);
					if (mRecorder != null) {
						try {
							// MediaRecorder.stop throws a RuntimeException if it is called too
							// soon after start, before any valid data was received. The catch
							// below then cleans up and deletes the partial file instead of
							// offering to save it.
							mRecorder.stop();
							mStartTime = 0;
							mHandler.removeCallbacks(mTickExecutor);

							// The recorder is stopped but not released here. Save or Discard in
							// the dialog releases it and resets Is_Recording.
							AlertDialog_Location(Voice_Request.this);
						} catch (Exception e) {
							e.printStackTrace();
							try {
								mStartTime = 0;
								mHandler.removeCallbacks(mTickExecutor);
								mRecorder.release();
								mRecorder = null;
								Is_Recording = false;

								TimerTextView.setVisibility(View.GONE);
								Voice_List.setVisibility(View.VISIBLE);
								Click_Here.setText(getResources().getString(
										R.string.voice));

								if (mOutputFile != null) {
									mOutputFile.delete();
								}
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					}

				}
			}
		});
	}

	protected void startRecording() {

		// A new recorder is built on each start. The calls follow MediaRecorder's required order:
		// source, then output format, then encoder, bit rate, sampling rate and output file, and
		// only then prepare and start.
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		// Devices at JELLY_BEAN or later encode AAC at 48000 bps. Older ones fall back to AMR_NB
		// at 64000 bps. Both use a 16000 Hz sampling rate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setAudioEncodingBitRate(48000);
		} else {
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setAudioEncodingBitRate(64000);
		}
		mRecorder.setAudioSamplingRate(16000);
		mOutputFile = getOutputFile();
		mOutputFile.getParentFile().mkdirs();
		mRecorder.setOutputFile(mOutputFile.getAbsolutePath());
		try {
			mRecorder.prepare();
			mRecorder.start();
			mStartTime = SystemClock.elapsedRealtime();
			// The first tick comes 100 ms after start, and each tick then schedules the next one.
			mHandler.postDelayed(mTickExecutor, 100);
			Click_Here.setText("Recording your Prayer request..");
			Log.d("Voice Recorder", "started recording to "
					+ mOutputFile.getAbsolutePath());
			// Is_Recording becomes true only after prepare() and start() succeed. If either fails,
			// the flag stays false, the recorder is released, and the next click tries a fresh
			// start.
			Is_Recording = true;
		} catch (IOException e) {
			Log.e("Voice Recorder", "prepare() failed " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If startRecording failed, the recorder is released right away so the microphone is not
		// held while the screen shows the idle state.
		if (!Is_Recording) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * This helper has no caller in this class. The shown stop paths inline their own cleanup
	 * instead.
	 */
	protected void stopRecording(boolean saveFile) {

		mRecorder.stop();
		mRecorder.release();
		mRecorder = null;
		mStartTime = 0;
		Is_Recording = false;
		mHandler.removeCallbacks(mTickExecutor);
		if (!saveFile && mOutputFile != null) {
			mOutputFile.delete();
		}
	}

	private File getOutputFile() {
		// The name has only minute resolution, so two recordings started within the same minute
		// get the same path.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy_HH-mm",
				Locale.US);
		return new File(Voice_Path + "/" + "Prayer_"
				+ dateFormat.format(new Date()) + ".m4a");
	}

	Runnable mTickExecutor = new Runnable() {
		@Override
		public void run() {
			tick();
			// Rescheduling happens here rather than in tick, so removeCallbacks(mTickExecutor)
			// ends the loop.
			mHandler.postDelayed(mTickExecutor, 100);
		}
	};

	private void tick() {
		// The elapsed time is measured from mStartTime. For example, 125000 ms gives minutes = 2
		// and seconds = 125 % 60 = 5, which displays as "02 : 05".
		long time = (mStartTime < 0) ? 0 : (SystemClock.elapsedRealtime() - mStartTime);
		int minutes = (int) (time / 60000);
		int seconds = (int) (time / 1000) % 60;
		TimerTextView.setText(""
				+ (minutes < 10 ? "0" + minutes : minutes)
				+ " : "
				+ (seconds < 10 ? "0" + seconds : seconds));
		// Store the latest amplitude in a ring buffer
		if (mRecorder != null) {
			amplitudes[i] = mRecorder.getMaxAmplitude();
			// After slot 99 is written, the index wraps to 0, so older samples are overwritten in
			// order.
			if (i >= amplitudes.length - 1) {
				i = 0;
			} else
				++i;
		}
	}

	protected void AlertDialog_Location(final Context context) {
		final Dialog alert_dialog = new Dialog(context);
		alert_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog cannot be dismissed by back or an outside touch, so one of the two buttons
		// must run and reset the recorder state.
		alert_dialog.setCancelable(false);
		alert_dialog.setCanceledOnTouchOutside(false);
		alert_dialog.setContentView(R.layout.dialog_voice);
		alert_dialog.show();
		final EditText location = (EditText) alert_dialog
				.findViewById(R.id.location);
		Button Save = (Button) alert_dialog.findViewById(R.id.btn_yes);
		Button Discard = (Button) alert_dialog.findViewById(R.id.btn_no);
		location.setHint("Enter your prayer name");

		Save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty name is rejected with an inline error. The dialog stays open until a
				// name is given or Discard is pressed.
				if (!location.getText().toString().equals("")) {
					try {
						mRecorder.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
					mRecorder = null;
					Is_Recording = false;

					TimerTextView.setVisibility(View.GONE);
					Voice_List.setVisibility(View.VISIBLE);
					Click_Here
							.setText(getResources().getString(R.string.voice));

					File dir = new File(Voice_Path);
					if (dir.exists()) {
						// The file keeps its timestamped name until this point and is renamed to
						// the entered name plus ".m4a" in the same folder.
						File from = new File(dir, mOutputFile.getName());
						File to = new File(dir, location.getText().toString()
								+ ".m4a");
						if (from.exists())
							from.renameTo(to);
					}
					// Trimming runs before the list is rebuilt, so the list never shows the file
					// that was just deleted.
					Update_Folder();
					alert_dialog.dismiss();
					Recording_List(Voice_Request.this);
				} else {
					location.setError("Please fill out this field.");
				}

			}
		});

		Discard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					mRecorder.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mRecorder = null;
				Is_Recording = false;

				TimerTextView.setVisibility(View.GONE);
				Voice_List.setVisibility(View.VISIBLE);
				Click_Here.setText(getResources().getString(R.string.voice));
				if (mOutputFile != null) {
					mOutputFile.delete();
				}
				alert_dialog.dismiss();
			}
		});
	}

	// Sorts the recordings newest first and returns the oldest one
	public File nabil() {
		File filenew = new File(Voice_Path);
		File[] sortedByDate = filenew.listFiles();
		// With exactly one entry, that entry is returned without sorting. With zero entries, the
		// folder itself is returned.
		if (sortedByDate.length == 1) {
			filenew = sortedByDate[0];
		} else {
			// A simple exchange sort: whenever an earlier slot is older than a later one they are
			// swapped, which moves newer files toward the front.
			for (int i = 0; i < sortedByDate.length; i++) {
				for (int j = i + 1; j < sortedByDate.length; j++) {
					if (sortedByDate[i].lastModified() < sortedByDate[j]
							.lastModified()) {
						filenew = sortedByDate[i];
						sortedByDate[i] = sortedByDate[j];
						sortedByDate[j] = filenew;
					}
				}
			}
			if (sortedByDate.length > 0) {
				filenew = sortedByDate[sortedByDate.length - 1];
			}
		}

		return filenew;
	}

	protected void Update_Folder() {
		File file_all = new File(Voice_Path);
		File[] list = file_all.listFiles();
		int total = 0;
		// Only names containing ".m4a" count toward the limit.
		for (int i = 0; i < list.length; i++) {
			if (list[i].getName().contains(".m4a"))
				total++;
		}

		// The limit allows three recordings. Saving a fourth makes total 4, so the oldest file is
		// deleted and a toast names it.
		if (total > 3) {
			File nabil = nabil();
			Toast.makeText(getApplicationContext(),
					"your Recording List is full.! Deleting  " + nabil.getName(),
					Toast.LENGTH_LONG).show();
			nabil.delete();
		}

	}

	private void Recording_List(Context context) {
		File file = new File(Voice_Path);
		File[] list = file.listFiles();
		File_Names = new String[list.length];
		File_Sizes = new String[list.length];
		File_Location = new String[list.length];
		File_Date = new String[list.length];

		for (int i = 0; i < list.length; i++) {
			// The index-k entry of each static array is filled from the same file, keeping the
			// four arrays aligned for the adapter.
			String file_name = file + "/" + list[i].getName();
			File temp_file = new File(file_name);
			String current_len = getStringSizeLengthFile(temp_file.length());
			Date lastModDate = new Date(temp_file.lastModified());

			File_Sizes[i] = current_len;
			File_Names[i] = temp_file.getName();
			File_Location[i] = file_name;
			File_Date[i] = lastModDate.toString();
		}

		// The empty-state text is shown only when the folder has no entries.
		if (list.length == 0)
			Empty_Text.setVisibility(View.VISIBLE);
		else
			Empty_Text.setVisibility(View.GONE);
		Voice_Adapter adapter = new Voice_Adapter(this, File_Names,
				File_Location, File_Date, File_Sizes);
		Voice_List.setAdapter(adapter);

	}

	private String getStringSizeLengthFile(long size) {

		DecimalFormat df = new DecimalFormat("0.00");

		float sizeKb = 1024.0f;
		float sizeMo = sizeKb * sizeKb;
		float sizeGo = sizeMo * sizeKb;
		float sizeTerra = sizeGo * sizeKb;

		// Sizes are in binary units. For example, 2048 bytes gives "2.00 KB" and 1572864 bytes
		// gives "1.50 MB". A size of 1 TB or more returns an empty string.
		if (size < sizeMo)
			return df.format(size / sizeKb) + " KB";
		else if (size < sizeGo)
			return df.format(size / sizeMo) + " MB";
		else if (size < sizeTerra)
			return df.format(size / sizeGo) + " GB";

		return "";
	}

	@Override
	public void onBackPressed() {
		// Going back discards a recording in progress: the recorder is stopped and released, and
		// its file is deleted rather than kept.
		super.onBackPressed();
		if (mRecorder != null) {
			try {
				// Stop and release share one try block, so if stop throws, release is skipped. The
				// reference is still cleared in the next block.
				mRecorder.stop();
				mRecorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				mRecorder = null;
				mStartTime = 0;
				Is_Recording = false;
				mHandler.removeCallbacks(mTickExecutor);
				if (mOutputFile != null) {
					mOutputFile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving without the back button still frees the microphone and stops the timer.
		mHandler.removeCallbacks(mTickExecutor);
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
