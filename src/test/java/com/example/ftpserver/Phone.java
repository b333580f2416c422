package com.example.ftpserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The host's part, which Robolectric leaves out: the main looper runs in real time, and each
 * startService intent reaches myService (onCreate once, then onStartCommand) as Android would
 * hand it on. Input comes as a finger's touches and the Back key.
 */
public class Phone {

	public ActivityController<MainActivity> controller;
	public myService service;
	/** Runs after each step of the looper. */
	public Runnable onTick;
	private int startId;
	private long clock = System.currentTimeMillis();

	public MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		waitFor(1000);
		return controller.get();
	}

	public void leave() {
		controller.pause().stop().destroy();
		waitFor(500);
	}

	public void waitFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			tick();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the main looper up to now and delivers the services the app started. */
	public void tick() {
		long now = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
		clock = now;
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (service == null) {
				service = Robolectric.setupService(myService.class);
			}
			service.onStartCommand(intent, 0, ++startId);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (onTick != null) {
			onTick.run();
		}
	}

	/** A touch down and up at the view's centre. */
	public void tap(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		float x = location[0] + view.getWidth() / 2f;
		float y = location[1] + view.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		touch(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		touch(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		tick();
	}

	/** Robolectric's getCurrentFocus answers what the host sets: the window's focused view. */
	private void touch(MotionEvent event) {
		MainActivity activity = controller.get();
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
		activity.dispatchTouchEvent(event);
	}

	public void tap(int id) {
		tap(controller.get().findViewById(id));
	}

	/** A tap on the field, then its text as the keyboard leaves it. */
	public void type(int id, String text) {
		tap(id);
		((EditText) controller.get().findViewById(id)).setText(text);
	}

	public void back() {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		tick();
	}
}
