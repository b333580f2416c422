/*
 * Background service that owns the single FTPServer instance, held in a static field that
 * myFunctions also reads. Each start command carries an action string, which GetAction maps to a
 * number for dispatch. Starting replaces any running server, sets Const.ftpServerAddress and posts
 * an ongoing notification on success, and broadcasts the outcome on a separate thread. The other
 * actions stop the server, cancel the notification, or do both and end the service. Binding is not
 * supported.
 */
package com.example.ftpserver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dorrorex.ftpserverplus.R;

public class myService extends Service {

	/**
	 * Shared with myFunctions, which reads its address and port; null until a server is started
	 * and again after stopFTP.
	 */
	public static FTPServer ftpServer = null;
	private NotificationManager myNotificationManager;
	private Notification notification;

	// BROADCASTS
	public static final String STARTFTP = "STARTFTP";
	public static final String STOPFTP = "STOPFTP";
	public static final String STOPNOTIFICATION = "STOPNOTIFICATION";
	public static final String KILLSELF = "KILLSELF";

	/**
	 * Extra keys used by BroadcastThread; STRMESSAGE carries the start error text.
	 */
	public static final String STRMESSAGE = "STRMESSAGE";
	public static final String INTMESSAGE = "INTMESSAGE";

	// MAKE BROADCASTS INT FOR SWITCH
	public static class GetAction {
		public static final int STARTFTP = 0;
		public static final int STOPFTP = 1;
		public static final int STOPNOTIFICATION = 2;
		public static final int KILLSELF = 3;

		/**
		 * Matches the four action names ignoring case; any other string returns -1, which
		 * onStartCommand ignores.
		 */
		public static int GetActionNum(String action) {

			// Check what action it is.
			if (action.equalsIgnoreCase("STARTFTP")) {
				return GetAction.STARTFTP;

			} else if (action.equalsIgnoreCase("STOPFTP")) {
				return GetAction.STOPFTP;

			} else if (action.equalsIgnoreCase("STOPNOTIFICATION")) {
				return GetAction.STOPNOTIFICATION;

			} else if (action.equalsIgnoreCase("KILLSELF")) {
				return GetAction.KILLSELF;

			} else {
				return -1;
			}

		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A sticky service restarted after its process was killed gets a null intent: nothing to do.
		switch (intent == null ? -1 : GetAction.GetActionNum(intent.getAction())) {
		case GetAction.STARTFTP:
			startFTP();
			break;
		case GetAction.STOPFTP:
			stopFTP();
			break;
		case GetAction.STOPNOTIFICATION:
			stopNotification();
			break;
		case GetAction.KILLSELF:
			killSelf();
			break;
		default:
			break;
		}

		return super.onStartCommand(intent, flags, startId);

	}

	/**
	 * Sends one broadcast off the calling thread. A null strMessage or a negative intMessage
	 * leaves that extra out, so -1 means no number is attached.
	 */
	public class BroadcastThread extends Thread {
		private String action;
		private String strMessage;
		private int intMessage;

		public BroadcastThread(String action, String strMessage, int intMessage) {
			this.action = action;
			this.strMessage = strMessage;
			this.intMessage = intMessage;
		}

		@Override
		public void run() {
			Intent myIntent = new Intent();
			myIntent.setAction(action);
			if (strMessage != null) {
				myIntent.putExtra(STRMESSAGE, strMessage);
			}
			if (intMessage >= 0) {
				myIntent.putExtra(INTMESSAGE, intMessage);
			}
			sendBroadcast(myIntent);
		}
	}

	private void startFTP() {

		// Stops and drops any earlier server first, so only one instance runs and the static field
		// never points at an old one.
		stopFTP();

		// START FTP SERVER
		ftpServer = new FTPServer(getApplicationContext());
		String errorStr = ftpServer.startFTPServer();

		// The address and notification are set only on success; on failure errorStr goes out in
		// the broadcast instead, so receivers find STRMESSAGE only then.
		if (errorStr == null) {
			// FTP ADDRESS
			Const.ftpServerAddress = "ftp://" + ftpServer.getIpAddress()
					+ ":" + ftpServer.getPort();

			// START NOTIFICATION
			startNotification();
		}

		// Broadcast the result of starting the FTP server
		BroadcastThread broadcastThread = new BroadcastThread(STARTFTP,
				errorStr, -1);
		broadcastThread.start();

	}

	private void stopFTP() {
		if (ftpServer != null && ftpServer.isRunning()) {
			ftpServer.stopFTPServer();
		}
		// Cleared even when the server was not running, so a failed start also leaves no instance
		// behind.
		ftpServer = null;
	}

	/**
	 * Stops the server before removing its notification, then ends the service.
	 */
	private void killSelf() {
		stopFTP();
		stopNotification();
		this.stopSelf();
	}

	public void startNotification() {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);

		RemoteViews rv = new RemoteViews(this.getPackageName(),
				R.layout.notification);

		rv.setTextViewText(R.id.notification_ftp_address,
				Const.ftpServerAddress);

		// set text sizes
		rv.setFloat(R.id.notification_ftp_address, "setTextSize",
				ResponsiveText.resText(25.0F));

		mBuilder.setContentTitle("Server Online");
		mBuilder.setContentText(Const.ftpServerAddress);
		mBuilder.setTicker(Const.ftpServerAddress);
		mBuilder.setSmallIcon(R.drawable.ic_appicon);
		mBuilder.setContent(rv);

		// Tapping the notification reopens the main activity; CLEAR_TOP with SINGLE_TOP reuses an
		// existing instance instead of stacking a new one.
		Intent notificationIntent = new Intent(Const.mainActivity,
				Const.mainActivity.getClass());
		notificationIntent.putExtra("notificationId", R.string.notificationid); // pass a notification id to the intent
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		// Android 12 and later require a mutability flag on every PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(contentIntent);
		// Add as notification
		myNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = mBuilder.build();
		// From Android 8 a notification is posted in a channel, which this builder can't set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			myNotificationManager.createNotificationChannel(new NotificationChannel("server", "Server", NotificationManager.IMPORTANCE_LOW));
			notification = Notification.Builder.recoverBuilder(this, notification).setChannelId("server").build();
		}
		// Set on the object that is finally posted, so the user can't swipe the notification away
		// while the server runs.
		notification.flags |= Notification.FLAG_ONGOING_EVENT
				| Notification.FLAG_NO_CLEAR;
		// stopNotification passes the same id to cancel; the two must match.
		myNotificationManager.notify(R.string.notificationid, notification);

	}

	public void stopNotification() {
		try {
			// Null when startNotification never ran, e.g. after a failed start; any exception from
			// cancel is ignored.
			if (myNotificationManager != null) {
				myNotificationManager.cancel(R.string.notificationid);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
