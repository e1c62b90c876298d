package com.jalvavex.sexygirl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the splash while the ads list downloads, then opens the main screen by action string.
 */
public class SplashActivity extends Activity {

	public static final int LOADING_END = 8585;
	private static final int SPLASH_TIME = 15000;
	private static final int SPLASH_TIME_s = 3000;
	private boolean bStart;
	// Filled on the loading task's thread and read on the main thread.
	public static List<String> mAdsList = Collections.synchronizedList(new ArrayList<String>());
	private Handler handlerAsync;
	public static String strAdsURL = "http://ads.example/ads_list.txt";
	public static String strAdsURL_BACK = "http://ads-backup.example/ads_list.txt";

	public static String strAdsPath = "";

	private class DoAsync extends AsyncTask {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// fall back to the second address when the first gives no ads
			if (!getWebFile(strAdsURL, strAdsPath))
				getWebFile(strAdsURL_BACK, strAdsPath);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			handlerAsync.sendEmptyMessage(LOADING_END);
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Both delayed runnables end here; bStart lets only the first call set the display size, open
	 * the main screen and finish, so the later call does nothing, as do both once the user has
	 * left.
	 */
	private void startMainActivity() {
		if (!bStart && !isFinishing()) {
			bStart = true;
			setProgressBarIndeterminateVisibility(false);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			Definition.setDisplay(dm.widthPixels, dm.heightPixels);
			String strPackagename = getPackageName();
			// The intent is resolved by action only, e.g.
			// "com.jalvavex.sexygirl.action.ACTION_MAIN", so some activity must handle that action.
			String strAction = strPackagename + ".action.ACTION_MAIN";
			Intent intent = new Intent(strAction);
			startActivity(intent);
			finish();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.splash);
		setProgressBarIndeterminateVisibility(true);

		buildAppPaths(getApplicationContext());
		// A relaunch in the same process reads the list again.
		mAdsList.clear();
		handlerAsync = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// After loading ends the splash still stays another 3 seconds before the main
				// screen opens.
				case LOADING_END:
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							startMainActivity();
						}
					}, SPLASH_TIME_s);
					break;
				}
			}
		};
		new DoAsync().execute();
		bStart = false;

		// start anyway if loading the ads takes too long
		Handler handler = new Handler();
		// Counted from onCreate, so the main screen opens within 15 seconds whatever the download
		// does.
		handler.postDelayed(new Runnable() {
			public void run() {
				startMainActivity();
			}
		}, SPLASH_TIME);
	}

	/**
	 * Builds <root>/WallpaperAndRing/<package>/ and points strAdsPath at ads.txt inside it, e.g.
	 * root "/mnt/sdcard" gives "/mnt/sdcard/WallpaperAndRing/<package>/ads.txt". Must run before
	 * DoAsync, which reads strAdsPath.
	 */
	public static void buildAppPaths(Context context) {
		String strAppRoot = "";
		String strPath = getRootDir();
		// A root of "/" already ends in a separator, so no second one is added.
		if (strPath.equalsIgnoreCase(File.separator))
			strAppRoot = strPath + "WallpaperAndRing/";
		else
			strAppRoot = strPath + File.separator + "WallpaperAndRing/";
		mkDirs(strAppRoot);
		String str = strAppRoot + context.getPackageName() + File.separator;
		mkDirs(str);
		strAdsPath = str + "ads.txt";
	}

	/**
	 * External storage is used only when its state is "mounted"; otherwise the system root
	 * directory is returned.
	 */
	public static String getRootDir() {
		File fRoot;
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			fRoot = Environment.getExternalStorageDirectory();
		} else
			fRoot = Environment.getRootDirectory();
		return fRoot.getAbsolutePath();
	}

	/**
	 * Returns true if the path already exists, else whether mkdirs created it.
	 */
	public static boolean mkDirs(String strFile) {
		File file = new File(strFile);
		if (!file.exists())
			return file.mkdirs();
		return true;
	}

	/**
	 * An existing file is reused without downloading. If mAdsList is still empty afterwards, the
	 * file is deleted so a later try downloads again, and false is returned. mAdsList is static
	 * and cleared only in onCreate, so lines add up across the calls of one launch.
	 */
	public Boolean getWebFile(String strURL, String strDestFile) {
		Log.v("SplashActivity", "strURL = " + strURL);
		Log.v("SplashActivity", "strDestFile = " + strDestFile);
		Log.v("SplashActivity", "check if file exist strDestFile = "
				+ strDestFile);
		if (!FileUtil.fileExist(strDestFile)) {
			Download dload = new Download(0, strURL, strDestFile);
			dload.run();
		}
		if (FileUtil.fileExist(strAdsPath)) {
			Log.v("SplashActivity", "strDestFile exist" + strDestFile);
			readAds(strDestFile);
		}
		Boolean bRet = true;
		Log.v("SplashActivity", "mAdsList.size() = "+mAdsList.size());
		if (mAdsList.size() == 0) {
			FileUtil.delFile(strDestFile);
			bRet = false;
		}

		return bRet;

	}

	/**
	 * A read error is swallowed; lines read before it stay in mAdsList.
	 */
	private void readAds(String strConfigPath) {
		String encoding = "utf-8";
		String linetxt = "";
		int iCount = 0;
		try (FileInputStream fs = new FileInputStream(strConfigPath)) {
			InputStreamReader isr;
			if (encoding.equals("")) {
				isr = new InputStreamReader(fs);
			} else {
				isr = new InputStreamReader(fs, encoding);
			}
			BufferedReader br = new BufferedReader(isr);
			// the first line is skipped
			while ((linetxt = br.readLine()) != null) {
				if (iCount > 0) {
					addAds(linetxt);
				}
				iCount++;
			}
		} catch (IOException e) {

		}
	}

	private void addAds(String strSite) {
		mAdsList.add(strSite);
		Log.v("SplashActivity", "strSite = A" + strSite + "A");
	}
}
