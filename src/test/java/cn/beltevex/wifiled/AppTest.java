/*
 * Gives the tests helpers to store lamps, drain the main looper, follow the activity an action
 * started and send raw touches. endApp undoes the state that outlives one test's app.
 */
package cn.beltevex.wifiled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.modal.LedType;
import cn.beltevex.wifiled.protocol.LedManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test runs in a new app, started from the manifest's Application. The process-wide
 * LedManager is dropped after each test, as a new process would drop it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected LampStandIn lamp;

	@After
	public void endApp() throws Exception {
		if (lamp != null) {
			lamp.stop();
		}
		// Sets the private static field instance to null, so the next getInstance builds a new
		// manager.
		Field instance = LedManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static LedItem store(String name, LedType type, String ip) {
		LedItem led = new LedItem();
		led.name = name;
		led.type = type;
		led.ip = ip;
		// The lamp is stored through LedManager. The same object is returned, so a test can change
		// it and save it again.
		LedManager.getInstance().addLed(led);
		return led;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/** Runs the main looper's due work until the condition holds, in real time, for up to 15 s. */
	static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			// fail throws, which ends the loop. Until then it sleeps 50 ms and drains due work, so
			// a condition that turns true on the third poll returns after about 150 ms.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(50);
			idle();
		}
	}

	/** The activity that from started last, checked to be of the class, then created. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, nextIntent(from, cls)).setup().get();
	}

	static Intent nextIntent(Activity from, Class<?> cls) {
		// getNextStartedActivity consumes the intent, so successive calls walk through the started
		// activities in order. The class check fails the test on a mismatch.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static void tap(View view) {
		// Sends a raw down and up at (1, 1) through dispatchTouchEvent, so touch handling runs
		// instead of a direct performClick.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}
}
