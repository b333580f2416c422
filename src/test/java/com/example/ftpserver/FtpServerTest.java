/*
 * Drives the FTP server through the app and checks it from outside with an Apache Commons Net
 * client on localhost. Each test launches MainActivity through AppCase, taps the knob and checks
 * the server, Const, the views and the notifications that follow. login and serves check logins
 * and real transfers. Other tests call FTPServer directly with a blocked port, or call myService
 * without the UI.
 */
package com.example.ftpserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

public class FtpServerTest extends AppCase {

	private static NotificationManager manager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static List<Notification> notifications() {
		return shadowOf(manager()).getAllNotifications();
	}

	/**
	 * Returns null when the server refuses the login, so tests can assert a refusal with
	 * assertNull. Passive mode has the client open the data connections.
	 */
	private static FTPClient login(int port, String user, String password) throws IOException {
		FTPClient client = new FTPClient();
		client.connect("127.0.0.1", port);
		client.enterLocalPassiveMode();
		if (!client.login(user, password)) {
			client.disconnect();
			return null;
		}
		// Binary type keeps the uploaded bytes unchanged, so the downloaded copy can be compared
		// exactly.
		client.setFileType(FTP.BINARY_FILE_TYPE);
		return client;
	}

	/** Uploads a file, lists it and downloads the same bytes. */
	private static void serves(FTPClient client) throws IOException {
		byte[] data = "the phone's file".getBytes();
		assertTrue(client.storeFile("sent.txt", new ByteArrayInputStream(data)));
		assertTrue(Arrays.asList(client.listNames()).contains("sent.txt"));
		ByteArrayOutputStream back = new ByteArrayOutputStream();
		assertTrue(client.retrieveFile("sent.txt", back));
		assertEquals(new String(data), back.toString());
		client.logout();
		client.disconnect();
	}

	@Test
	public void theKnobStartsTheServerAndShowsItsAddress() {
		launch();
		tapKnob();
		// Extra real time on top of tapKnob's 2500 ms, so every top text the start produces has
		// been recorded in topTexts before the checks.
		phone.waitFor(1500);

		assertTrue(myService.ftpServer.isRunning());
		assertTrue(Const.ftpServerOnline);
		// The expected host is what getIpAddress gives for an address of 0, followed by the
		// default port 2221.
		assertEquals("ftp://0.0.0.0:2221", Const.ftpServerAddress);
		assertTrue(topTexts.toString(), topTexts.containsAll(Arrays.asList("server online", "ftp://0.0.0.0:2221")));
		assertEquals(Const.POS_BELOW_ONTEXT, myViews.onoff_button.getTranslationX(), 0f);
		assertEquals(1f, myViews.circle_device.getScaleX(), 0f);
		assertEquals("Server Online", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("ftp://0.0.0.0:2221", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		assertNotNull(manager().getNotificationChannel(notifications().get(0).getChannelId()));
	}

	@Test
	public void aClientListsUploadsAndDownloadsUnderTheStorageRoot() throws IOException {
		launch();
		tapKnob();
		// The anonymous account was saved without a password, and the login here offers an
		// arbitrary one.
		serves(login(2221, "anonymous", "guest@"));
		// Both anonymous and named users are rooted at the storage directory, so the upload
		// appears there as a file.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "sent.txt").isFile());
	}

	@Test
	public void theStoredUserLogsInAndAnonymousIsRefusedWhenOff() throws IOException {
		// commit runs before launch, so startFTPServer reads these values when the knob is tapped.
		prefs().edit().putBoolean("com.example.ftpserver.spAnonymous", false).putString("com.example.ftpserver.spUsername", "ann")
				.putString("com.example.ftpserver.spPassword", "secret").commit();
		launch();
		tapKnob();
		// Anonymous login is disabled in the connection config and no anonymous user is saved, so
		// this login is refused.
		assertNull(login(2221, "anonymous", "guest@"));
		assertNull(login(2221, "ann", "wrong"));
		serves(login(2221, "ann", "secret"));
	}

	@Test
	public void aSecondTapStopsTheServerAndRemovesTheNotification() {
		launch();
		tapKnob();
		tapKnob();

		assertNull(myService.ftpServer);
		assertFalse(Const.ftpServerOnline);
		// After the stop, a plain socket can no longer connect to the old port.
		assertFalse(portOpen(2221));
		assertTrue(notifications().isEmpty());
		assertEquals("server offline", myViews.textbox_top_text.getText().toString());
		assertEquals(Const.POS_BELOW_OFFTEXT, myViews.onoff_button.getTranslationX(), 0f);
	}

	@Test
	public void aPortThatIsNoNumberIsShownAndTheKnobTurnsBack() {
		// "ftp" makes Integer.parseInt throw, which sends back the "port is not a number" message.
		prefs().edit().putString("com.example.ftpserver.spPort", "ftp").commit();
		launch();
		tapKnob();
		phone.waitFor(2000);

		assertTrue(topTexts.toString(), topTexts.contains("port is not a number"));
		assertEquals("server offline", myViews.textbox_top_text.getText().toString());
		assertEquals(Const.POS_BELOW_OFFTEXT, myViews.onoff_button.getTranslationX(), 0f);
		assertFalse(Const.ftpServerOnline);
		assertTrue(myViews.onoff_button.isClickable());
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void aPortInUseGivesAMessage() throws IOException {
		launch();
		// Holding the port with a ServerSocket makes the FTP listener's start throw inside
		// startFTPServer.
		try (ServerSocket taken = new ServerSocket(2221)) {
			// Built straight from the activity's Context, so the check covers only FTPServer, not
			// the service or UI.
			FTPServer server = new FTPServer(activity);
			assertEquals("port 2221 can't be opened", server.startFTPServer());
			// The failed start reset server to null, so isRunning is false.
			assertFalse(server.isRunning());
		}
	}

	@Test
	public void theNotificationBringsMainActivityBack() {
		launch();
		tapKnob();
		// The intent saved inside the notification's PendingIntent is the one a tap on the
		// notification would send.
		Intent intent = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
	}

	@Test
	public void serviceActionsAreMatchedIgnoringCase() {
		// Names match regardless of case, and a name that is not an action gives -1.
		assertEquals(myService.GetAction.STOPNOTIFICATION, myService.GetAction.GetActionNum("stopNotification"));
		assertEquals(myService.GetAction.KILLSELF, myService.GetAction.GetActionNum("KILLSELF"));
		assertEquals(-1, myService.GetAction.GetActionNum("RESTART"));
	}

	@Test
	public void aStickyRestartWithNoIntentDoesNothing() {
		// A null intent is what a sticky restart delivers. The service still asks for START_STICKY
		// and creates no server.
		assertEquals(Service.START_STICKY, Robolectric.setupService(myService.class).onStartCommand(null, 0, 1));
		assertNull(myService.ftpServer);
	}
}
