/*
 * Static FTP settings read by FtpServerService when it starts; chrootDir has no default and must
 * be set first.
 */
package com.cyderix.tao.camera.ftp;

/**
 * The FTP share's settings: the folder it serves and its port.
 */
public class Defaults {

	/** The folder the FTP share serves (the photo assistant's folder). */
	public static String chrootDir;

	/** The port the FTP share listens on. */
	public static int port = 2121;

	/**
	 * Holds only static fields, so no instances are made.
	 */
	private Defaults() {
	}
}
