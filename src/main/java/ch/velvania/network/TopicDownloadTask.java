/*
 * Downloads the card set list from the web service on a background thread, passing the stored
 * "updateDateSeconds" timestamp and gT=cardset. Only an HTTP 200 body is read, its lines joined
 * without separators. On the UI thread the raw string goes to the controller's topicRequestSucess,
 * while a null result from another status or an I/O error goes to requestFailed with the recorded
 * status code.
 */
package ch.velvania.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import ch.velvania.controler.InternetController;
import ch.velvania.utils.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class TopicDownloadTask extends AsyncTask<String, Integer, String> {

	private InternetController internetController;
	private Context context;
	/**
	 * Written in doInBackground and read in onPostExecute; stays 0 when the connection fails
	 * before a response code is read.
	 */
	private int statusCode;
	private String wsUrl = new AppConfig().getConfigString("WEBSERVICE_URL");

	public TopicDownloadTask(InternetController theInternetController, Context context) {

		this.context = context;

		this.internetController = theInternetController;
	}

	@Override
	protected String doInBackground(String... args) {

		String s = null;
		HttpURLConnection urlconnection = null;

		try {

			SharedPreferences settings = context.getSharedPreferences("updateDateSeconds", Context.MODE_PRIVATE);
			// Falls back to 0 when no timestamp has been stored.
			int dateSeconds = settings.getInt("updateDateSeconds", 0);
			
			URL url = new URL(wsUrl + "&ts="
					+ dateSeconds + "&gT=cardset");

			urlconnection = (HttpURLConnection) url.openConnection();

			// Read first: on an error status getInputStream throws, and requestFailed then
			// receives that status.
			statusCode = urlconnection.getResponseCode();

			urlconnection.getInputStream();

			if (statusCode == HttpURLConnection.HTTP_OK) {

				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(urlconnection.getInputStream()));

				// One way of getting the downloaded data

				StringBuilder stringBuilder = new StringBuilder();

				String line;

				// readLine drops line terminators, so a two-line body "a" and "b" is delivered as
				// "ab".
				while ((line = bufferedReader.readLine()) != null) {

					stringBuilder.append(line);
				}

				bufferedReader.close();

				s = stringBuilder.toString();
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (urlconnection != null) {
				urlconnection.disconnect();
			}
		}

		return s;
	}

	@Override
	protected void onPostExecute(String result) {

		if (result == null) {

			internetController.requestFailed(statusCode);
		} else {

			// The body is passed on as raw text, unparsed.
			internetController.topicRequestSucess(result);
		}
	}

}
