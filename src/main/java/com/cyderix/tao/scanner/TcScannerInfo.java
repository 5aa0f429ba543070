/*
 * Gson target for JSON scan codes; type, clientid and loginurl are filled from the matching keys
 * and only read afterwards.
 */
package com.cyderix.tao.scanner;

public class TcScannerInfo {

	private String type;
	private String clientid;
	private String loginurl;
	
	public String getClientid() {
		return clientid;
	}
	public String getLoginurl() {
		return loginurl;
	}
	
	
	public String getType() {
		return type;
	}
}
