/*
 * Robolectric tests of the settings screen and the screens it opens. Lamps are shared as a QR code
 * and imported again by passing camera preview frames, built by frame, to the capture screen's
 * preview callback. Help and new-products pages open in the in-app WebView. The update check runs
 * against a local python http.server that serves stubs/update, and the test checks the installer
 * intent and the downloaded file's bytes.
 */
package cn.beltevex.wifiled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import cn.beltevex.wifiled.data.LedDB;
import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.modal.LedType;
import cn.beltevex.wifiled.protocol.LedManager;
import cn.beltevex.wifiled.util.CreateQRImage;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

	private static SettingActivity settings() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/** An NV21 preview frame of 640 x 480 with the bitmap in its top left corner. */
	private static byte[] frame(Bitmap code) {
		// An NV21 frame holds 640 × 480 luma bytes followed by 640 × 480 / 2 chroma bytes, 460800
		// in all. Filling it with 255 makes the picture white.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 255);
		int size = code.getWidth();
		int[] pixels = new int[size * size];
		code.getPixels(pixels, 0, size, 0, 0, size, size);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Only luma is written, taken from the red channel, which serves as grey for a
				// black-and-white code. The code sits 40 pixels in from the top and left, and the
				// bitmap must be square and fit in the remaining 440 rows.
				frame[(y + 40) * 640 + x + 40] = (byte) Color.red(pixels[y * size + x]);
			}
		}
		return frame;
	}

	@Test
	public void sharedLampsAreImportedByScanningTheirCode() {
		// The first lamp gets MAC "5" and its ip through updateLed. The import must carry both
		// across.
		LedDB.getInstance().updateLed("5", "127.0.0.5", store("客厅灯", LedType.KETING, "127.0.0.5").id);
		store("卧室灯", LedType.WOSHI, "127.0.0.6");
		settings().findViewById(R.id.share).performClick();
		QRCodeActivity share = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
		Bitmap code = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.qrcode_img)).getDrawable()).getBitmap();
		// Iterates over an array copy, so deleting lamps does not change the list being walked.
		for (LedItem led : LedManager.getInstance().getLedList().toArray(new LedItem[0])) {
			LedManager.getInstance().deleteLed(led.id);
		}

		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		// A frame without a code comes first, then a code holding other text, which gives the
		// qrcode_tip toast and leaves the screen open.
		shadowOf(capture.camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
		shadowOf(capture.camera).invokePreviewCallback(frame(CreateQRImage.createQRImage("hello")));
		assertEquals(capture.getString(R.string.qrcode_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(capture.isFinishing());
		// Only the shared code ends the scan with RESULT_OK and restores both lamps with their ip,
		// MAC and type.
		shadowOf(capture.camera).invokePreviewCallback(frame(code));
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertTrue(capture.isFinishing());

		assertEquals("127.0.0.5", LedManager.getInstance().getLed("客厅灯").ip);
		assertEquals("5", LedManager.getInstance().getLed("客厅灯").macAddress);
		assertEquals(LedType.WOSHI, LedManager.getInstance().getLed("卧室灯").type);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(4, ((GridView) main.findViewById(R.id.led_grid)).getAdapter().getCount());
	}

	@Test
	public void shareWithoutLampsSaysSoAndAScanResultClosesSettings() {
		// With no stored lamps, share only shows no_led_tip. The scanner's RESULT_OK then makes
		// settings finish.
		SettingActivity settings = settings();
		settings.findViewById(R.id.share).performClick();
		assertEquals(settings.getString(R.string.no_led_tip), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(settings).getNextStartedActivity());

		settings.findViewById(R.id.saoyisao).performClick();
		Intent scan = nextIntent(settings, MipcaActivityCapture.class);
		assertFalse(settings.isFinishing());
		shadowOf(settings).receiveResult(scan, Activity.RESULT_OK, null);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void helpAndNewProductsOpenTheirPagesInTheApp() {
		// Help loads its page in WebViewActivity under the help title. New products passes its
		// page as the "url" extra.
		SettingActivity settings = settings();
		settings.findViewById(R.id.help).performClick();
		WebViewActivity help = next(settings, WebViewActivity.class);
		assertEquals(help.getString(R.string.help), ((TextView) help.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("http://help.example", shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
		settings.findViewById(R.id.new_products).performClick();
		assertEquals("http://www.shop.example/wap/", nextIntent(settings, WebViewActivity.class).getStringExtra("url"));
	}

	@Test
	public void updateIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		// With no server on the update port, the first click only shows the no-connection toast
		// and starts nothing.
		SettingActivity settings = settings();
		settings.findViewById(R.id.update).performClick();
		assertEquals("无法连接外网", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(settings).getNextStartedActivity());

		Process server = new ProcessBuilder("python3", "-m", "http.server", "18081", "--bind", "127.0.0.1",
				"--directory", "stubs/update").redirectErrorStream(true).start();
		try {
			waitUntil("the update stand-in", () -> {
				try (Socket socket = new Socket("127.0.0.1", 18081)) {
					return true;
				} catch (Exception e) {
					return false;
				}
			});
			settings.findViewById(R.id.update).performClick();
			Intent check = nextIntent(settings, UpdateAppActivity.class);
			assertTrue(check.getBooleanExtra(SettingActivity.CHECK_UPDATE, false));
			UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class, check).setup().get();
			// The offer and the finish are polled rather than asserted at once, because they
			// arrive after work outside the click. The installer intent must point at a file whose
			// bytes equal stubs/update/wifiled.apk.
			waitUntil("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitUntil("the installer", () -> update.isFinishing());
			Intent install = shadowOf(update).getNextStartedActivity();
			assertNotNull(install);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/update/wifiled.apk")),
					Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		} finally {
			server.destroy();
			server.waitFor();
		}
	}
}
