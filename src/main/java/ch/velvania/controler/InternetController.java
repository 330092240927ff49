/*
 * Starts network downloads for cards, topics, info and filters and receives their results. Each
 * ask method checks for an active network, then runs a download task given this controller, or
 * shows a short toast. The tasks call back into the success and failure methods. Card lists go to
 * CardSaveTask, which calls cardSaveDone when finished. Topic, info and save-done results are
 * forwarded to DataController. One shared instance is kept, but each getInstance call replaces the
 * static context and database helper, so callbacks use the most recent caller's context.
 */
package ch.velvania.controler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import ch.velvania.database.CardSaveTask;
import ch.velvania.database.DataBaseHelper;
import ch.velvania.lernapp.R;
import ch.velvania.model.Card;
import ch.velvania.network.CardDownloadTask;
import ch.velvania.network.FilterDownloadTask;
import ch.velvania.network.InfoDownloadTask;
import ch.velvania.network.TopicDownloadTask;

import java.util.List;

public class InternetController {

	public static String CARD_URL = "getCards.json";


	private static InternetController instance = null;
	private static DataBaseHelper databaseHelper;
	private static Context context;

	public static int progressMax;
	public static int progressNow;

	/**
	 * Creates the instance and sets both progress counters only on the first call; later calls
	 * keep the instance and leave the counters as they are.
	 */
	public static InternetController getInstance(Context myContext) {

		if (instance == null) {
			instance = new InternetController();
			progressMax = 2;
			progressNow = 2;
		}
		context = myContext;
		databaseHelper = new DataBaseHelper(context);

		return instance;
	}

	/**
	 * Treats the network as available whenever an active network is reported, without checking its
	 * connection state; a missing connectivity service counts as no network.
	 */
	private Boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			return false;
		}
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null) {
			return true;
		}
		return false;
	}

	public void askCardFromDownloadTask() {
		if (checkNetwork()) {
			new CardDownloadTask(this, context).execute("");
		} else {
			showNoNetworkError();
		}
	}

	public void askTopicFromDownloadTask() {
		if (checkNetwork()) {
			new TopicDownloadTask(this, context).execute("");
		} else {
			showNoNetworkError();
		}
	}

	public void askInfoFromDownloadTask() {
		if (checkNetwork()) {
			new InfoDownloadTask(this, context).execute("");
		} else {
			showNoNetworkError();
		}
	}
	public void askFilterFromDownloadTask() {
		if (checkNetwork()) {
			new FilterDownloadTask(this, context).execute("");
		} else {
			showNoNetworkError();
		}
	}


	private void showNoNetworkError() {
		Toast.makeText(context,
				"" + context.getString(R.string.no_network_error),
				Toast.LENGTH_SHORT).show();
	}

	public void requestFailed(int ErrorCode) {
		Log.i("Internet Error", "Error nr. " + ErrorCode);
	}

	public void cardRequestSuccess(List<Card> cards) {
		new CardSaveTask(context, cards, this).execute("");
	}

	public void topicRequestSucess(String result) {
		DataController.getInstance(context).topicRequestSuccessfull(result);
	}

	public void infoRequestSuccess(String result) {
		DataController.getInstance(context).infoRequestSuccessful(result);
	}

	public void cardSaveDone() {
		DataController.getInstance(context).cardSaveDone();
	}

}
