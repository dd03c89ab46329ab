/*
 * Keeps the Wi-Fi SSID and password in a private preferences file through a lazily created
 * singleton. `init` must run first with a non-null context, since `sp` and `editor` are only set
 * there. Setters commit synchronously, and getters return an empty string when nothing is stored.
 * `HttpProtocol.connAP` reads both values.
 */
package cn.beltevex.wifiled.data;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUserDefault {
	private static ShareUserDefault instance;

	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	private Context mContext;

	private ShareUserDefault(){}

	public static ShareUserDefault getInstance() {
		if (instance == null) {
			instance = new ShareUserDefault();
		}
		return instance;
	}

	public void init(Context context) {
		if (context == null) return;
		mContext = context;
		sp = mContext.getSharedPreferences("sp", Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	public void setSSID(String ssid) {
		editor.putString("ssid", ssid);
		editor.commit();
	}
	
	public String getSSID() {
		return sp.getString("ssid", "");
	}
	
	public void setPassword(String pwd) {
		editor.putString("password", pwd);
		editor.commit();
	}
	
	public String getPassword() {
		return sp.getString("password", "");
	}

}
