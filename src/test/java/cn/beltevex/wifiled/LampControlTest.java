package cn.beltevex.wifiled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.IBinder;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.beltevex.wifiled.data.LedDB;
import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.modal.LedType;
import cn.beltevex.wifiled.protocol.HttpProtocol;
import cn.beltevex.wifiled.protocol.HttpProtocolManager;
import cn.beltevex.wifiled.protocol.LedCommand;
import cn.beltevex.wifiled.protocol.LedManager;
import cn.beltevex.wifiled.protocol.MyBindService;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

public class LampControlTest extends AppTest {

	/**
	 * Starts the activity with the lamp's name in the "name" extra. Robolectric's setup then
	 * carries it through create, start and resume until it is visible, so its views can be clicked
	 * at once.
	 */
	private static <T extends android.app.Activity> T open(Class<T> cls, String name) {
		return Robolectric.buildActivity(cls, new Intent(app(), cls).putExtra("name", name)).setup().get();
	}

	/**
	 * Reads the text from the latest toast's own view at R.id.toast_msg. For a toast without that
	 * view, findViewById returns null and this throws.
	 */
	private static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg)).getText().toString();
	}

	/**
	 * Before the power switch is on, the warm-light and mode buttons only show the operate_tip
	 * toast and start no screen. After that, each control sends one POST, and the lamp prints the
	 * state that results from it.
	 */
	@Test
	public void powerPresetsAndDialReachTheLampAndTheDialIsStored() throws Exception {
		lamp = new LampStandIn();
		store("客厅灯", LedType.KETING, HttpProtocol.AP_ADDRESS);
		DetailActivity detail = open(DetailActivity.class, "客厅灯");

		detail.findViewById(R.id.warm_light).performClick();
		assertEquals(detail.getString(R.string.operate_tip), toastText());
		detail.findViewById(R.id.mode).performClick();
		assertEquals(detail.getString(R.string.operate_tip), toastText());
		assertNull(shadowOf(detail).getNextStartedActivity());

		// Switching on sends on true with brightness and temperature 0. Warm light then sends full
		// brightness 255, and one minus step lowers it to 252.
		tap(detail.findViewById(R.id.on_off));
		lamp.await("state {\"on\":true,\"bri\":0,\"temp\":0}");
		Thread.sleep(500);
		detail.findViewById(R.id.warm_light).performClick();
		lamp.await("state {\"on\":true,\"bri\":255,\"temp\":0}");
		Thread.sleep(500);
		tap(detail.findViewById(R.id.btn_minus));
		lamp.await("state {\"on\":true,\"bri\":252,\"temp\":0}");
		// For brightness 252 the arc shows 99. The stored dial position of the only stored lamp
		// becomes 402.3 after the same minus step.
		assertEquals("99", ((TextView) detail.findViewById(R.id.indicator_arc)).getText().toString());
		assertEquals(402.3, LedDB.getInstance().getLedList().get(0).degree, 0.001);

		// With the lamp on, mode opens SceneActivity with the lamp's name, and the edit text opens
		// EditLedActivity with the whole LedItem as the "item" extra.
		detail.findViewById(R.id.mode).performClick();
		assertEquals("客厅灯", nextIntent(detail, SceneActivity.class).getStringExtra("name"));
		detail.findViewById(R.id.edit_tv).performClick();
		assertEquals("客厅灯", ((LedItem) nextIntent(detail, EditLedActivity.class).getSerializableExtra("item")).name);
	}

	/**
	 * An empty name matches no stored lamp, so the screen asks to add one. The dialog's negative
	 * button, not its positive one, opens AddLedActivity.
	 */
	@Test
	public void unknownLampOffersToAddIt() {
		DetailActivity detail = open(DetailActivity.class, "");
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(detail.getString(R.string.add_led_tip), shadowOf(tip).getMessage());
		tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		nextIntent(detail, AddLedActivity.class);

		// Another lamp's first state read refreshes the screen, which keeps working.
		app().sendBroadcast(new Intent("led.init.state"));
		idle();
		// After the broadcast, the switch and the mode button still respond, and mode passes the
		// empty name on unchanged.
		tap(detail.findViewById(R.id.on_off));
		detail.findViewById(R.id.mode).performClick();
		assertEquals("", nextIntent(detail, SceneActivity.class).getStringExtra("name"));
	}

	/**
	 * ShadowCanvas.visualize returns a text log of the draw calls that names each drawable
	 * resource drawn. The tests use it to check which images appear and which comes last.
	 */
	private static String drawn(SlipButton power) {
		Canvas canvas = new Canvas();
		power.draw(canvas);
		return ShadowCanvas.visualize(canvas);
	}

	private static void touch(SlipButton power, int action, float x) {
		// The arguments are downTime, eventTime, action, x, y and metaState. Every event uses time
		// 0 and y 1, so only the action and x vary.
		power.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
	}

	/**
	 * right is three quarters of the width, inside the right half of the switch. A tap there on a
	 * checked switch unchecks it and draws the off background.
	 */
	@Test
	public void powerSwitchShowsItsStateAfterATapOrAGestureTakenAway() {
		SlipButton power = (SlipButton) open(DetailActivity.class, "").findViewById(R.id.on_off);
		float right = power.getWidth() * 3 / 4f;
		power.setChecked(true);
		touch(power, MotionEvent.ACTION_DOWN, right);
		touch(power, MotionEvent.ACTION_UP, right);
		assertFalse(power.isChecked());
		assertTrue(drawn(power), drawn(power).contains("drawable/bg_light_off"));

		// A drag from x 1 into the right half that ends in a cancel must leave the switch
		// unchecked, with drawable/off1 as the final draw call.
		touch(power, MotionEvent.ACTION_DOWN, 1);
		touch(power, MotionEvent.ACTION_MOVE, right);
		touch(power, MotionEvent.ACTION_CANCEL, right);
		assertFalse(power.isChecked());
		String off = drawn(power);
		assertTrue(off, off.contains("drawable/bg_light_off") && off.endsWith("drawable/off1"));
	}

	/** What the request that start makes ends in: 0 for success, else the failure code; -1 for no word in 3 s. */
	private static int outcome(Consumer<HttpProtocolManager.Result> start) throws InterruptedException {
		BlockingQueue<Integer> ended = new LinkedBlockingQueue<Integer>();
		start.accept(new HttpProtocolManager.Result() {
			public void onSuccess() {
				ended.add(0);
			}

			public void onFailed(int failCode) {
				ended.add(failCode);
			}
		});
		// The callbacks may arrive on another thread, so the queue hands the first code across. If
		// the manager gives no answer within 3 seconds, the result is -1, which fails every
		// equality check below.
		Integer code = ended.poll(3, TimeUnit.SECONDS);
		return code == null ? -1 : code;
	}

	@Test
	public void theProtocolManagerTellsItsCallerHowEachRequestEnded() throws Exception {
		// One-element arrays let the handler lambda see the status and body the test changes
		// later. A lambda may only capture effectively final locals, but the array contents can
		// still change.
		int[] status = { 200 };
		String[] body = { "{\"on\":true,\"bri\":9,\"temp\":8}" };
		// Port 0 lets the system pick a free loopback port, which is read back through getAddress
		// to build the lamp's ip.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/state", exchange -> {
			byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status[0], bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		// This socket never accepts, so connections sit in its backlog of 5 and get no reply. The
		// manager must report that as FAIL_CONNECT_EXCEPTION within the 3 seconds outcome waits.
		// try-with-resources closes the socket, and finally stops the server.
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			HttpProtocolManager manager = HttpProtocolManager.getInstance();
			LedItem led = new LedItem();
			led.ip = "127.0.0.1:" + server.getAddress().getPort();
			// setWifiLedState with ON succeeds on a 200 reply. getLightState then parses the body
			// into led.entity, so bri becomes 9.
			assertEquals(0, outcome(result -> manager.setWifiLedState(LedCommand.ON, led, result)));
			assertEquals(0, outcome(result -> manager.getLightState(led, result)));
			assertEquals(9, (int) led.entity.bri);
			// A 200 reply whose body lacks bri counts as a failed response. A 500 status for
			// setLightState counts as one too.
			body[0] = "{\"on\":true}";
			assertEquals(HttpProtocolManager.FAIL_RESPONSE_FAILED, outcome(result -> manager.getLightState(led, result)));
			status[0] = 500;
			assertEquals(HttpProtocolManager.FAIL_RESPONSE_FAILED, outcome(result -> manager.setLightState(led, result)));

			led.ip = "127.0.0.1:" + silent.getLocalPort();
			assertEquals(HttpProtocolManager.FAIL_CONNECT_EXCEPTION, outcome(result -> manager.getLightState(led, result)));
			assertEquals(HttpProtocolManager.FAIL_CONNECT_EXCEPTION, outcome(result -> manager.setLightState(led, result)));
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Mode 3, stored beforehand, makes the scene screen open with the xiuxi label green. Pressing
	 * yingyuan sends on false, brightness 77 and temperature 0, stores mode 1 and moves the green
	 * to its own label. yuedu opens the auto-off screen for the same lamp.
	 */
	@Test
	public void sceneButtonsSendTheSceneAndStoreTheMode() throws Exception {
		lamp = new LampStandIn();
		store("客厅灯", LedType.KETING, HttpProtocol.AP_ADDRESS);
		LedManager.getInstance().updateMode("客厅灯", 3);
		SceneActivity scene = open(SceneActivity.class, "客厅灯");
		int green = scene.getResources().getColor(R.color.green_text);
		assertEquals(green, ((TextView) scene.findViewById(R.id.xiuxi_text)).getCurrentTextColor());

		scene.findViewById(R.id.yingyuan).performClick();
		lamp.await("state {\"on\":false,\"bri\":77,\"temp\":0}");
		assertEquals(1, LedDB.getInstance().getLedList().get(0).mode);
		assertEquals(green, ((TextView) scene.findViewById(R.id.yingyuan_text)).getCurrentTextColor());
		assertFalse(green == ((TextView) scene.findViewById(R.id.xiuxi_text)).getCurrentTextColor());

		scene.findViewById(R.id.yuedu).performClick();
		assertEquals("客厅灯", nextIntent(scene, AutoLightOffActivity.class).getStringExtra("name"));
	}

	/**
	 * Item 1 arms a 30-minute switch-off and item 0 clears it, so nothing is posted 31 minutes
	 * later. Once armed again, it has posted nothing at 29 minutes and posts on false at 30.
	 */
	@Test
	public void autoLightOffSwitchesTheLampOffWhenTheTimeRunsOut() throws Exception {
		lamp = new LampStandIn();
		store("客厅灯", LedType.KETING, HttpProtocol.AP_ADDRESS);
		ListView times = (ListView) open(AutoLightOffActivity.class, "客厅灯").findViewById(R.id.list_view);

		shadowOf(times).performItemClick(1);
		shadowOf(times).performItemClick(0);
		// idleFor advances Robolectric's clock, not real time. The real sleep gives the separate
		// lamp process time to print any request before printed looks.
		idleFor(Duration.ofMinutes(31));
		Thread.sleep(1000);
		// printed does not move the cursor, so the later await still searches the lines from here
		// on.
		assertFalse(lamp.printed("POST /state"));

		shadowOf(times).performItemClick(1);
		idleFor(Duration.ofMinutes(29));
		Thread.sleep(500);
		assertFalse(lamp.printed("POST /state"));
		idleFor(Duration.ofMinutes(1));
		lamp.await("state {\"on\":false");
	}

	/**
	 * The lamp joins the home network so that it serves on STATION, where 卧室灯 is stored. The same
	 * intent, which holds the item as first stored, opens all three editors.
	 */
	@Test
	public void editRenamesAndDeleteSendsTheLampBackToAccessPointMode() throws Exception {
		lamp = new LampStandIn();
		lamp.joinHomeNetwork();
		store("厨房灯", LedType.CHUFANG, "127.0.0.5");
		LedItem led = store("卧室灯", LedType.WOSHI, LampStandIn.STATION);
		Intent edit = new Intent(app(), EditLedActivity.class).putExtra("item", led);

		EditLedActivity editor = Robolectric.buildActivity(EditLedActivity.class, edit).setup().get();
		// Committing without changes finishes the editor and keeps the type of the second stored
		// lamp, at index 1.
		editor.findViewById(R.id.commit_btn).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(LedType.WOSHI, LedDB.getInstance().getLedList().get(1).type);

		editor = Robolectric.buildActivity(EditLedActivity.class, edit).setup().get();
		EditText name = (EditText) editor.findViewById(R.id.name_txt);
		name.setText("厨房灯");
		editor.findViewById(R.id.commit_btn).performClick();
		assertEquals(editor.getString(R.string.name_exist), ShadowToast.getTextOfLatestToast());
		editor.findViewById(R.id.select_type_btn).performClick();
		ListView types = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
		// Picking type 4 from the popup list also sets the name. The commit therefore stores 洗手间
		// with type XISHOUJIAN, not the typed 厨房灯 that was refused.
		shadowOf(types).performItemClick(4);
		editor.findViewById(R.id.commit_btn).performClick();
		assertTrue(editor.isFinishing());
		LedItem renamed = LedDB.getInstance().getLedList().get(1);
		assertEquals("洗手间", renamed.name);
		assertEquals(LedType.XISHOUJIAN, renamed.type);

		editor = Robolectric.buildActivity(EditLedActivity.class, edit).setup().get();
		// A confirmed deletion posts mode ap to the lamp, which goes back to its access-point
		// address. The lamp then leaves both LedDB and LedManager, while 厨房灯 stays.
		editor.findViewById(R.id.del_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(lamp.await("POST /connection").contains("\"mode\":\"ap\""));
		lamp.await("serving on " + HttpProtocol.AP_ADDRESS);
		assertEquals(1, LedDB.getInstance().getLedList().size());
		assertNull(LedManager.getInstance().getLed("卧室灯"));
	}

	@Test
	public void resetRouteSendsEveryLampBackAndRemovesThem() throws Exception {
		lamp = new LampStandIn();
		lamp.joinHomeNetwork();
		store("卧室灯", LedType.WOSHI, LampStandIn.STATION);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.reset_route).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(lamp.await("POST /connection").contains("\"mode\":\"ap\""));
		lamp.await("serving on " + HttpProtocol.AP_ADDRESS);
		assertEquals(settings.getString(R.string.reset_route_tip), ShadowToast.getTextOfLatestToast());
		assertNull(LedDB.getInstance().getLedList());
		assertTrue(LedManager.getInstance().getLedList().isEmpty());
	}

	@Test
	public void singleLampControlFollowsTheLampThatAnnouncesItself() throws Exception {
		lamp = new LampStandIn();
		// The service is created by hand and its binder registered with the shadow application, so
		// the activity's bindService receives this binder. onUnbind sits in finally so it runs
		// even when an assertion fails.
		MyBindService service = Robolectric.buildService(MyBindService.class).create().get();
		IBinder binder = service.onBind(new Intent());
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MyBindService.class), binder);
		try {
			SingleLedControlActivity single = Robolectric.buildActivity(SingleLedControlActivity.class).setup().get();
			idle();
			// Joining the home network makes the lamp announce its serial over UDP. The control
			// screen must follow it to the station address, where the tap posts on true.
			lamp.joinHomeNetwork();
			lamp.await("announced");
			Thread.sleep(500);
			tap(single.findViewById(R.id.on_off));
			assertTrue(lamp.await("POST /state").contains("\"on\":true"));
		} finally {
			service.onUnbind(new Intent());
		}
	}
}
