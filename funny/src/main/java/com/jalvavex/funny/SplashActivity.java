/*
 * Shows a splash screen while a background task loads a list of ad entries into the shared static
 * mAdsList, then opens the package's main screen. onCreate builds the storage paths, clears the
 * list, starts DoAsync and arms a long fallback timer. DoAsync reads the primary address and falls
 * back to the backup when no entries were read. Its end message schedules a short extra delay, and
 * whichever timer fires first opens the next screen while bStart blocks the other.
 */
package com.jalvavex.funny;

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
	private boolean bStart;
	/**
	 * Message code sent by DoAsync when loading ends; handlerAsync acts only on this code.
	 */
	public static final int LOADING_END = 8585;
	/**
	 * Fallback delay in milliseconds, after which the next screen opens even if loading has not
	 * ended.
	 */
	private static final int SPLASH_TIME = 15000;
	/**
	 * Delay in milliseconds between the end of loading and opening the next screen.
	 */
	private static final int SPLASH_TIME_s = 3000;
	private Handler handlerAsync;
	// Filled on the loading task's thread and read on the main thread.
	public static List<String> mAdsList = Collections.synchronizedList(new ArrayList<String>());
	public static String strAdsURL = "http://www.primary.example/ads.txt";
	public static String strAdsURL_BACK = "http://www.backup.example/ads.txt";
	/**
	 * Set by buildAppPaths to the local ads file; empty until onCreate has run it.
	 */
	public static String strAdsPath = "";

	private class DoAsync extends AsyncTask<Object, Object, Object> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Object doInBackground(Object... params) {
				// The backup address is tried only when the first call returns false, that is when
				// no entry was read from the primary one.
				if (!getWebFile(strAdsURL, strAdsPath)) getWebFile(strAdsURL_BACK, strAdsPath);
				return null;
			}
			@Override
			protected void onPostExecute(Object result) {
				// onPostExecute runs on the main thread, so handlerAsync gets the message there
				// after mAdsList is filled.
				SplashActivity.this.handlerAsync.sendEmptyMessage(SplashActivity.LOADING_END);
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

	private void startMainActivity() {
		// Not once the user has left the splash screen.
		if (!this.bStart && !isFinishing()) {
			// Set before launching so that the later of the two timer callbacks does nothing.
			this.bStart = true;
			setProgressBarIndeterminateVisibility(false);
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(
					localDisplayMetrics);
			Definition.setDisplay(localDisplayMetrics.widthPixels,
					localDisplayMetrics.heightPixels);
			final String strPackagename = getPackageName();
			// The next screen is found by an implicit action built from the package name, e.g.
			// package a.b gives a.b.action.ACTION_MAIN.
			final String strAction = strPackagename + ".action.ACTION_MAIN";
			Intent localIntent = new Intent(strAction);
			startActivity(localIntent);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Window features must be requested before setContentView, or the call fails.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.splash);
		setProgressBarIndeterminateVisibility(true);
		buildAppPaths(this.getApplicationContext());
		// A relaunch in the same process reads the list again.
		mAdsList.clear();

		handlerAsync = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case LOADING_END:
					// A second delay, so the next screen opens SPLASH_TIME_s after loading ends
					// unless the fallback timer fired first.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							SplashActivity.this.startMainActivity();
						}
					}, SPLASH_TIME_s);
					break;
				default:
					break;
				}
			}
		};

		DoAsync task = new DoAsync();
		task.execute((Object[]) null);
		
		this.bStart = false;
		Handler handler = new Handler();
		// Fallback for a slow or hanging download; startMainActivity ignores whichever call comes
		// second.
		handler.postDelayed(new Runnable() {
			public void run() {
				SplashActivity.this.startMainActivity();
			}
		}, SPLASH_TIME);
	}
	
	public static void buildAppPaths(Context ctxt) {
		String strAppRoot = "", strRootDir = getRootDir();
		// When the root is the filesystem root itself, no extra separator is added, avoiding a
		// doubled slash.
		if (strRootDir.equalsIgnoreCase(File.separator))
			strAppRoot = strRootDir + "WallpaperAndRing/";
		else
			strAppRoot = getRootDir() + File.separator + "WallpaperAndRing/";
		mkDirs(strAppRoot);
		strAppRoot += ctxt.getPackageName() + File.separator;
		mkDirs(strAppRoot);
		// E.g. root /mnt/sd and package a.b give /mnt/sd/WallpaperAndRing/a.b/ads.txt; the results
		// of mkDirs are not checked.
		strAdsPath = strAppRoot + "ads.txt";
	}
	public static String getRootDir() {
		// The system root directory is used only when external storage is not mounted.
		String strRootDir = Environment.getRootDirectory().getAbsolutePath();
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			strRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return strRootDir;

	}
	/**
	 * Returns true when the directory already exists, otherwise the result of mkdirs.
	 */
	public static boolean mkDirs(String strPath) {
		boolean bResult = true;
		File fileTemp = new File(strPath);
		if (!fileTemp.exists()) 
			bResult = fileTemp.mkdirs();
		return bResult;
	}
	/**
	 * An existing file is read without downloading. Download.run is called directly instead of
	 * start, so the transfer happens on the calling thread. Returns true only when mAdsList holds
	 * at least one entry afterwards; otherwise the file is deleted.
	 */
	public Boolean getWebFile(String strURL, String strDestFile){
		Log.v("SplashActivity", "strURL = " + strURL);
		Log.v("SplashActivity", "strDestFile = " + strDestFile);
		Log.v("SplashActivity", "check if file exist strDestFile = " + strDestFile);
		if(!FileUtil.fileExist(strDestFile)){
			Download dload = new Download(0, strURL, strDestFile);
	        dload.run();
		}
        if(FileUtil.fileExist(strAdsPath)){
        	Log.v("SplashActivity", "strDestFile exist" + strDestFile);
        	readAds(strDestFile);
        }
        
        Log.v("SplashActivity", "mAdsList.size() = " + mAdsList.size());
        Boolean bCheck = false;
        if(mAdsList.size() == 0)
        	FileUtil.delFile(strDestFile);
        else 
        	bCheck = true;
        return bCheck;
	}
	/**
	 * I/O errors are swallowed, keeping whatever entries were added before the failure. A file of
	 * three lines adds two entries.
	 */
	private void readAds(String strConfigPath) {
		String encoding = "utf-8";
		try (FileInputStream fis = new FileInputStream(strConfigPath)) {
			InputStreamReader isr;
			int iCount = 0;
			if (encoding.equals("")) {
				isr = new InputStreamReader(fis);
			} else {
				isr = new InputStreamReader(fis, encoding);
			}
			BufferedReader br = new BufferedReader(isr);
			String str = "";
			// the first line is skipped, every following line is an ad entry
			while ((str = br.readLine()) != null) {
				if (iCount>0)
					this.addAds(str);
				iCount++;
			}
		} catch (IOException e) {
		}
	}
	private void addAds(String strSite) {
		mAdsList.add(strSite);
		Log.v("SplashActivity", "strSite = A"+strSite+"A");
	}
}
