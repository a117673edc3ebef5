/*
 * Shows a form for sending a prayer request with name, e-mail and message fields, checks it and
 * posts it to the server in the background. onCreate finds the views and sets length filters and
 * regex validators. The submit click checks the network, then validates, copies the field text,
 * starts an AsyncTask that calls JSON.sendPostRequesting_Request, shows a confirmation dialog and
 * clears the form. The fields are set in onCreate and read by the click handlers and clear(), so
 * those handlers rely on onCreate having run. onStart and onStop report the screen to EasyTracker.
 */
package com.mivebex.no1news;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.mivebex.no1news.helperclass.FontCache;
import com.coreform.open.android.formidablevalidation.RegExpressionValueValidator;
import com.coreform.open.android.formidablevalidation.ValidationManager;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class Prayer_Request extends SherlockActivity {
	static EditText name;
	EditText email, message;
	JSON json;
	Button submit;
	/**
	 * The input filters below cut typed or pasted text at these lengths, 20 characters for the
	 * name and 30 for the e-mail; the message field gets no length filter.
	 */
	int maxLength_name = 20;
	int maxLength_email = 30;
	ValidationManager mValidationManager;
	/**
	 * Holds the send task while it runs; the task's onPostExecute sets it back to null.
	 */
	static AsyncTask<Void, Void, Void> mRegistermail;
	public static FragmentTransaction trans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.prayer_request);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		RelativeLayout imageView1 = (RelativeLayout) findViewById(R.id.imageView1);

		// Tapping the header layout acts like the Back key.
		imageView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		name = (EditText) findViewById(R.id.editText_name);
		email = (EditText) findViewById(R.id.editText_email);
		message = (EditText) findViewById(R.id.editText_Message);

		submit = (Button) findViewById(R.id.buttonSend);

		mValidationManager = new ValidationManager(this);

		name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength_name) });

		email.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength_email) });

		// Both validators accept only two or more ASCII letters, digits, hyphens, apostrophes or
		// whitespace: "O'Neil" passes, "A" fails on length and a name with an accented letter
		// fails the character class. The e-mail field has no validator, only its length filter.
		mValidationManager.add("name", new RegExpressionValueValidator(name,
				"^[a-zA-Z0-9\\-'\\s]{2,}$", "please enter your name"));
		mValidationManager
				.add("message", new RegExpressionValueValidator(message,
						"^[a-zA-Z0-9\\-'\\s]{2,}$", "please enter your request"));

		// Tapping the name field gives it focus and forces the soft keyboard open.
		name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				name.requestFocus();
				name.setFocusableInTouchMode(true);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(name, InputMethodManager.SHOW_FORCED);
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Without a network a toast is shown and the form is cleared; nothing is validated
				// or sent.
				if (!Utils.isNetworkAvailable(Prayer_Request.this)) {

					Toast.makeText(Prayer_Request.this, "No network connection.",
							Toast.LENGTH_SHORT).show();
					clear();

				} else {

					mValidationManager.validateAllAndSetError();
					// This result alone decides whether a request is sent.
					boolean result = mValidationManager.validateAllAndSetError();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden whether or not validation passed.
					imm.hideSoftInputFromWindow(name.getWindowToken(), 0);

					if (result == true) {

						// The field values are taken here, before clear() below empties the fields.
						final String name_text = name.getText().toString();
						final String email_text = email.getText().toString();
						final String message_text = message.getText().toString();
						mRegistermail = new AsyncTask<Void, Void, Void>() {

							@Override
							protected void onPreExecute() {
								super.onPreExecute();

							}

							@Override
							protected Void doInBackground(Void... params) {
								// Runs off the UI thread; the server reply is only logged, so the
								// user is not told whether the send worked.
								String result_mail;
								Log.i("result mail started", "result mail started");
								result_mail = JSON.sendPostRequesting_Request(name_text,
										email_text, message_text);
								Log.i("result postcmail", "result postmail"
										+ result_mail);
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								mRegistermail = null;

							}
						};

						mRegistermail.execute(null, null, null);

						// The confirmation dialog appears as soon as the task starts, before the
						// request has finished; tapping its text view closes it.
						final Dialog alert_dialog = new Dialog(Prayer_Request.this);

						alert_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						alert_dialog.setContentView(R.layout.prayer_dialogbox);
						alert_dialog.show();
						TextView prayer_send = (TextView) alert_dialog
								.findViewById(R.id.prayer_send_tv_id);
						Typeface Roboto_light = FontCache.get("Roboto-Light.ttf",
								Prayer_Request.this);
						prayer_send.setTypeface(Roboto_light, Typeface.BOLD);

						prayer_send.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								alert_dialog.cancel();

							}
						});
						clear();

					}
				}
				// The analytics event is sent on every submit tap, whether the network check
				// failed, validation failed or a request was started.
				EasyTracker easyTracker = EasyTracker
						.getInstance(Prayer_Request.this);
				easyTracker.send(MapBuilder.createEvent("PrayerRequest",
						"PrayerRequest_Submit", " ", null).build());

			}
		});

	}

	/**
	 * Empties all three fields and sets their hints again; called after a send is started and when
	 * there is no network.
	 */
	private void clear() {
		name.getText().clear();
		email.getText().clear();
		message.getText().clear();

		name.setHint("Last Name");
		email.setHint("E-mail");
		message.setHint("Request");
	}

	/**
	 * onStart and onStop call activityStart and activityStop as a pair, so EasyTracker records
	 * when this screen is visible.
	 */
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
