/*
 * Performs one request for the sync process in either of two modes chosen by the constructor: a
 * text query against the web service, or a binary download of a given URL into a local file. Text
 * mode builds the URL from the timestamp, command, optional extra parameter and optional topic ID,
 * and returns the body; file mode streams the response to the file name, publishing percentage
 * progress, and returns "OK". On the UI thread a non-null result goes to Sync.downloadSuccess and
 * a null one to Sync.downloadFailed, each tagged with returnInfo so Sync can tell which request
 * finished.
 */
package ch.velvania.network;

import android.os.AsyncTask;

import ch.velvania.utils.AppConfig;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class SyncDownloadTask extends AsyncTask<String, Integer, String> {

	private Sync sync;
	private SyncTaskInfo returnInfo; // what is requested cardTopicS update etc.
	/**
	 * Base URL for text mode; the file-mode constructor replaces it with the file's full URL, and
	 * either one is passed back on failure.
	 */
	private String wsUrl = new AppConfig().getConfigString("WEBSERVICE_URL");
	private int statusCode;
	private int dateSeconds;
	private String command;
	private String addParam = "";
	private boolean downloadFile = false;
	/**
	 * -1 means no topic ID is appended to the query.
	 */
	private int topicID = -1;
	private String filename;
	
	public enum SyncTaskInfo {
		DOWNLOADHOMETOPIC, DOWNLOADTOPIC, DOWNLOADCARD,DOWNLOADCARDIMAGE,STATUSHOMETOPIC, UPDATETOPIC, UPDATECARD, UPDATECARDIMAGE, FIXMISSINGIMAGE
	}

	SyncDownloadTask(Sync sync, SyncTaskInfo returnInfo, int dateSeconds,
			String command) {

		this.dateSeconds = dateSeconds;
		this.sync = sync;
		this.command = command;
		this.returnInfo = returnInfo;
	}
	
	/**
	 * File mode: the URL is used as given, without timestamp or command, and dateSeconds, command
	 * and topicID stay unused.
	 */
	SyncDownloadTask(Sync sync, SyncTaskInfo returnInfo, String url, String fileName) {

		
		this.sync = sync;
		this.returnInfo = returnInfo;
		this.wsUrl = url;
		this.filename = fileName;
		this.downloadFile = true;
	}

	/**
	 * Chains through the five- and four-argument constructors, so every text-mode field is set
	 * before topicID.
	 */
	SyncDownloadTask(Sync sync, SyncTaskInfo returnInfo, int dateSeconds,
			String command,String addParam, int topicID) {
		this(sync, returnInfo, dateSeconds, command,addParam);
		this.topicID = topicID;
	}

	SyncDownloadTask(Sync sync, SyncTaskInfo returnInfo, int dateSeconds,
			String command, String addParam) {

		this(sync, returnInfo, dateSeconds, command);

		this.addParam = addParam;
	}

	@Override
	protected String doInBackground(String... args) {

		if(!downloadFile){
			return downloadString();
		} else {
			return downloadFile();
		}
	}
	
	private String downloadString()
	{
		String s = null;
		HttpURLConnection urlconnection = null;

		try {
			// Example: dateSeconds 100, command "x", addParam "&id=" and topicID 5 give wsUrl +
			// "&ts=100&gT=x&id=5", since the topic ID is appended right after addParam with no
			// separator.
			String fullUrlString = wsUrl + "&ts=" + dateSeconds + "&gT="
					+ command + addParam;

			if (topicID != -1) {
				fullUrlString += topicID;
			}

			URL url = new URL(fullUrlString);
			urlconnection = (HttpURLConnection) url.openConnection();

			// Read first: on an error status getInputStream throws, so s stays null and
			// downloadFailed receives that status.
			statusCode = urlconnection.getResponseCode();

			InputStream content = urlconnection.getInputStream();

			if (statusCode == HttpURLConnection.HTTP_OK) {
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(content));

				StringBuilder stringBuilder = new StringBuilder();

				String line;

				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line);
				}

				bufferedReader.close();
				s = stringBuilder.toString();
			} else {
				return null;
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

		if (returnInfo.equals(SyncTaskInfo.STATUSHOMETOPIC)) {
			// The body is inserted unquoted: topicID 3 and body "1" yield {"topicID": 3,"status":
			// 1}.
			s = "{\"topicID\": " + topicID + "," + "\"status\": " + s + "}";
		}

		return s;
	}
	
	private String downloadFile()
	{
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        // a failed close after a complete download makes the result null
        boolean closedCleanly = true;
        try {
            URL url = new URL(wsUrl);
            connection = (HttpURLConnection) url.openConnection();
            
            statusCode = connection.getResponseCode();
            
            // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
            if (statusCode != HttpURLConnection.HTTP_OK) {
                return null;
            }
            
            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();
            // Creates the file at filename, or truncates an existing one, before any bytes are
            // written.
            output = new FileOutputStream(filename);

            byte data[] = new byte[4096];
            long total = 0;
            int bytesRead;
            
            while ((bytesRead = input.read(data)) != -1) {
                // stop if the task was cancelled
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                total += bytesRead;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, bytesRead);
            }
        } catch (Exception e) {
            // A network or file error reports the download as failed.
            return null;
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
                closedCleanly = false;
            }

            if (connection != null)
                connection.disconnect();
        }
        // "OK" is the whole success payload handed to downloadSuccess; the data itself is in the
        // file.
        return closedCleanly ? "OK" : null;
	}

	 @Override
	protected void onPostExecute(String result) {

		if (result == null) {

			// In file mode wsUrl is the file's URL, so the failure names what could not be
			// fetched.
			sync.downloadFailed(returnInfo, statusCode, wsUrl);

		} else {
			sync.downloadSuccess(returnInfo, result);
		}

	}

}
