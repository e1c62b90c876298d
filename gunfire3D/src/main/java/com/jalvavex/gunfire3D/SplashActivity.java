/*
 * Shows a splash screen with a progress spinner while a background task fetches an ad list file
 * and reads its lines into the static mAdsList, trying the backup address when the first leaves
 * the list empty. When the task ends, a handler message schedules the main screen three seconds
 * later, and a separate timer started in onCreate opens it after fifteen seconds anyway. bStart
 * lets only the first of those calls launch the main screen. buildAppPaths must set strAdsPath
 * before the task runs.
 */
package com.jalvavex.gunfire3D;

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

public class SplashActivity extends Activity {
	/**
	 * Delay in milliseconds after onCreate at which the main screen opens, even if the ad task is
	 * still running.
	 */
	private static final int SPLASH_TIME = 15000;
	/**
	 * Pause in milliseconds between the end of loading and opening the main screen.
	 */
	private static final int SPLASH_TIME_s = 3000;
	/**
	 * Message code sent by onPostExecute to handlerAsync.
	 */
	public static final int LOADING_END = 8585;  
	// Filled on the loading task's thread and read on the main thread.
	public static List<String> mAdsList = Collections.synchronizedList(new ArrayList<String>());
	public static String strAdsURL = "http://www.ads-primary.example/ads_ring.txt";
	public static String strAdsURL_BACK = "http://www.ads-backup.example/ads_ring.txt";
	/**
	 * Set by buildAppPaths to the full ads.txt path; empty before that.
	 */
	public static String strAdsPath = "";
	/**
	 * Set by the first launch, so the later of the two timers does nothing.
	 */
	private boolean bStart;
	private Handler handlerAsync; 

	private void startMainActivity() {
		// Not once the user has left the splash screen.
		if (!bStart && !isFinishing()) {
			bStart = true;
			setProgressBarIndeterminateVisibility(false); 
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Hands the current screen size in pixels to Definition before the main screen starts.
			Definition.setDisplay(dm.widthPixels, dm.heightPixels);
			 
			String strPackagename = getPackageName();
			// The intent is implicit, so this action must match an intent filter; package
			// "com.jalvavex.gunfire3D" gives "com.jalvavex.gunfire3D.action.ACTION_MAIN".
			String strAction = strPackagename + ".action.ACTION_MAIN";
			Intent localIntent = new Intent(strAction);
			startActivity(localIntent);
			
			finish();
		}
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.splash);
		 setProgressBarIndeterminateVisibility(true); 
		 
		 // doInBackground reads strAdsPath, so this must come before the task starts.
		 buildAppPaths(getApplicationContext());
		 // A relaunch in the same process reads the list again.
		 mAdsList.clear();
		 
		handlerAsync = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Arrives on the main thread, after doInBackground has finished.
				case LOADING_END:
				{
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() { // 3 用于停留3秒钟
						public void run() {
							startMainActivity();
						}
					}, SPLASH_TIME_s);
				}
				
					break;

				default:
					break;
				}
			}
		};

		DoAsync task = new DoAsync(); 
		task.execute();
		// Both timers and onPostExecute run on the main thread only after onCreate returns, so
		// this reset comes before any of them.
		bStart = false;
		// Fallback in case loading the ads list takes too long
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				startMainActivity();
			}
		}, SPLASH_TIME);
	}
	
	/**
	 * Builds <root>/WallpaperAndRing/<package>/ and points strAdsPath at ads.txt inside it; mkDirs
	 * results are not checked.
	 */
	public static void buildAppPaths(Context c) {
		String lRootDir = null;
		String lAppRootDir = null;

		lRootDir = getRootDir();
		String strFolder = "WallpaperAndRing/";
		// A root of "/" already ends in the separator, so adding another would give "//".
		if (lRootDir.equalsIgnoreCase(File.separator)) {
			lAppRootDir = lRootDir + strFolder;  
		} else {
			lAppRootDir = getRootDir() + File.separator + strFolder;
		}
		mkDirs(lAppRootDir);
		
		String strPath = lAppRootDir +c.getPackageName() + File.separator ;
		mkDirs(strPath);
		strAdsPath = strPath+ "ads.txt";
	}

	/**
	 * Uses external storage when it is mounted, otherwise the system root directory.
	 */
	public static String getRootDir() {
		String lRoot = Environment.getRootDirectory().getAbsolutePath();
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			lRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return lRoot;
	}

	public static boolean mkDirs(String pPathStr) {
		File lFile = new File(pPathStr);
		// An existing path counts as success, even if it is a file; otherwise the result of mkdirs
		// is returned.
		return lFile.exists() ? true : lFile.mkdirs();
	}

	/**
	 * Runs on the task's worker thread. Download.run is called directly, so the transfer finishes
	 * on this thread before reading starts. A file already present is reused without downloading;
	 * if the static list is still empty afterwards, the file is deleted so a later attempt
	 * downloads again, and false is returned.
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
		Log.v("SplashActivity", "mAdsList.size() = " + mAdsList.size());
		Boolean b = true;
		if (mAdsList.size() == 0) {
			b = false;
			FileUtil.delFile(strDestFile);
		}
		return b;
		
	}

	private void readAds(String strConfigPath) {

		String encoding = "utf-8";

		try (FileInputStream fs = new FileInputStream(strConfigPath)) {
			InputStreamReader isr;
			// encoding is fixed to "utf-8", so the charset constructor is the one always used.
			if (encoding.equals("")) {
				isr = new InputStreamReader(fs);
			} else {
				isr = new InputStreamReader(fs, encoding);
			}
			BufferedReader br = new BufferedReader(isr);
			int iCount = 0;
			// The first line is skipped; every following line is an ad entry
			while (true) {
				String data;
				data = br.readLine();
				if (data == null) {
					break;
				}

				if (iCount <= 0)
					iCount++;
				else {
					addAds(data);
					iCount++;
				}
			}
		} catch (java.io.IOException e) {

		}

	}

	private void addAds(String strSite) {
		mAdsList.add(strSite);

		// The A markers make leading or trailing spaces in an entry visible in the log.
		Log.v("SplashActivity", "strSite = A" + strSite + "A");
	}
	
	private class DoAsync extends AsyncTask<Void, String, Void> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			 // The backup address is tried only when the first call leaves the list empty.
			 if(getWebFile(strAdsURL, strAdsPath)==false)
			 {
				 getWebFile(strAdsURL_BACK, strAdsPath);
			 }
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Sent whether or not any ads were read.
			SplashActivity.this.handlerAsync.sendEmptyMessage(LOADING_END);
			super.onPostExecute(result);

		}

		 

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}
	
	
}
