/*
 * Prints one debug message per call to standard output.
 */
package com.jalvavex.sexygirl;

/**
 * Debug output.
 */
public class GenUtil {
	public static void systemPrintln(String strMsg) {
		System.out.println(strMsg);
	}
}
