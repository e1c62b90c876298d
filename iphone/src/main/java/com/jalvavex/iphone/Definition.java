/*
 * Shares the screen size as statics and turns a millisecond count into zero-padded minutes and
 * seconds.
 */
package com.jalvavex.iphone;

import java.util.Locale;

/**
 * Values the screens share: the display size SplashActivity records, and the time format of the
 * entries' captions.
 */
public class Definition {
	public static int iScreenWidth = 0;
	public static int iScreenHeight = 0;

	public static void setDisplay(int iWidth, int iHeight) {
		iScreenWidth = iWidth;
		iScreenHeight = iHeight;
	}

	/**
	 * Milliseconds as minutes and seconds, e.g. 61000 gives "01:01".
	 */
	public static String FormatTime(int iMillis) {
		// Integer division drops partial seconds, so 999 gives "00:00"; the minutes are not
		// capped.
		int iSeconds = iMillis / 1000;
		return String.format(Locale.US, "%02d:%02d", iSeconds / 60, iSeconds % 60);
	}
}
