/*
 * Checks what MainActivity does at launch, at leave and from the options menu. It covers the
 * knob's starting place, popup fragments, the entry count in preferences and the colours chosen by
 * the local hour. atHour sets the hour by installing a time zone whose offset puts the current UTC
 * hour at the requested local hour. Tests that use it restore the previous default zone in
 * finally, because the zone is global to the JVM.
 */
package com.example.ftpserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.Menu;
import android.view.View;

import com.dorrorex.ftpserverplus.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowApplication;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class MainActivityTest extends AppCase {

	@Test
	public void launchShowsTheMainScreenAndCountsTheEntry() {
		launch();

		assertEquals("OFF", myViews.offText.getText().toString());
		assertEquals("ON", myViews.onText.getText().toString());
		assertEquals(myFunctions.getDeviceName(), myViews.device_name.getText().toString());
		assertTrue(myViews.onoff_button.getWidth() > 0);
		// The settings button is as wide as the bottom bar is high.
		assertEquals(myViews.buttom_nav.getHeight(), myViews.button_settings.getWidth());
		// the knob sits under OFF
		assertEquals(Const.POS_BELOW_OFFTEXT, myViews.onoff_button.getTranslationX(), 0f);
		// ON lies to the right of OFF, so a started server moves the knob to a larger
		// translationX.
		assertTrue(Const.POS_BELOW_ONTEXT > Const.POS_BELOW_OFFTEXT);
		// the popup fragments are in their frames, closed
		assertNotNull(activity.findViewById(R.id.popup_settings_title_text));
		assertNotNull(activity.findViewById(R.id.popup_rateme_title_text));
		assertEquals(View.GONE, myViews.popup_window_help.getVisibility());
		// Preferences start empty, so the first launch counts 1 entry and a relaunch counts 2.
		assertEquals(1, prefs().getInt("com.example.ftpserver.spNumOfEnters", 0));

		phone.leave();
		launch();
		assertEquals(2, prefs().getInt("com.example.ftpserver.spNumOfEnters", 0));
	}

	@Test
	public void aRatedAppCountsNoMoreEntries() {
		// Once spAppWasRated is true, launch leaves the stored count at 7.
		prefs().edit().putBoolean("com.example.ftpserver.spAppWasRated", true).putInt("com.example.ftpserver.spNumOfEnters", 7).commit();
		launch();
		assertEquals(7, prefs().getInt("com.example.ftpserver.spNumOfEnters", 0));
	}

	@Test
	public void leavingTheAppStopsTheServerAndTheReceiver() {
		launch();
		tapKnob();
		assertTrue(myService.ftpServer.isRunning());
		FTPServer server = myService.ftpServer;

		// Leaving destroys the activity, and that alone stops the server, clears the notification
		// and unregisters the receiver.
		phone.leave();

		assertNull(myService.ftpServer);
		assertFalse(server.isRunning());
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(manager).size());
		// No receiver that remains registered still listens for the STARTFTP action.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(wrapper.intentFilter.hasAction("STARTFTP"));
		}
	}

	@Test
	public void theOptionsMenuHoldsSettingsAndConsumesIt() {
		launch();
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
		// clickMenuItem returns true only when the activity reports the item as handled.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
	}

	@Test
	public void theMainScreenFollowsTheHour() {
		TimeZone zone = TimeZone.getDefault();
		try {
			// 23:00 gets the night drawables and white text.
			atHour(23);
			launch();
			assertEquals(R.drawable.circle_device_night, shadowOf(myViews.circle_device_circle.getBackground()).getCreatedFromResId());
			assertEquals(R.drawable.moon_light, shadowOf(myViews.small_box_background.getBackground()).getCreatedFromResId());
			assertEquals(activity.getResources().getColor(R.color.WHITE), myViews.device_name.getCurrentTextColor());
			assertEquals(R.drawable.server_line_white, Const.serverLineBackground);
			phone.leave();

			// 06:00 gets the day drawables and gray text.
			atHour(6);
			launch();
			assertEquals(R.drawable.circle_device, shadowOf(myViews.circle_device_circle.getBackground()).getCreatedFromResId());
			assertEquals(R.drawable.day_light, shadowOf(myViews.small_box_background.getBackground()).getCreatedFromResId());
			assertEquals(activity.getResources().getColor(R.color.M_GRAY), myViews.device_name.getCurrentTextColor());
			assertEquals(R.drawable.server_line_blue, Const.serverLineBackground);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** Makes the local hour the given one, by the time zone. */
	static void atHour(int hour) {
		// The current UTC hour, 0 to 23, from whole hours since the epoch.
		long utcHour = System.currentTimeMillis() / 3600000 % 24;
		// The offset in milliseconds puts the current UTC hour at the wanted local hour. For
		// example, at 14 UTC, atHour(23) gives +9 h (32400000) and atHour(6) gives -8 h
		// (-28800000).
		TimeZone.setDefault(new SimpleTimeZone((int) ((hour - utcHour) * 3600000), "test"));
	}
}
