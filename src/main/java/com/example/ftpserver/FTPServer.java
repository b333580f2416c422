/*
 * Reads the port, anonymous flag, username and password from Const.prefs and builds an Apache
 * FtpServer with one listener on that port. Its user manager holds an anonymous user, the named
 * user, or both, each rooted at the external storage directory with write permission, and then the
 * server starts. startFTPServer has to run before stopFTPServer, which stops the server it
 * created. isRunning and getPort report on the latest start attempt, and getIpAddress formats the
 * Wi-Fi address for display.
 */
package com.example.ftpserver;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.util.Collections;

/**
 * Serves the device's storage root over FTP with Apache FtpServer, using the port, login and
 * anonymous settings that Fragment_Settings stores.
 */
public class FTPServer {

	/**
	 * Used only to reach the Wi-Fi system service in getIpAddress.
	 */
	private final Context context;
	/**
	 * Stays null until a start succeeds and is set back to null when a start fails, so isRunning
	 * answers false in both cases.
	 */
	private FtpServer server = null;
	/**
	 * Set before the server is built, so a failed start's message and getPort still name the port
	 * that was tried.
	 */
	private int port;

	public FTPServer(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when the server started, otherwise a short message for the top text box.
	 */
	public String startFTPServer() {
		String portStr = Const.prefs.getString("com.example.ftpserver.spPort", "2221");
		try {
			// A non-numeric value such as "ftp" ends here with a message, and no server is built.
			port = Integer.parseInt(portStr);
		} catch (NumberFormatException e) {
			return "port is not a number";
		}

		File home = Environment.getExternalStorageDirectory();
		home.mkdirs();
		boolean anonymous = Const.prefs.getBoolean("com.example.ftpserver.spAnonymous", true);
		String username = Const.prefs.getString("com.example.ftpserver.spUsername", "");

		try {
			FtpServerFactory serverFactory = new FtpServerFactory();
			ListenerFactory listenerFactory = new ListenerFactory();
			listenerFactory.setPort(port);
			serverFactory.addListener("default", listenerFactory.createListener());

			ConnectionConfigFactory connectionConfig = new ConnectionConfigFactory();
			connectionConfig.setAnonymousLoginEnabled(anonymous);
			serverFactory.setConnectionConfig(connectionConfig.createConnectionConfig());

			UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
			// Anonymous and named users can both be saved. With anonymous off and an empty
			// username, no account is saved at all.
			if (anonymous) {
				userManager.save(newUser("anonymous", null, home));
			}
			if (username.length() > 0) {
				userManager.save(newUser(username, Const.prefs.getString("com.example.ftpserver.spPassword", ""), home));
			}
			serverFactory.setUserManager(userManager);

			server = serverFactory.createServer();
			server.start();
		} catch (Exception e) {
			server = null;
			// Any failure in building or starting, such as the port already being held, comes back
			// as this one message, e.g. "port 2221 can't be opened".
			return "port " + port + " can't be opened";
		}
		return null;
	}

	private static BaseUser newUser(String name, String password, File home) {
		BaseUser user = new BaseUser();
		user.setName(name);
		user.setPassword(password);
		user.setHomeDirectory(home.getAbsolutePath());
		// A single write permission is the user's only authority, so uploads are allowed anywhere
		// under the home directory.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		return user;
	}

	public void stopFTPServer() {
		server.stop();
	}

	public boolean isRunning() {
		return server != null && !server.isStopped();
	}

	/**
	 * The phone's Wi-Fi IPv4 address as dotted text.
	 */
	public String getIpAddress() {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// The int carries the address's four bytes with the first octet in the lowest byte.
		int ip = wifiManager.getConnectionInfo().getIpAddress();
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	public int getPort() {
		return port;
	}
}
