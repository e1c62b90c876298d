/*
 * Writes one debug line to standard output.
 */
package com.jalvavex.car;

/**
 * Debug output.
 */
public class GenUtil {
	public static void systemPrintln(String strMsg) {
		System.out.println(strMsg);
	}
}
