package com.lorlenor.cover.util;

/**
 * Calls to log have no effect, so nothing passed in is written.
 */
public class Debug {

	// Logging is disabled; messages are discarded.
	public static void log(String text) {		
	}
}
