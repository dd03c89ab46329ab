/*
 * Answers network checks through a lazily created singleton. Both checks return false until init
 * supplies a Context.
 */
package cn.beltevex.wifiled.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

	private static NetWorkUtil instance;
	private Context mContext = null;
	
	private NetWorkUtil(){
	}
	
	public static NetWorkUtil getInstance(){		
		if(instance == null)
			instance = new NetWorkUtil();
		
		return instance;
	}
	public void init(Context context){
		mContext = context;
	}
	
	public boolean isHasNetWork(){
		if(mContext != null){
			ConnectivityManager mConnectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
	        // Any active network counts, whatever its type or connection state.
	        if (mNetworkInfo != null)
	        {
	            return true;
	        }
		}
		return false;
	}
	
	
	public boolean isWifiConnected(){
		if(mContext != null){
			NetworkInfo mWiFiNetworkInfo = null;
			ConnectivityManager mConnectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(mWiFiNetworkInfo != null)
				return mWiFiNetworkInfo.isConnected();
		}
		return false;
	}
	

}
