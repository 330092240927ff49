/*
 * Asks a background task for the latest available update number and returns it as an int, keeping
 * one shared instance whose context is replaced on every getInstance call.
 */
package ch.velvania.controler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import ch.velvania.network.CheckUpdateTask;

import java.util.concurrent.ExecutionException;

public class UpdateController {

	private static Context context;

	private static UpdateController instance = null;

	public static UpdateController getInstance(Context myContext) {

		if (instance == null) {
			instance = new UpdateController();
		}
		context = myContext;

		return instance;
	}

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

	/**
	 * Blocks the calling thread on get() until CheckUpdateTask finishes. The leading "0" lets an
	 * empty reply parse as 0, while "12" becomes "012", which is 12. No network, an interruption
	 * or a task failure also returns 0.
	 */
	public int askCheckUpdateTask() {
		int updateVersion = 0;
		if (checkNetwork()) {
			String code;
			try {
				code = new CheckUpdateTask(this, context).execute("").get();
				updateVersion = Integer.parseInt("0" + code);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
		return updateVersion;
	}

	public void requestFailed(int ErrorCode) {
		Log.i("Internet Error", "Error nr. " + ErrorCode);
	}

}
