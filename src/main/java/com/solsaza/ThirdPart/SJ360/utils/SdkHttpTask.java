/*
 * Runs one HTTP GET on an AsyncTask: doGet stores the listener and starts the task, the background
 * step reads the whole body, and the main-thread callbacks pass the text or the cancellation to
 * the listener.
 */
package com.solsaza.ThirdPart.SJ360.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a URL off the main thread and hands the body to the listener (null when the request
 * failed), or tells it that the task was cancelled.
 */
public class SdkHttpTask extends AsyncTask<String, Void, String> {

	private SdkHttpListener mListener = null;

	public SdkHttpTask(Context context) {
	}

	/**
	 * An AsyncTask instance can be executed only once, so each request needs a new SdkHttpTask;
	 * the listener is stored first because both callbacks read it.
	 */
	public void doGet(SdkHttpListener listener, String url) {
		mListener = listener;
		execute(url);
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(params[0]).openConnection();
			// Any status other than 200, such as 204 or 404, gives the listener null, as does any
			// exception below.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			// The bytes are decoded as UTF-8 whatever charset the response declares.
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the main thread after doInBackground, with null for any failed request.
		mListener.onResponse(result);
	}

	@Override
	protected void onCancelled() {
		mListener.onCancelled();
	}
}
