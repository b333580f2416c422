package com.example.ftpserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dorrorex.ftpserverplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The start. Robolectric stands in for the phone and this class does the host's part: it launches
 * MainActivity, keeps the main looper running in real time, hands each startService intent to
 * myService as Android would, and reads the user's input from standard input, one line each:
 * tap ID, type ID TEXT, back, restart, wait SECONDS, shot FILE.png. It prints the top text box,
 * the notification and each activity the app starts. At end of input it leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	private static final String END = new String("end of input");
	private ActivityController<MainActivity> controller;
	private myService service;
	private int startId;
	private long clock;
	private String topText;
	private String notificationText;

	@Test
	public void run() throws Exception {
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
					for (String line; (line = in.readLine()) != null;) {
						lines.add(line.trim());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				lines.add(END);
			}
		});
		reader.setDaemon(true);
		reader.start();

		clock = System.currentTimeMillis();
		launch();
		for (String line; (line = lines.poll(10, TimeUnit.MILLISECONDS)) != END;) {
			if (line != null && !line.isEmpty()) {
				System.out.println("> " + line);
				command(line.split(" ", 3));
			}
			tick();
			if (controller.get().isFinishing()) {
				break;
			}
		}
		leave();
	}

	private void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		waitFor(1000);
	}

	private void leave() {
		controller.pause().stop().destroy();
		waitFor(500);
		System.out.println("(the app was left)");
	}

	private void command(String[] words) throws Exception {
		MainActivity activity = controller.get();
		switch (words[0]) {
		case "tap":
			tap(activity.findViewById(R.id.class.getField(words[1]).getInt(null)));
			break;
		case "type":
			View field = activity.findViewById(R.id.class.getField(words[1]).getInt(null));
			tap(field);
			((EditText) field).setText(words.length > 2 ? words[2] : "");
			break;
		case "back":
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "restart":
			leave();
			launch();
			break;
		case "wait":
			waitFor((long) (Double.parseDouble(words[1]) * 1000));
			break;
		case "shot":
			View screen = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(words[1])) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("(saved " + words[1] + ")");
			break;
		default:
			System.out.println("(unknown command: " + words[0] + ")");
		}
	}

	/** A finger's touch down and up at the view's centre. */
	private void tap(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		float x = location[0] + view.getWidth() / 2f;
		float y = location[1] + view.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		controller.get().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		controller.get().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void waitFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			tick();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
		tick();
	}

	/** Runs the main looper up to now, delivers started services and prints what changed. */
	private void tick() {
		long now = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
		clock = now;

		Context app = RuntimeEnvironment.getApplication();
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (service == null) {
				service = Robolectric.setupService(myService.class);
			}
			service.onStartCommand(intent, 0, ++startId);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			System.out.println("started activity: " + intent.getAction() + " " + intent.getData());
		}

		if (myViews.textbox_top_text != null && !myViews.textbox_top_text.getText().toString().equals(topText)) {
			topText = myViews.textbox_top_text.getText().toString();
			System.out.println("top text: " + topText);
		}
		String text = null;
		for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			text = notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
		}
		if (text == null ? notificationText != null : !text.equals(notificationText)) {
			System.out.println(text == null ? "notification removed" : "notification: " + text);
			notificationText = text;
		}
	}
}
