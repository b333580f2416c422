package com.example.ftpserver;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app from MainActivity on a Phone. Const, myViews and myService.ftpServer are static and
 * outlive a test in Robolectric's sandbox, so each test starts from a fresh process's values.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	protected final Phone phone = new Phone();
	protected MainActivity activity;
	/** Every text the top text box showed. */
	protected final List<String> topTexts = new ArrayList<String>();

	@Before
	public void freshProcess() {
		Const.ftpServerOnline = false;
		Const.stringStack.clear();
		Const.currentButton = new Models.CurrentButton();
		myService.ftpServer = null;
		myViews.textbox_top_text = null;
		ReflectionHelpers.setStaticField(myAnimations.class, "buttonOnTheLeft", true);
		phone.onTick = new Runnable() {
			@Override
			public void run() {
				if (myViews.textbox_top_text != null) {
					String text = myViews.textbox_top_text.getText().toString();
					if (topTexts.isEmpty() || !topTexts.get(topTexts.size() - 1).equals(text)) {
						topTexts.add(text);
					}
				}
			}
		};
	}

	@After
	public void leaveApp() {
		if (phone.controller != null && !phone.controller.get().isDestroyed()) {
			phone.leave();
		}
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.example.ftpserver", Context.MODE_PRIVATE);
	}

	protected void launch() {
		activity = phone.launch();
	}

	/** A tap on the knob and the wait for its turn, the server's start and the top text. */
	protected void tapKnob() {
		phone.tap(myViews.onoff_button);
		phone.waitFor(2500);
	}

	protected static boolean portOpen(int port) {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	protected static boolean shown(View popup) {
		return popup.getVisibility() == View.VISIBLE && popup.getScaleX() == 1f;
	}
}
