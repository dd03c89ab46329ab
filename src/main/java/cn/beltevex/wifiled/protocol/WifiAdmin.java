/*
 * Blocks its caller on one HTTP GET made on a worker thread and turns the outcome into a status
 * code.
 */
package cn.beltevex.wifiled.protocol;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * Tells whether the update address can be reached from here.
 */
public class WifiAdmin {

	/**
	 * The address of the version file; the system property wifiled.update.url replaces it.
	 */
	public static final String UPDATE_URL = System.getProperty("wifiled.update.url",
			"http://update.example/wifiled/version.json");

	/**
	 * Written by the worker and read after join, which makes the write visible to the caller.
	 */
	private int result;

	public WifiAdmin(Context context) {
	}

	/**
	 * 0 when the update address answers 200, 1 otherwise. The request runs on its own thread,
	 * since the main thread may not use the network.
	 */
	public int isConnInter() {
		// Starts at 1 on each call, so a timeout, an exception or a non-200 answer leaves it
		// there.
		result = 1;
		Thread thread = new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				// Both limits are 3000 ms, so the caller waits about 3 s for a connect and up to 3
				// s more per read.
				client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
				client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
				try {
					HttpResponse response = client.execute(new HttpGet(UPDATE_URL));
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						result = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			return 1;
		}
		return result;
	}
}
