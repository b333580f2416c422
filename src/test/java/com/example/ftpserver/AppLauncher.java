/*
 * Drives the app from lines typed on standard input. A daemon thread queues the lines, and the
 * test thread polls that queue every 10 ms. It hands each command to Phone, then ticks the looper
 * so real time passes even with no input. After every tick, report compares the top text, the
 * notification and newly started activities against what it last printed and prints only the
 * changes. The loop ends at end of input or when the activity finishes, and then the app is left.
 */
package com.example.ftpserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorrorex.ftpserverplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The start. Robolectric stands in for the phone, and Phone does the host's part. It launches
 * MainActivity and reads the user's input from standard input, one line each: tap ID, type ID
 * TEXT, back, restart, wait SECONDS, shot FILE.png. It prints the top text box, the notification
 * and each activity the app starts. At end of input it leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	/**
	 * A distinct String object, so the identity check in the loop matches only this marker and
	 * never a typed line that reads "end of input".
	 */
	private static final String END = new String("end of input");
	private final Phone phone = new Phone();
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
				// Queued after the read loop ends or fails, so the main loop always gets a signal
				// to stop.
				lines.add(END);
			}
		});
		reader.setDaemon(true);
		reader.start();

		phone.onTick = new Runnable() {
			@Override
			public void run() {
				report();
			}
		};
		phone.launch();
		// poll returns null after 10 ms with no input. The loop still runs tick, so animations and
		// the server keep advancing while nobody types.
		for (String line; (line = lines.poll(10, TimeUnit.MILLISECONDS)) != END;) {
			if (line != null && !line.isEmpty()) {
				System.out.println("> " + line);
				// Splitting into at most three parts keeps the spaces in the TEXT of "type ID
				// TEXT".
				command(line.split(" ", 3));
			}
			phone.tick();
			// A Back press with no popup open finishes the activity, and that ends the session
			// early.
			if (phone.controller.get().isFinishing()) {
				break;
			}
		}
		phone.leave();
		System.out.println("(the app was left)");
	}

	private void command(String[] words) throws Exception {
		switch (words[0]) {
		case "tap":
			// The ID is looked up by name among the generated R.id fields. An unknown name throws,
			// and that ends run.
			phone.tap(R.id.class.getField(words[1]).getInt(null));
			break;
		case "type":
			phone.type(R.id.class.getField(words[1]).getInt(null), words.length > 2 ? words[2] : "");
			break;
		case "back":
			phone.back();
			break;
		case "restart":
			phone.leave();
			phone.launch();
			break;
		case "wait":
			// Seconds may be fractional, e.g. "wait 1.5" runs the looper for 1500 ms.
			phone.waitFor((long) (Double.parseDouble(words[1]) * 1000));
			break;
		case "shot":
			View screen = phone.controller.get().getWindow().getDecorView();
			// The bitmap takes the decor view's current size, and native graphics mode lets draw
			// produce real pixels for the PNG.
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

	/** Prints what a user would see change. */
	private void report() {
		Application app = RuntimeEnvironment.getApplication();
		// Drains every activity started since the last tick, such as the store link, so each one
		// is printed once.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			System.out.println("started activity: " + intent.getAction() + " " + intent.getData());
		}
		if (myViews.textbox_top_text != null && !myViews.textbox_top_text.getText().toString().equals(topText)) {
			topText = myViews.textbox_top_text.getText().toString();
			System.out.println("top text: " + topText);
		}
		String text = null;
		// With several notifications only the last one's title and text are kept, and text stays
		// null when there are none.
		for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			text = notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
		}
		// A null-safe comparison, so a line is printed only when the notification appears, changes
		// or disappears.
		if (text == null ? notificationText != null : !text.equals(notificationText)) {
			System.out.println(text == null ? "notification removed" : "notification: " + text);
			notificationText = text;
		}
	}
}
