/*
 * Helpers that tie the on/off button to the FTP service. startFtpServer saves the running server's
 * address and port, then asks the main activity to start the service. The service later reports
 * back through feedback_startFtpServer, which compares the new address with the saved one and
 * pushes messages onto Const.stringStack for the top text box. Also holds dp/px conversion,
 * device-name shortening, a delayed button click and a background loop that draws server lines
 * while the server is online.
 */
package com.example.ftpserver;

import android.content.res.Resources;
import android.os.Build;

public class myFunctions {
	
	/**
	 * Address and port of the server that was running before the last startFtpServer call, or null
	 * if none was running; feedback_startFtpServer reads them to spot a changed address.
	 */
	private static String ipAddressBefore;
	private static String portBefore;

	public static int dpToPx(int dp) {

	    // Truncates toward zero: at density 2.625, 10 dp gives 26.25, returned as 26 px.
	    return (int) (dp * Resources.getSystem().getDisplayMetrics().density);

	}
	
	public static int pxToDp(int px) {

	    return (int) (px / Resources.getSystem().getDisplayMetrics().density);

	}
	
	public static void startFtpServer() {

		// Cleared first so values from an earlier start are never compared against the new server
		// when nothing is running now.
		ipAddressBefore = null;
		portBefore = null;
		
		if (myService.ftpServer != null && myService.ftpServer.isRunning()) {
			ipAddressBefore = myService.ftpServer.getIpAddress();
			portBefore = String.valueOf(myService.ftpServer.getPort());
		}
		
		// START FTP SERVER SERVICE
		Const.mainActivity.StartFtpService();

	}
	
	public static String feedback_startFtpServer(String errorStr) {
		
		boolean startFunc = true;
		
		// If the list already holds text, the top-text animation is not started again below; the
		// new entries are only added to it.
		if (Const.stringStack.size() > 0) {
			startFunc = false;
		}

		if (errorStr == null) {
			// On a first start the address is inserted at index 0 after "server online", so it
			// ends up first in the list, followed by "server online".
			if (!Const.ftpServerOnline) {
				// INSERT STRING "Server Online" TO STRING ARRAY STACK - Index: 0
				Const.stringStack.add(0, "server online");

				// INSERT STRING "Address" TO STRING ARRAY STACK - Index: 0
				Const.stringStack.add(0, Const.ftpServerAddress);

				// ANIMATE ADDRESS DEVICE CIRCLE
				myAnimations.anim_circle_device(true, Const.ANIM_DURATION_DEVICE_SHOW, Const.ANIM_DURATION_DEVICE_SHOW_NAME);
			}

			// show the address again if it changed since the previous start
			if ((ipAddressBefore != null && !ipAddressBefore
					.equalsIgnoreCase(myService.ftpServer.getIpAddress()))
					|| (portBefore != null && !portBefore
							.equalsIgnoreCase(String
									.valueOf(myService.ftpServer.getPort())))) {
				// Reached when a server was already running and its address changed, e.g. port
				// saved as "2121" and now 2221; both sides are compared as strings, ignoring case.
				Const.stringStack.add(0, Const.ftpServerAddress);
			}

			// ANIMATE TOP TEXTBOX
			if (startFunc) {
				myAnimations.anim_top_text(myViews.textbox_top_text,
						Const.stringStack, Const.ANIM_DURATION_TOP_TEXTBOX_TEXT, Const.ANIM_DURATION_TOP_TEXTBOX_TEXT_STAY);
			}

		}
		
		if (errorStr != null) {
			// Prevent spam to onoff button
			myViews.onoff_button.setClickable(false);
			// The button was made unclickable just above; the delayed click below fires after 1000
			// ms through performClick.
			Const.stringStack.add(0, errorStr);
			if (startFunc) {
				myAnimations.anim_top_text(myViews.textbox_top_text,
						Const.stringStack, Const.ANIM_DURATION_TOP_TEXTBOX_TEXT, Const.ANIM_DURATION_TOP_TEXTBOX_TEXT_STAY);
			}
			myFunctions.waitAndThenClickOnOffButton(1000);
		}
		
		Const.ftpServerOnline = true;
		
		// Returns the argument unchanged; null means the start succeeded.
		return errorStr;

	}
	
	public static void stopFtpServer() {
		
		// STOP FTP SERVER SERVICE
		Const.mainActivity.StopFtpService();
		
		// REMOVE NOTIFICATION
		Const.mainActivity.StopNotification();
		
	}
	
	/**
	 * Sleeps on a new thread so the caller isn't blocked, then posts the click to Const.myHandler
	 * so it runs on that handler's thread; an interrupt only prints the trace, and the click still
	 * happens.
	 */
	public static void waitAndThenClickOnOffButton(final int waitTime) {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				try {
					Thread.sleep(waitTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				Const.myHandler.post(new Runnable() {
					@Override
					public void run() {
						myViews.onoff_button.performClick();
					}
				});
				
			}
		}).start();

	}
	
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String deviceName = ""; 
		// Avoids repeating the maker: model "Pixel 7" from "Google" gives "Google Pixel 7", while
		// a model that already starts with the maker is used as is; the check is case-sensitive.
		if (model.startsWith(manufacturer)) {
			deviceName = model;
		} else {
			deviceName = manufacturer + " " + model;
		}
		
		// Names over 26 characters keep their first 26 and get "...", making 29 characters in all.
		if (deviceName.length() > 26) {

			String limitedDeviceName = "";

			for (int x = 0; x < 26; x++) {
				limitedDeviceName += deviceName.substring(x, (x + 1));
			}

			limitedDeviceName += "...";

			deviceName = limitedDeviceName;

		}
		return deviceName;
	}
	
	/**
	 * The loop checks Const.ftpServerOnline before each pass and posts createServerLine to
	 * Const.myHandler about every 500 ms, so it ends within one pass after the flag turns false.
	 */
	public static void createAndAnimateServerLine() {
		Thread t = new Thread(new Runnable() {
            public void run()
            {
                while(Const.ftpServerOnline) {

                	Const.myHandler.post(new Runnable() {
    					@Override
    					public void run() {
    						myAnimations.createServerLine();
    					}
    				});

                	try {
    					Thread.sleep(500L);
    				} catch (InterruptedException e) {
    					e.printStackTrace();
    				}
                }
            }
        });
		t.setPriority(Thread.MAX_PRIORITY);
        t.start();
	}
	
}
