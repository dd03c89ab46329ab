package cn.beltevex.wifiled.protocol;

import android.os.AsyncTask;

import cn.beltevex.wifiled.modal.LedItem;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

public class SetLedStateTask extends AsyncTask<LedItem, Integer, Boolean> {
	@Override
	protected Boolean doInBackground(LedItem... params) {
		// Only the first LedItem is sent; any others are ignored.
		LedItem led = params[0];
		
		String targetPath = "http://"+ led.ip + "/state";
		
		HttpPost http = new HttpPost(targetPath);
		http.setHeader("Accept", "application/json");
		http.setHeader("Content-Type", "application/json");
		HttpClient httpclient = new DefaultHttpClient();			
		// A 500 ms limit for both connecting and reading, so an unreachable lamp fails quickly.
		httpclient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 500); // 设置请求超时时间
		httpclient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 500); // 设置请求超时时间
		
		JSONObject data = new JSONObject();
		try {
			data.put("on", led.entity.on);
			data.put("temp", led.entity.temp);
			data.put("bri",led.entity.bri);
			StringEntity se = new StringEntity(data.toString());
			http.setEntity(se);
			
			if (httpclient.execute(http).getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return false;
			}
		} catch (Exception e) {
			return false;
		} finally {
			// Runs on every path, so each call releases the connections of its own client.
			httpclient.getConnectionManager().shutdown();
		}
		return true;
	}
}
