/*
 * Downloads the card list from the web service on a background thread, then on the UI thread
 * parses it, queues one image download per usable image reference, and hands the cards to the
 * controller. The URL appends the stored "updateDateSeconds" timestamp (0 if none is stored) and
 * gT=card to the configured base URL. A null body, absent external storage or a JSON parse error
 * each end in requestFailed with the last recorded status. Every queued image raises
 * InternetController.progressMax by one just before its task starts.
 */
package ch.velvania.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import ch.velvania.activities.UpdateActivity;
import ch.velvania.controler.InternetController;
import ch.velvania.controler.JsonParser;
import ch.velvania.model.Card;
import ch.velvania.utils.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;

public class CardDownloadTask extends AsyncTask<String, Integer, String> {

	private InternetController internetController;
	private Context context;
	/**
	 * Set on the background thread and read later in onPostExecute; it stays 0 if the connection
	 * fails before any response code is read.
	 */
	private int statusCode;
	private String wsUrl = new AppConfig().getConfigString("WEBSERVICE_URL");

	public CardDownloadTask(InternetController theInternetController,
			Context context) {

		this.context = context;

		this.internetController = theInternetController;
	}

	@Override
	protected String doInBackground(String... args) {

		String s = null;
		HttpURLConnection urlconnection = null;
		try {

			SharedPreferences settings = context.getSharedPreferences("updateDateSeconds", Context.MODE_PRIVATE);
			int dateSeconds = settings.getInt("updateDateSeconds", 0);

			URL url = new URL(
					wsUrl
							+ "&ts="
							+ dateSeconds + "&gT=card");
			
			urlconnection = (HttpURLConnection) url.openConnection();

			// Read first: on an error status getInputStream throws, and requestFailed then
			// receives that status.
			statusCode = urlconnection.getResponseCode();

			urlconnection.getInputStream();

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

		// Null unless the status was 200 and the whole body was read; lines are joined without
		// separators, so a body "a\nb" arrives as "ab".
		return s;
	}

	@Override
	protected void onPostExecute(String result) {

		if (result == null) {

			internetController.requestFailed(statusCode);
		} else {

			try {

				// Images are saved under the app's external "Files" directory, which is null when
				// shared storage is unavailable.
				File sdcard = context.getExternalFilesDir("Files");

				if (sdcard != null) {
					if (!new File(sdcard.toString()).exists()) {

						new File(sdcard.toString()).mkdirs();
					}

					if (new File(sdcard.toString()).exists()) {
					}
				} else {

					// Without external storage the cards cannot be kept: the request counts as failed.
					internetController.requestFailed(statusCode);
					return;
				}

				List<Card> cards = JsonParser.parseCards(result);

				// With no cards no image tasks are queued, so the progress bar is set to full
				// here.
				if (cards.size() <= 0) {
					UpdateActivity.progressBar.setProgress(100);
				}

				// now get the images
				for (Card card : cards) {
					// An empty string or the literal text "null" means the card has no answer
					// image; otherwise a card with id 7 saves to "<dir>/answerImage-7.jpg".
					if (!card.getAnswerImage().equals("")) {
						// load the image
						String imageFilePathAnswer = sdcard.toString()
								+ "/answerImage-" + card.getId() + ".jpg";

						if (!card.getAnswerImage().equals("null")) {
							InternetController.progressMax++;
							new CardImageDownloadTask(context,
									imageFilePathAnswer, card.getAnswerImage())
									.execute("");
						}
					}
					if (!card.getQuestionImage().equals("")) {
						String imageFilePathQuestion = sdcard.toString()
								+ "/questionImage-" + card.getId() + ".jpg";
						if (!card.getQuestionImage().equals("null")) {
							InternetController.progressMax++;
							new CardImageDownloadTask(context,
									imageFilePathQuestion,
									card.getQuestionImage()).execute("");
						}
					}
				}
				// Runs right after the image tasks are started, not after they finish, since
				// execute returns at once and each runs asynchronously.
				internetController.cardRequestSuccess(cards);
			} catch (JSONException e) {
				e.printStackTrace();
				internetController.requestFailed(statusCode);
			}
		}
	}

}
