/*
 * Thin wrappers over java.io.File for a path string; each one returns the library's boolean result
 * instead of throwing.
 */
package com.jalvavex.car;

import java.io.File;

/**
 * File operations on paths, for Download and SplashActivity.
 */
public class FileUtil {
	public static boolean fileExist(String strPath) {
		return new File(strPath).exists();
	}

	public static boolean createFolders(String strPath) {
		// mkdirs also creates any missing parents, and it returns false when the folder already
		// exists.
		return new File(strPath).mkdirs();
	}

	public static boolean delFile(String strPath) {
		return new File(strPath).delete();
	}

	public static boolean fileRename(String strFrom, String strTo) {
		return new File(strFrom).renameTo(new File(strTo));
	}
}
