/*
 * Drives AddLedActivity end to end under Robolectric: filling the form, choosing a type from its
 * popup, committing, and the effects on storage and LedManager. The first test follows a new lamp
 * from its connection request through storage to the detail screen, whose loading dialog closes
 * only once LedService hears the lamp. The others cover the commit button's enabling, the refusals
 * for a stored name and for missing Wi-Fi, editing, and discovery finishing when a lamp never
 * answers.
 */
package cn.beltevex.wifiled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import cn.beltevex.wifiled.data.LedDB;
import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.modal.LedType;
import cn.beltevex.wifiled.protocol.HttpProtocol;
import cn.beltevex.wifiled.protocol.HttpProtocolManager;
import cn.beltevex.wifiled.protocol.LedManager;
import cn.beltevex.wifiled.protocol.LedService;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class AddLedTest extends AppTest {

	/** Puts the phone's Wi-Fi in that state; Robolectric's own is on but joined to no network. */
	private static void wifi(NetworkInfo.State state) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// valueOf(state.name()) maps the coarse state to the detailed state of the same name, so
		// only states present in both enums can be passed.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state));
	}

	private static AddLedActivity fill(String ssid, String password) {
		AddLedActivity add = Robolectric.buildActivity(AddLedActivity.class).setup().get();
		((EditText) add.findViewById(R.id.wifi_name_txt)).setText(ssid);
		((EditText) add.findViewById(R.id.wifi_password_txt)).setText(password);
		return add;
	}

	@Test
	public void addedLampIsFoundOnTheHomeNetworkAndTheDetailScreenStopsLoading() throws Exception {
		// Kept in the field so AppTest.endApp stops it even when an assertion fails.
		lamp = new LampStandIn();
		ServiceController<LedService> service = null;
		try {
			wifi(NetworkInfo.State.CONNECTED);
			AddLedActivity add = fill("我的家", "secret");
			add.findViewById(R.id.select_type_btn).performClick();
			ListView types = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.list);
			// Clicks the fourth row of the type popup; the lamp is later expected under the name
			// 阳台 with type YANGTAI.
			shadowOf(types).performItemClick(3);
			add.findViewById(R.id.commit_btn).performClick();

			String connection = lamp.await("POST /connection");
			assertTrue(connection, connection.contains("\"mode\":\"sta\"") && connection.contains("\"ssid\":\"我的家\"")
					&& connection.contains("\"passphrase\":\"secret\""));
			// Each poll moves the main looper's clock 500 ms ahead, so delayed posts from the add
			// flow get to run.
			waitUntil("the lamp to be stored", () -> {
				idleFor(Duration.ofMillis(500));
				return LedDB.getInstance().nameIsExist("阳台");
			});
			DetailActivity detail = next(add, DetailActivity.class);
			assertEquals("init", detail.getIntent().getStringExtra("init"));
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());

			// The lamp keeps announcing itself; LedService, which the app started, hears it now.
			service = Robolectric.buildService(LedService.class).create();

			// The service is created only after the dialog was seen open, so its closing can come
			// only from an announcement received by LedService.
			waitUntil("led.init.state to close the loading dialog", () -> !loading.isShowing());
			LedItem stored = LedDB.getInstance().getLedList().get(0);
			assertEquals(LampStandIn.STATION, stored.ip);
			assertEquals(lamp.serial, stored.macAddress);
			assertEquals(LedType.YANGTAI, stored.type);
			assertEquals(LampStandIn.STATION, LedManager.getInstance().getLed("阳台").ip);
		} finally {
			if (service != null) {
				// Destroying the service closes its socket, so the UDP port is free for later
				// tests.
				service.destroy();
			}
		}
	}

	@Test
	public void commitNeedsAllThreeFieldsAndTheShowPasswordBoxShowsIt() {
		AddLedActivity add = fill("home", "");
		// With an empty password the button stays disabled; filling the password in enables it
		// with no other action.
		assertFalse(add.findViewById(R.id.commit_btn).isEnabled());
		EditText password = (EditText) add.findViewById(R.id.wifi_password_txt);
		password.setText("secret");
		assertTrue(add.findViewById(R.id.commit_btn).isEnabled());
		assertEquals(129, password.getInputType());
		// The password field's input type is checked before and after this click, so the box must
		// change it in place.
		add.findViewById(R.id.show_password_che).performClick();
		assertEquals(144, password.getInputType());
	}

	@Test
	public void storedNameOrNoWifiStopsTheAdd() {
		store("客厅", LedType.KETING, "127.0.0.5");
		AddLedActivity add = fill("home", "secret");
		add.findViewById(R.id.commit_btn).performClick();
		// The refusal toast shows that the form's name clashes with the lamp stored just before.
		assertEquals(add.getString(R.string.name_exist), ShadowToast.getTextOfLatestToast());

		wifi(NetworkInfo.State.DISCONNECTED);
		int[] failed = { 0 };
		LedManager.getInstance().addLed("卧室", new HttpProtocolManager.Result() {
			public void onSuccess() {
			}

			public void onFailed(int failCode) {
				failed[0] = failCode;
			}
		});
		assertEquals(HttpProtocolManager.FAIL_NO_CONNECT_WIFI, failed[0]);
		((EditText) add.findViewById(R.id.name_txt)).setText("卧室");
		add.findViewById(R.id.commit_btn).performClick();
		idle();
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(add.getString(R.string.no_wifi_content), shadowOf(tip).getMessage());
		tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The dialog's positive button opens the system Wi-Fi settings, and neither refusal stored
		// a lamp.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(add).getNextStartedActivity().getAction());
		assertEquals(1, LedDB.getInstance().getLedList().size());
	}

	@Test
	public void editingALampKeepsItsOwnNameAndType() {
		LedItem led = store("卧室", LedType.WOSHI, "127.0.0.5");
		AddLedActivity edit = Robolectric.buildActivity(AddLedActivity.class,
				new Intent(app(), AddLedActivity.class).putExtra("item", led)).setup().get();
		((EditText) edit.findViewById(R.id.wifi_name_txt)).setText("home");
		((EditText) edit.findViewById(R.id.wifi_password_txt)).setText("new secret");
		edit.findViewById(R.id.commit_btn).performClick();
		// Saving an edit finishes the screen at once. Name and type stay as they were, while the
		// password takes the new value.
		assertTrue(edit.isFinishing());
		LedItem stored = LedDB.getInstance().getLedList().get(0);
		assertEquals("卧室", stored.name);
		assertEquals(LedType.WOSHI, stored.type);
		assertEquals("new secret", stored.password);
	}

	@Test
	public void aLampThatNeverAnswersItsStateReadDoesNotHoldUpDiscovery() throws Exception {
		store("阳台", LedType.YANGTAI, HttpProtocol.AP_ADDRESS);
		// Port 0 picks a free port. The socket accepts connections into its backlog but never
		// reads or writes, so a state read sent to it gets no reply.
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			String ip = "127.0.0.1:" + silent.getLocalPort();
			Thread discovery = new Thread(() -> LedManager.getInstance().updateLed("7", ip));
			discovery.start();
			// Discovery is given 3 s; by then it must have finished and moved the stored lamp to
			// the new address.
			discovery.join(3000);
			assertFalse(discovery.isAlive());
			assertEquals(ip, LedManager.getInstance().getLed("阳台").ip);
		}
	}
}
