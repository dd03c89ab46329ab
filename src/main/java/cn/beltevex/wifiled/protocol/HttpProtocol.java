/*
 * Talks to one lamp over HTTP with JSON bodies using Apache HttpClient. Each call builds its own
 * client with 1-second connect and read timeouts and shuts it down in `finally`. `connAP` always
 * posts to the default access-point address and reports through a callback. `connAPEx`,
 * `setLightState` and `getLightState` target `rootPath`, which `setRootPath` and
 * `setDefaultRootPath` switch. `setLightState` and both connect calls run on new threads, while
 * `getLightState` blocks the calling thread and returns null on any failure.
 */
package cn.beltevex.wifiled.protocol;

import android.util.Log;

import cn.beltevex.wifiled.data.ShareUserDefault;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpProtocol {

    private static final String TAG = "HttpProtocol";

    /**
     * The lamp's access-point address, which may carry a port; the system property
     * wifiled.lamp.ap replaces 192.168.1.1.
     */
    public static final String AP_ADDRESS = System.getProperty("wifiled.lamp.ap", "192.168.1.1");

    /**
     * The Wi-Fi password a lamp's own access point gets when connAPEx sends it back to AP mode;
     * the system property wifiled.lamp.ap.passphrase replaces 12345678.
     */
    public static final String AP_PASSPHRASE = System.getProperty("wifiled.lamp.ap.passphrase", "12345678");

    /**
     * Fixed per instance; only `rootPath` is changed by `setRootPath`, and `connAP` always uses
     * this base.
     */
    private String defaultRootPath = "http://" + AP_ADDRESS;
	private String rootPath = defaultRootPath;
    /**
     * True while a `setLightState` worker runs; it is cleared in `finally`, so a failed request
     * does not block later calls.
     */
    private Boolean httplock = false;
    /**
     * Kept as the caller's own object. The worker reads its fields when it runs, so values set
     * before then are what gets sent.
     */
    private LedEntity wifiLedEntity = null;

	public HttpProtocol(LedEntity wifiLedEntity) {
        this.wifiLedEntity = wifiLedEntity;
    }

	/**
	 * Asks the lamp at the default address to join the network in station mode, using the stored
	 * SSID and password. The callback runs on the worker thread: status 200 gives `onSuccess`, any
	 * other status gives `FAIL_RESPONSE_FAILED`, and any exception gives `FAIL_CONNECT_EXCEPTION`.
	 */
	public void connAP(final HttpProtocolManager.Result result) {
		new Thread() {
			public void run() {

				String targetPath = defaultRootPath + "/connection";

				HttpPost request = new HttpPost(targetPath);
				request.setHeader("Accept", "application/json");
				request.setHeader("Content-Type", "application/json");

				HttpClient client = new DefaultHttpClient();
				client.getParams().setIntParameter(
						CoreConnectionPNames.SO_TIMEOUT, 1000);
				client.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 1000);

				JSONObject json = new JSONObject();

				try {
					json.put("mode", "sta");
					// Read at send time. If `ShareUserDefault.init` never ran, `sp` is null, the
					// resulting `NullPointerException` is caught, and the caller gets
					// `FAIL_CONNECT_EXCEPTION`.
					json.put("ssid", ShareUserDefault.getInstance().getSSID());
					json.put("passphrase", ShareUserDefault.getInstance()
							.getPassword());
					StringEntity se = new StringEntity(json.toString(), "UTF-8");
					request.setEntity(se);

					HttpResponse httpResponse = client.execute(request);

					int statusCode = httpResponse.getStatusLine()
							.getStatusCode();

					if (statusCode == HttpStatus.SC_OK) {
						result.onSuccess();
					} else {
						result.onFailed(HttpProtocolManager.FAIL_RESPONSE_FAILED);
					}

                } catch (Exception e) {
					result.onFailed(HttpProtocolManager.FAIL_CONNECT_EXCEPTION);
                } finally {
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	/**
	 * Asks the lamp at `rootPath` to run its own access point with a random SSID and
	 * `AP_PASSPHRASE`. Example: `nextInt(1000)` returning 42 gives "beltevex-42". There is no
	 * callback; the outcome and generated SSID appear only in the debug log, and exceptions are
	 * swallowed.
	 */
	public void connAPEx() {
		new Thread() {
			public void run() {

				String targetPath = rootPath + "/connection";

				HttpPost request = new HttpPost(targetPath);
				request.setHeader("Accept", "application/json");
				request.setHeader("Content-Type", "application/json");

				HttpClient client = new DefaultHttpClient();
				client.getParams().setIntParameter(
						CoreConnectionPNames.SO_TIMEOUT, 1000);
				client.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 1000);

				JSONObject json = new JSONObject();

				try {
					json.put("mode", "ap");
					Random rand = new Random();
					String ssid = "beltevex-" + rand.nextInt(1000);
					json.put("ssid", ssid);
					json.put("passphrase", AP_PASSPHRASE);
					json.put("sec", "WPA/WPA2");
					StringEntity se = new StringEntity(json.toString());
					request.setEntity(se);

					HttpResponse httpResponse = client.execute(request);
					String strResultSucc = EntityUtils.toString(httpResponse
							.getEntity());

					Log.d(TAG, "&&&&&&&&&&&&&&& ip=" + targetPath);
					Log.d(TAG,
							json.toString() + "=========="
									+ httpResponse.getStatusLine().getStatusCode());
					Log.d(TAG, "Result == " + strResultSucc);
				} catch (Exception e) {
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}
    
    /**
     * Posts the shared entity's current state from a worker thread. It returns at once without
     * sending while `httplock` is true. Any failure is only printed.
     */
    public void setLightState() {
		if (httplock) {
			return;
		}
		new Thread() {
			public void run() {
				httplock = true;
				String targetPath = rootPath + "/state";
				
				HttpPost request = new HttpPost(targetPath);
				request.setHeader("Accept", "application/json");
				request.setHeader("Content-Type", "application/json");
				
				HttpClient client = new DefaultHttpClient();
				client.getParams().setIntParameter(
						CoreConnectionPNames.SO_TIMEOUT, 1000);
				client.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 1000);

				JSONObject json = new JSONObject();
				
				try {
					// Only non-null fields go into the body. Example: `on` true, `temp` 50, `bri`
					// null sends {"on":true,"temp":50}, leaving the lamp's brightness as it was.
					if (wifiLedEntity.on != null) {
						json.put("on", wifiLedEntity.on);
					}
					if (wifiLedEntity.temp != null) {
						json.put("temp", wifiLedEntity.temp);
					}
					if (wifiLedEntity.bri != null) {
						json.put("bri", wifiLedEntity.bri);
					}
					
					StringEntity se = new StringEntity(json.toString());
					request.setEntity(se);

					HttpResponse httpResponse = client.execute(request);
					
					String strResultSucc = EntityUtils.toString(httpResponse
							.getEntity());
					
					Log.d(TAG, "&&&&&&&&&&&&&&& ip=" + targetPath);
					Log.d(TAG,
							json.toString() + "=========="
									+ httpResponse.getStatusLine().getStatusCode());
					Log.d(TAG, "Result == " + strResultSucc);

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The lock is released before the client shuts down, and on every path,
					// including exceptions.
					httplock = false;
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}
	
	/**
	 * Blocks the calling thread for up to the two 1-second timeouts, so it must run off Android's
	 * main thread. Returns null for a non-200 status, a network error, or a body missing `on`,
	 * `bri` or `temp`, since the `JSONObject` getters throw `JSONException` on a missing key.
	 */
	public LedEntity getLightState() {
		
		String targetPath = rootPath + "/state";
        HttpGet get = new HttpGet(targetPath);
        HttpResponse httpResponse;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 1000);
        httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 1000);

        try {
        	
            httpResponse = httpClient.execute(get);
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
            	
            	String strResult = EntityUtils.toString(httpResponse.getEntity());
            	JSONObject result = new JSONObject(strResult);
            	
            	Boolean on = result.getBoolean("on");
            	int bri = result.getInt("bri");
            	int temp = result.getInt("temp");

            	LedEntity ledentity = new LedEntity();
            	ledentity.on = on;
            	ledentity.bri = bri;
            	ledentity.temp = temp;
            	
            	Log.d(TAG, "&&&&&&&&&&&&&&& ip=" + targetPath);
            	
            	return ledentity;
            }
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();

        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return null; 
	}
	
	public void setRootPath(String ip) {
		this.rootPath = "http://" + ip;
	}
	
	public void setDefaultRootPath() {
		this.rootPath = defaultRootPath;
	}

}
