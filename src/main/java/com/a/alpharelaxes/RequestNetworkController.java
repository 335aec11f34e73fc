/*
 * Holds the method name passed to RequestNetwork.startRequestNetwork.
 */
package com.a.alpharelaxes;

public class RequestNetworkController {
	public static final String GET = "GET";
}
