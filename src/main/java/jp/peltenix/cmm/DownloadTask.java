package jp.peltenix.cmm;

import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * GETs its one URL in the background and hands the body to onPostExecute; any failure hands on "".
 */
public class DownloadTask extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... urls)
	{
		// Only urls[0] is fetched. An empty array also ends in the catch and gives "".
		try (InputStream in = new URL(urls[0]).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		} catch (Exception e) {
			Log.d("DownloadTask", e.toString());
			return "";
		}
	}
}
