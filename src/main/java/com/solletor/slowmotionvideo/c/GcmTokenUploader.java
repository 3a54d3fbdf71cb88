/*
 * Posts a device token to AppConstants.tokenServerUrl as a form with app_id and device_token, on
 * an AsyncTask background thread. Call execute with the token as the first argument. The status
 * code, the response stream and the parsed JSON are kept in fields, and nothing is passed back to
 * onPostExecute.
 */
package com.solletor.slowmotionvideo.c;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solletor.slowmotionvideo.b.AppConstants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GcmTokenUploader extends AsyncTask<String, Void, Void> {
	Context context;
	int responseCode;
	InputStream responseStream;
	JSONObject responseJson;

	public GcmTokenUploader(Context context) {
		this.context = context;

	}

	protected Void uploadToken(String... params) {

		// Calling execute with no argument throws ArrayIndexOutOfBoundsException here.
		String deviceToken = params[0];
		HttpResponse response = null;
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(AppConstants.tokenServerUrl);
		try {

			List<NameValuePair> pairs = new ArrayList<>();
			pairs.add(new BasicNameValuePair("app_id", "" + AppConstants.appId));
			pairs.add(new BasicNameValuePair("device_token", deviceToken));
			post.setEntity(new UrlEncodedFormEntity(pairs));

			response = client.execute(post);
			responseCode = response.getStatusLine().getStatusCode();

		} catch (Exception e) {
			Log.e("Fail 1", e.toString());
			// When the request fails to build or send, the task ends here, and responseCode and
			// responseJson keep their defaults.
			return null;
		}

		try {
			responseStream = response.getEntity().getContent();

			// Decodes the body as ISO-8859-1. Lines are joined with no separators, which is
			// harmless for JSON.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					responseStream, "iso-8859-1"), 8);

			StringBuilder sb = new StringBuilder();

			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				System.out.println(sb);
			}

			// Parse or read errors are swallowed, and responseJson then stays null.
			responseJson = new JSONObject(sb.toString());

		} catch (Exception e) {

		} finally {
			try {
				responseStream.close();
			} catch (Exception e) {
			}
		}

		return null;
	}

	/**
	 * Only forwards to the default AsyncTask onPostExecute.
	 */
	protected void handleResult(Void v) {
		super.onPostExecute(v);
	}

	@Override
	protected Void doInBackground(String... arg0) {
		// Runs on the background thread, so the network call stays off the UI thread.
		return uploadToken(arg0);

	}

	@Override
	protected void onPostExecute(Void result) {
		handleResult(result);
	}

}
