/*
 * Stores one lamp for each non-empty name in the lamps property, all of type KETING at one fixed
 * address. It then launches MainActivity with the package's launcher intent and prints each grid
 * tile's name and type.
 */
package cn.beltevex.wifiled;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.modal.LedType;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start, not a test: starts the app in Robolectric from its launcher, after the Application,
 * with the lamps named in -Dlamps (comma separated) stored as a user would have added them, and
 * prints what the home screen holds. Run it as the README says; the test run leaves it out.
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		for (String name : System.getProperty("lamps", "").split(",")) {
			// Empty names, such as those between two adjacent commas, are skipped.
			if (!name.isEmpty()) {
				store(name, LedType.KETING, "127.0.0.5");
			}
		}
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		ListAdapter tiles = ((GridView) main.findViewById(R.id.led_grid)).getAdapter();
		System.out.println("Home screen of " + main.getString(R.string.app_name) + ":");
		for (int i = 0; i < tiles.getCount(); i++) {
			// The grid adapter's items are LedItem; any other item type would throw a
			// ClassCastException here.
			LedItem tile = (LedItem) tiles.getItem(i);
			System.out.println("  tile " + i + ": " + tile.name + " (" + tile.type + ")");
		}
	}
}
