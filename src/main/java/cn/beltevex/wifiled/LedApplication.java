/*
 * Runs once per process before any activity. It hands the application context to the storage,
 * preferences, network and lamp-manager singletons, then starts LedService after all of them.
 */
package cn.beltevex.wifiled;

import android.app.Application;
import android.content.Intent;

import cn.beltevex.wifiled.data.LedDB;
import cn.beltevex.wifiled.data.ShareUserDefault;
import cn.beltevex.wifiled.protocol.LedManager;
import cn.beltevex.wifiled.protocol.LedService;
import cn.beltevex.wifiled.util.NetWorkUtil;

/**
 * Sets up storage, preferences and the lamp manager, then starts the UDP service that finds
 * lamps; MainActivity stops it on exit.
 */
public class LedApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		LedDB.getInstance().init(this);
		ShareUserDefault.getInstance().init(this);
		NetWorkUtil.getInstance().init(this);
		LedManager.getInstance().initContext(this);
		// The service is started rather than bound; its onBind returns null.
		startService(new Intent(this, LedService.class));
	}
}
