/*
 * Opens each popup of the main screen by tapping its button and checks that it shows and closes,
 * and what its controls store. open taps a view and gives the popup animation 600 ms of real time.
 * A popup counts as shown only when it is visible at full scale. Settings tests edit fields while
 * the server runs and check that leaving the fields stores them and restarts the server only when
 * a value changed. The rate-me test sets the stored entry count before each launch, because each
 * launch adds one.
 */
package com.example.ftpserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrorex.ftpserverplus.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

public class PopupsTest extends AppCase {

	/**
	 * Also used for taps that close a popup, since closing needs the same animation time.
	 */
	private void open(int button) {
		phone.tap(button);
		phone.waitFor(600);
	}


	@Test
	public void settingsClosesOnATouchOutsideAndOnBack() {
		launch();
		open(R.id.button_settings);
		assertTrue(shown(myViews.popup_window_settings));
		// A tap on the top text box counts as a touch outside the settings popup, which closes it.
		open(R.id.textbox_top_text);
		assertFalse(shown(myViews.popup_window_settings));
		// Closing the popup also clears the record of which bottom button is active.
		assertNull(Const.currentButton.btnName);

		open(R.id.button_settings);
		// Back closes the open popup instead of finishing the activity.
		phone.back();
		phone.waitFor(600);
		assertFalse(shown(myViews.popup_window_settings));
		assertFalse(activity.isFinishing());
		// with no popup open, Back leaves as usual
		phone.back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theAnonymousSwitchFlipsAndIsStored() {
		launch();
		open(R.id.button_settings);
		assertEquals("ON", myViews.onoff_anonymous_text.getText().toString());

		open(R.id.onoff_anonymous);
		assertFalse(prefs().getBoolean("com.example.ftpserver.spAnonymous", true));
		assertEquals("OFF", myViews.onoff_anonymous_text.getText().toString());

		open(R.id.onoff_anonymous);
		assertTrue(prefs().getBoolean("com.example.ftpserver.spAnonymous", false));
		assertEquals("ON", myViews.onoff_anonymous_text.getText().toString());
	}

	@Test
	public void fieldsAreStoredOnLeavingAndRestartTheOnlineServer() {
		launch();
		tapKnob();
		open(R.id.button_settings);
		// type taps the field first, so focus moves from field to field as it would under a
		// finger.
		phone.type(R.id.input_port, "2121");
		phone.type(R.id.input_username, "ann");
		phone.type(R.id.input_password, "secret");
		// A tap on the popup's title takes focus off the last field, which stores the fields and
		// restarts the running server.
		phone.tap(R.id.popup_settings_title_text);
		phone.waitFor(1000);

		assertEquals("2121", prefs().getString("com.example.ftpserver.spPort", null));
		assertEquals("ann", prefs().getString("com.example.ftpserver.spUsername", null));
		assertEquals("secret", prefs().getString("com.example.ftpserver.spPassword", null));
		assertEquals(2121, myService.ftpServer.getPort());
		assertTrue(portOpen(2121));
		// The restart moved the listener from 2221 to 2121, so only the new port accepts
		// connections.
		assertFalse(portOpen(2221));
		assertTrue(Const.ftpServerOnline);
	}

	@Test
	public void onlyARealChangeRestartsTheServer() {
		launch();
		tapKnob();
		FTPServer server = myService.ftpServer;
		open(R.id.button_settings);
		// Both values equal what the server started with, the default port and an empty username.
		// With no real change, myService.ftpServer stays the same instance.
		phone.type(R.id.input_port, "2221");
		phone.type(R.id.input_username, "");
		phone.tap(R.id.popup_settings_title_text);
		phone.waitFor(500);
		assertSame(server, myService.ftpServer);
	}

	@Test
	public void helpButtonsMoveTheSelection() {
		launch();
		open(R.id.button_help);
		assertTrue(shown(myViews.popup_window_help));
		RelativeLayout windows = myViews.popup_help_windows_button;
		RelativeLayout mac = myViews.popup_help_mac_button;

		open(R.id.popup_help_mac_button);
		assertSame(mac, Const.currentHelpButton.view);
		assertEquals(1f, mac.getChildAt(1).getAlpha(), 0f);
		assertEquals(0f, windows.getChildAt(1).getAlpha(), 0f);
		// The highlight moves by the distance between the two buttons' left edges, measured from
		// the Windows button.
		assertEquals(mac.getLeft() - windows.getLeft(), myViews.popup_help_button_background.getTranslationX(), 0f);

		open(R.id.popup_help_linux_button);
		open(R.id.popup_help_windows_button);
		// Returning to Windows brings the highlight back to offset 0 and fades the other buttons'
		// second child out.
		assertEquals(0f, myViews.popup_help_button_background.getTranslationX(), 0f);
		assertEquals(0f, mac.getChildAt(1).getAlpha(), 0f);

		open(R.id.button_help);
		assertFalse(shown(myViews.popup_window_help));
	}

	@Test
	public void aboutFollowsTheHourAndItsLinksAreLive() {
		TimeZone zone = TimeZone.getDefault();
		try {
			// Noon gets profile_about_v1, and 04:00 gets profile_about_v2.
			MainActivityTest.atHour(12);
			launch();
			open(R.id.button_about);
			assertTrue(shown(myViews.popup_window_about));
			assertEquals(R.drawable.profile_about_v1, shadowOf(myViews.popup_rateme_profile.getBackground()).getCreatedFromResId());
			// Children 2 and 3 of the about text are links, each holding exactly one URL and
			// handling taps with LinkMovementMethod.
			for (int child = 2; child < 4; child++) {
				TextView link = (TextView) myViews.popup_about_context.getChildAt(child);
				assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
				assertEquals(1, link.getUrls().length);
			}
			phone.leave();

			MainActivityTest.atHour(4);
			launch();
			assertEquals(R.drawable.profile_about_v2, shadowOf(myViews.popup_rateme_profile.getBackground()).getCreatedFromResId());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void rateMeOpensOnEveryFifthEntryUntilRated() {
		// A stored 3 becomes entry 4 at launch, so no popup appears. The next launch makes entry
		// 5, which shows it.
		prefs().edit().putInt("com.example.ftpserver.spNumOfEnters", 3).commit();
		launch();
		phone.waitFor(1500);
		assertFalse(shown(myViews.popup_window_rateme));
		phone.leave();

		launch();
		phone.waitFor(1500);
		assertTrue(shown(myViews.popup_window_rateme));
		// The left button only closes the popup. It starts no activity and leaves the app unrated.
		open(R.id.popup_rateme_left_button);
		assertFalse(shown(myViews.popup_window_rateme));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(prefs().getBoolean("com.example.ftpserver.spAppWasRated", false));
		phone.leave();

		// A stored 9 becomes entry 10, another multiple of five.
		prefs().edit().putInt("com.example.ftpserver.spNumOfEnters", 9).commit();
		launch();
		phone.waitFor(1500);
		open(R.id.popup_rateme_right_button);
		phone.waitFor(500);
		assertFalse(shown(myViews.popup_window_rateme));
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.dorrorex.ftpserverplus", store.getDataString());
		// The app is marked rated only after about 4.5 s of real time following the store link.
		phone.waitFor(4500);
		assertTrue(prefs().getBoolean("com.example.ftpserver.spAppWasRated", false));
		phone.leave();

		// A stored 14 would become entry 15, but the app is rated now, so the popup stays closed.
		prefs().edit().putInt("com.example.ftpserver.spNumOfEnters", 14).commit();
		launch();
		phone.waitFor(1500);
		assertFalse(shown(myViews.popup_window_rateme));
	}

	@Test
	public void aResumedAppIsNotMarkedRated() {
		// A stored 4 becomes entry 5, so the popup opens. A pause and resume before the 4.5 s have
		// passed keeps the app from being marked rated.
		prefs().edit().putInt("com.example.ftpserver.spNumOfEnters", 4).commit();
		launch();
		phone.waitFor(1500);
		open(R.id.popup_rateme_right_button);
		phone.waitFor(500);
		phone.controller.pause().resume();
		phone.waitFor(4500);
		assertFalse(prefs().getBoolean("com.example.ftpserver.spAppWasRated", false));
	}
}
