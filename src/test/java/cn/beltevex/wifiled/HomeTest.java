/*
 * Checks the home screen against lamps stored through LedManager: the tiles, where each tap leads,
 * and that confirming exit stops the service the application started. A second test checks that a
 * changed colour is saved by updateItem and read back both by address and from the list.
 */
package cn.beltevex.wifiled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import cn.beltevex.wifiled.data.LedDB;
import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.modal.LedType;
import cn.beltevex.wifiled.protocol.LedCommand;
import cn.beltevex.wifiled.protocol.LedManager;
import cn.beltevex.wifiled.protocol.LedService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTest {

	@Test
	public void launcherShowsTheLampsOpensEachScreenAndExitStopsTheService() {
		// LedApplication.onCreate has already started LedService by the time the test runs.
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(LedService.class.getName(), service.getComponent().getClassName());
		store("客厅灯", LedType.KETING, "127.0.0.5");
		store("卧室灯", LedType.WOSHI, "127.0.0.6");

		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.led_grid);
		ListAdapter tiles = grid.getAdapter();
		// The grid frames the stored lamps, in store order, between a CONTROL tile and an ADD
		// tile.
		String[] names = { "控制", "客厅灯", "卧室灯", "添加灯" };
		LedType[] types = { LedType.CONTROL, LedType.KETING, LedType.WOSHI, LedType.ADD };
		assertEquals(names.length, tiles.getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((LedItem) tiles.getItem(i)).name);
			assertEquals(types[i], ((LedItem) tiles.getItem(i)).type);
		}

		// Views come straight from the adapter, so performClick reaches the listener LedAdapter
		// sets. The control tile opens the detail screen with an empty name.
		tiles.getView(0, null, grid).performClick();
		assertEquals("", nextIntent(main, DetailActivity.class).getStringExtra("name"));
		tiles.getView(2, null, grid).performClick();
		assertEquals("卧室灯", nextIntent(main, DetailActivity.class).getStringExtra("name"));
		tiles.getView(3, null, grid).performClick();
		nextIntent(main, AddLedActivity.class);
		main.findViewById(R.id.setting).performClick();
		nextIntent(main, SettingActivity.class);
		main.findViewById(R.id.saoyisao_tv).performClick();
		nextIntent(main, MipcaActivityCapture.class);

		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Drains due work, then moves the clock 300 ms ahead, so delayed work from the exit runs
		// before the stop is checked.
		idleFor(Duration.ofMillis(300));
		assertEquals(LedService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void aStoredLampReadsBackWithItsAddressAndLastColour() {
		LedItem led = store("客厅灯", LedType.KETING, "127.0.0.5");
		// The same object that store returned is changed in memory before updateItem is asked to
		// save it.
		led.lastLedColor = LedCommand.WARM_LIGHT;
		LedManager.getInstance().updateItem("客厅灯", 300);
		assertEquals("127.0.0.5", LedDB.getInstance().getLed("127.0.0.5").ip);
		assertEquals(LedCommand.WARM_LIGHT, LedDB.getInstance().getLedList().get(0).lastLedColor);
	}
}
