/*
 * Works as a chain on and off the main thread. onCreate fetches the version file on a worker
 * thread, and checkVersion compares it on the UI thread. The dialog's positive button calls
 * download, which copies the APK on another worker, and install then hands the file over. Every
 * path, including each failure, ends in finish. Without the CHECK_UPDATE extra the screen closes
 * at once.
 */
package cn.beltevex.wifiled;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import cn.beltevex.wifiled.protocol.WifiAdmin;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Reads the version file at WifiAdmin.UPDATE_URL ({"versionCode", "versionName", "apk"}, the APK's
 * address relative to the file) and, when it is newer than this app, offers to download the APK
 * and hands it to the installer.
 */
public class UpdateAppActivity extends Activity {

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getIntent().getBooleanExtra(SettingActivity.CHECK_UPDATE, false)) {
			finish();
			return;
		}
		new Thread() {
			public void run() {
				try {
					HttpResponse response = new DefaultHttpClient().execute(new HttpGet(WifiAdmin.UPDATE_URL));
					final JSONObject version = new JSONObject(EntityUtils.toString(response.getEntity()));
					// The parsed object is handed to the UI thread because checkVersion shows
					// toasts and dialogs.
					runOnUiThread(new Runnable() {
						public void run() {
							checkVersion(version);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
			}
		}.start();
	}

	@SuppressLint("NewApi")
	private void checkVersion(JSONObject version) {
		PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			finish();
			return;
		}
		// optInt gives 0 for a missing or non-numeric versionCode, so such a file never counts as
		// newer. Equal codes, say 12 and 12, also show the current-version toast.
		if (version.optInt("versionCode") <= info.versionCode) {
			android.widget.Toast.makeText(this, getString(R.string.current_version, info.versionName),
					android.widget.Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		final String apkUrl;
		try {
			// Resolved against the version file's address: an "apk" of "files/a.apk" points beside
			// that file, while an absolute address replaces it. A missing key makes getString
			// throw, and the screen closes.
			apkUrl = new URL(new URL(WifiAdmin.UPDATE_URL), version.getString("apk")).toString();
		} catch (Exception e) {
			finish();
			return;
		}
		// The dialog cannot be cancelled, so it stays until one of its two buttons is pressed.
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(getString(R.string.software_update))
				.setMessage(getString(R.string.dis_new_version, version.optString("versionName"))
						+ getString(R.string.are_updates))
				.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download(apkUrl);
					}
				}).setNegativeButton(getString(R.string.temporarily_update), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setCancelable(false).show();
	}

	private void download(final String apkUrl) {
		mProgressDialog = ProgressDialog.show(this, getString(R.string.downloading), getString(R.string.please_wait));
		// A fixed name in the app's external files directory, so each download overwrites the last
		// one.
		final File apk = new File(getExternalFilesDir(null), "wifiled.apk");
		new Thread() {
			public void run() {
				try {
					HttpResponse response = new DefaultHttpClient().execute(new HttpGet(apkUrl));
					InputStream in = response.getEntity().getContent();
					OutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					int n;
					// read returns -1 at the end of the body, which ends the loop; each chunk is
					// at most 8192 bytes.
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					runOnUiThread(new Runnable() {
						public void run() {
							install(apk);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					mProgressDialog.dismiss();
					finish();
				}
			}
		}.start();
	}

	private void install(File apk) {
		// The progress dialog closes before the installer starts. The file is passed as a file URI
		// with the APK MIME type.
		mProgressDialog.dismiss();
		android.widget.Toast.makeText(this, R.string.download_complete, android.widget.Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}
}
