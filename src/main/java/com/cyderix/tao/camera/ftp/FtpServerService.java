/*
 * Runs one Apache FtpServer at a time, shared through a static field that is guarded by the class
 * lock. onStartCommand builds and starts the server only when isRunning says none is active. It
 * broadcasts the started action whenever it gets past that point, including when a server was
 * already running. onDestroy stops the server, clears the field and broadcasts the stopped action.
 * Callers read the port and the device's IPv4 address through the static helpers, for example to
 * show where to connect.
 */
package com.cyderix.tao.camera.ftp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Shares the photo assistant's folder (Defaults.chrootDir) over FTP on the local network with
 * Apache FtpServer: anonymous login, read and write. It broadcasts
 * "com.way.ftp.FTPSERVER_STARTED" once listening and "com.way.ftp.FTPSERVER_STOPPED" when it ends.
 */
public class FtpServerService extends Service {

	/**
	 * Shared by every instance of the service; null when none has started or after a failed start
	 * or onDestroy.
	 */
	private static FtpServer server;

	public static synchronized boolean isRunning() {
		return server != null && !server.isStopped();
	}

	public static int getPort() {
		return Defaults.port;
	}

	/** The device's address on the local network (its first non-loopback IPv4 address), or null. */
	public static InetAddress getLocalInetAddress() {
		try {
			// Returns the first match in enumeration order. Any exception from the lookup,
			// including from enumerating the interfaces, gives null.
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address)
						return address;
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is started only, not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		synchronized (FtpServerService.class) {
			// The same lock guards isRunning, so two start commands cannot both build a server.
			if (!isRunning()) {
				try {
					FtpServerFactory factory = new FtpServerFactory();
					ListenerFactory listener = new ListenerFactory();
					listener.setPort(Defaults.port);
					factory.addListener("default", listener.createListener());
					BaseUser user = new BaseUser();
					user.setName("anonymous");
					// The anonymous user's home is Defaults.chrootDir, so it must be set before
					// the start command.
					user.setHomeDirectory(Defaults.chrootDir);
					// WritePermission is the user's only authority.
					user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
					factory.getUserManager().save(user);
					server = factory.createServer();
					server.start();
				} catch (FtpException | RuntimeException e) {
					server = null;
					stopSelf();
					return START_NOT_STICKY;
				}
			}
		}
		sendBroadcast(new Intent("com.way.ftp.FTPSERVER_STARTED"));
		// START_NOT_STICKY keeps the system from recreating the service after it is killed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		synchronized (FtpServerService.class) {
			if (server != null)
				server.stop();
			server = null;
		}
		sendBroadcast(new Intent("com.way.ftp.FTPSERVER_STOPPED"));
		super.onDestroy();
	}
}
