/*
 * Offers four choices for the lamp named by the extra: cancel, 30 minutes, 60 minutes, or a time
 * picker read as a duration. Every choice goes through setTimer. setTimer first drops the lamp's
 * pending runnable from the shared handler and map, then, for a positive duration, posts a new one
 * that sends OFF. The handler and map are static and shared by every instance of this screen, so
 * opening it again for the same lamp replaces that lamp's timer.
 */
package cn.beltevex.wifiled;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TimePicker;

import cn.beltevex.wifiled.adapter.OptionAdapter;
import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.protocol.LedCommand;
import cn.beltevex.wifiled.protocol.LedControlEx;
import cn.beltevex.wifiled.protocol.LedManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Switches the lamp named by the "name" extra off after the chosen time. The timers run on the
 * main looper, so they outlive this screen; one lamp has at most one pending timer.
 */
public class AutoLightOffActivity extends Activity {

	private static final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Keyed by lamp name. It holds exactly the runnables still pending on mHandler: setTimer adds
	 * and removes entries together with the posts, and each runnable removes its own entry when it
	 * runs.
	 */
	private static final Map<String, Runnable> mTimers = new HashMap<String, Runnable>();

	private String ledName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atuo_light_off);
		ledName = getIntent().getStringExtra("name");

		findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ArrayList<String> list = new ArrayList<String>();
		list.add(getString(R.string.time_no));
		list.add(getString(R.string.time_half_hour));
		list.add(getString(R.string.time_one_hour));
		list.add(getString(R.string.time_user_defined));
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(new OptionAdapter(this, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					setTimer(0);
					break;
				case 1:
					setTimer(30);
					break;
				case 2:
					setTimer(60);
					break;
				default:
					new TimePickerDialog(AutoLightOffActivity.this, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							// The picked clock time is read as hours and minutes of delay: 1:30
							// gives 90 minutes, and 0:00 gives 0, which only cancels.
							setTimer(hourOfDay * 60 + minute);
						}
					}, 0, 30, true).show();
					break;
				}
			}
		});
	}

	/**
	 * Cancels the lamp's pending timer; a positive number of minutes sets a new one.
	 */
	private void setTimer(int minutes) {
		final String name = ledName;
		Runnable old = mTimers.remove(name);
		if (old != null) {
			mHandler.removeCallbacks(old);
		}
		if (minutes <= 0) {
			return;
		}
		Runnable off = new Runnable() {
			@Override
			public void run() {
				mTimers.remove(name);
				LedItem led = LedManager.getInstance().getLed(name);
				if (led != null) {
					// The lamp is looked up again when the timer fires, so a lamp removed in the
					// meantime is skipped; it is handed to initCurrentLed before OFF is sent
					// through the same LedControlEx instance.
					LedControlEx.getInstance().initCurrentLed(led);
					LedControlEx.getInstance().setWifiLedState(LedCommand.OFF);
				}
			}
		};
		mTimers.put(name, off);
		// minutes * 60 is computed as an int, then * 1000L widens it to long; 90 minutes gives
		// 5,400,000 ms.
		mHandler.postDelayed(off, minutes * 60 * 1000L);
	}
}
