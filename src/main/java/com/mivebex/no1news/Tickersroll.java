/*
 * Posts a "newsticker" request with an empty second argument through JSON.sendPostRequest on a
 * background thread and ignores the reply.
 */
package com.mivebex.no1news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class Tickersroll extends AsyncTask<Void, Integer, Void> {
	private ProgressDialog dialog;
	private Activity activity;
	private Context context;
	private String id;

	public Tickersroll(Activity activity) {

		this.activity = activity;
		this.context = activity;

		dialog = new ProgressDialog(context);
	}

	@Override
	protected Void doInBackground(Void... arg0) {

		JSON.sendPostRequest("newsticker", "");

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

}
