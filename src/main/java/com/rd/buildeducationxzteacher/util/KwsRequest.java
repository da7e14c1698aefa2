/*
 * Holds only a ten-second timeout in milliseconds and an empty constructor.
 */
package com.rd.buildeducationxzteacher.util;

public class KwsRequest {
	private final int TIME_OUT = 10*1000;

	public KwsRequest() {
	}
}
