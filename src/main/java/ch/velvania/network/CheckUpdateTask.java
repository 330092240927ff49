/*
 * Asks the web service, with the stored update timestamp and gT=update, whether an update is
 * available, and reduces the answer to a short code. A 200 reply of "0" or "1" is kept, any other
 * 200 reply or any other non-throwing status becomes "0", and an I/O error gives an empty string.
 * onPostExecute calls the controller's requestFailed only for a null result.
 */
package ch.velvania.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import ch.velvania.controler.UpdateController;
import ch.velvania.utils.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckUpdateTask extends AsyncTask<String, Integer, String> {

	private int statusCode;
	private UpdateController updateController;
	private Context context;

	public CheckUpdateTask(UpdateController theUpdateController, Context context) {

		this.context = context;

		this.updateController = theUpdateController;

	}

	private String wsUrl = new AppConfig().getConfigString("WEBSERVICE_URL");

	@Override
	protected String doInBackground(String... args) {

		String s = "1";
		String res = "";
		HttpURLConnection urlconnection = null;

		SharedPreferences settings = context.getSharedPreferences("updateDateSeconds", Context.MODE_PRIVATE);
		int dateSeconds = settings.getInt("updateDateSeconds", 0);
		
		try {
			URL url;
			url = new URL(wsUrl + "&ts=" + dateSeconds + "&gT=update");

			urlconnection = (HttpURLConnection) url.openConnection();

			// Called before getResponseCode, so an error status throws here and the catch path
			// returns "" with statusCode left unchanged.
			urlconnection.getInputStream();

			statusCode = urlconnection.getResponseCode();

			if (statusCode == HttpURLConnection.HTTP_OK) {

				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(urlconnection.getInputStream()));

				StringBuffer stringBuffer = new StringBuffer();
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					stringBuffer.append(line);
				}
				bufferedReader.close();
				s = stringBuffer.toString();

				// Examples: a body "1" stays "1", a body "0" stays "0", and "yes" or "10" become
				// "0".
				if (s.equals("0")) {
					// is ok!
				} else if (s.equals("1")) {
					s = "1";
				} else {
					s = "0";
				}

			} else {
				s = "0";
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// res is the empty string, so an I/O failure is distinct from both "0" and "1".
			s = res;
		} catch (IOException e) {
			e.printStackTrace();
			s = res;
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
			updateController.requestFailed(statusCode);
		}

	}
}
