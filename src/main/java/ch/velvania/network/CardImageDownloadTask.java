/*
 * Streams one image from imageUrl into filePath on AsyncTask's background thread. It returns "OK"
 * once the body is copied, and null for any other status or any exception. The connection is
 * disconnected in every case.
 */
package ch.velvania.network;

import android.content.Context;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one card image to a local file; only a body with status 200 is written.
 */
public class CardImageDownloadTask extends AsyncTask<String, Integer, String> {

	private String filePath;
	private String imageUrl;

	public CardImageDownloadTask(Context context, String filePath, String imageUrl) {
		this.filePath = filePath;
		this.imageUrl = imageUrl;
	}

	@Override
	protected String doInBackground(String... args) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(imageUrl).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (InputStream input = connection.getInputStream();
				 OutputStream output = new FileOutputStream(filePath)) {
				// Copies in 4096-byte chunks until read returns -1; try-with-resources closes both
				// streams before "OK" is returned.
				byte data[] = new byte[4096];
				int bytesRead;
				while ((bytesRead = input.read(data)) != -1) {
					output.write(data, 0, bytesRead);
				}
			}
			return "OK";
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
