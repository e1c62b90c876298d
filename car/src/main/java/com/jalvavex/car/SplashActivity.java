/*
 * Shows a splash screen with a spinner while a background task fetches a text list of ad unit ids
 * into a local file, then opens the main screen. The lines after the first are loaded into the
 * shared static mAdsList, which the main screen reads for its banner. buildAppPaths must run
 * before the task starts, because the task writes to and reads from strAdsPath. Two timers can
 * open the main screen: one fires 3 s after loading ends, the other 15 s after onCreate. Whichever
 * fires first wins, and bStart makes the later one do nothing.
 */
package com.jalvavex.car;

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

public class SplashActivity extends Activity 
{
   private boolean bStart;
   private Handler handlerAsync;

   private static final int SPLASH_TIME = 15000;
   private static final int SPLASH_TIME_s =3000;
   public static final int LOADING_END =8585;
   // Filled on the loading task's thread and read on the main thread.
   public static List<String> mAdsList = Collections.synchronizedList(new ArrayList<String>());
   public static String strAdsURL = "http://ads-primary.example/ads_list.txt";  
   public static String strAdsURL_BACK = "http://ads-backup.example/ads_list.txt";
   public static String strAdsPath = "";
   
   /**
    * Only the first caller gets through: it sets bStart, stores the display size in Definition,
    * and finishes this activity. The main screen is started by an implicit intent whose action is
    * the package name followed by ".action.ACTION_MAIN", so the manifest must declare that action.
    */
   private void startMainActivity()
   {
	  // Not once the user has left the splash screen.
	  if (!bStart && !isFinishing())
      {
         bStart = true;
         
         setProgressBarIndeterminateVisibility(false);
                  
         DisplayMetrics dm = new DisplayMetrics();   
         this.getWindowManager().getDefaultDisplay().getMetrics(dm);   
         Definition.setDisplay(dm.widthPixels, dm.heightPixels);
         		 
         String strPackagename = this.getPackageName();
         String strAction = strPackagename+".action.ACTION_MAIN";
         Intent localIntent = new Intent(strAction);
         startActivity(localIntent);
         finish();
      }
   }
   
   public void onCreate(Bundle paramBundle)
   {
	   super.onCreate(paramBundle);
	   
	   requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	   setContentView(R.layout.splash);

	   setProgressBarIndeterminateVisibility(true);
	   buildAppPaths(getApplicationContext());
	   // A relaunch in the same process reads the list again.
	   mAdsList.clear();
	   
	   // The task's onPostExecute sends LOADING_END to this handler. The handler then waits
	   // SPLASH_TIME_s (3000 ms) before opening the main screen, whether or not any ids were
	   // loaded.
	   handlerAsync = new Handler() {
           @Override
           public void handleMessage(Message msg) {
               super.handleMessage(msg);
               switch (msg.what) {
               case LOADING_END: {
                    Handler handler= new Handler();
                    handler.postDelayed(new Runnable(){
						@Override
						public void run() {
							startMainActivity();
						}}, SPLASH_TIME_s);
                } 
               }}};

       // The task runs the download and file read off the main thread. The handler below and the
       // fallback timer are both on the main thread, so neither can run before onCreate returns.
       new DoAsync().execute();
       
	   bStart = false;
 	   // This is the fallback if loading is slow or hangs: the main screen opens 15000 ms after
 	   // onCreate at the latest.
 	   Handler mSplashHandler = new Handler();
 	   /**new 一个handler */
 	   mSplashHandler.postDelayed(new Runnable()
 	   {
 		   public void run()
 		   {
 			   SplashActivity.this.startMainActivity();
 		   }
 	   }
 	   /**设置时间并执行runnable */
 	   , SPLASH_TIME);
   }

   /**
    * Builds the ads file path from the root, then "WallpaperAndRing", then the package name. With
    * root "/sdcard" this gives "/sdcard/WallpaperAndRing/<package>/ads.txt". The separator check
    * avoids a doubled "/" when the root is "/". The mkDirs results are ignored.
    */
   public static void buildAppPaths(Context context) {		
		String strAppRoot = "";
		String strFolder = "WallpaperAndRing/";
		
		if (getRootDir().equalsIgnoreCase(File.separator))
			strAppRoot = getRootDir() + strFolder;
		else
			strAppRoot = getRootDir() + File.separator + strFolder;
		mkDirs(strAppRoot);

		String strPath = strAppRoot + context.getPackageName()
				+ File.separator;
		mkDirs(strPath);
		strAdsPath = strPath + "ads.txt";
	}

	/**
	 * Uses external storage when its state is MEDIA_MOUNTED, and falls back to the system root
	 * directory otherwise.
	 */
	public static String getRootDir() {
		String strRoot = Environment.getRootDirectory().getAbsolutePath();
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED))
			strRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		return strRoot;
	}

	public static boolean mkDirs(String strFile) {
		File f = new File(strFile);
		if (!f.exists())
			return f.mkdirs();
		return true;
	}

	/**
	 * A file already at the destination is reused, and only a missing file is fetched.
	 * Download.run is called directly on the caller's thread, so it finishes before the checks
	 * below. The method returns false and deletes the file when no entries are loaded. This lets
	 * the backup URL fetch it again instead of reusing an empty or bad copy.
	 */
	public Boolean getWebFile(String strURL, String strDestFile) {
		Log.v("SplashActivity", "strURL = " + strURL);
		Log.v("SplashActivity", "strDestFile = " + strDestFile);
		Log.v("SplashActivity", "check if file exist strDestFile = " + strDestFile);
		if(!FileUtil.fileExist(strDestFile)){
			Download dload = new Download(0, strURL, strDestFile);
			dload.run();
		}
		
		if (FileUtil.fileExist(strAdsPath)) {
			Log.v("SplashActivity", "strDestFile exist" + strDestFile);
			readAds(strDestFile);
		}

		Log.v("SplashActivity", "mAdsList.size() = " + mAdsList.size());
		Boolean bRtn = true;
		if (mAdsList.size() == 0) {
			FileUtil.delFile(strDestFile);
			bRtn = false;
		}
		return bRtn;
	}

	/**
	 * The first line is skipped, so a three-line file adds two entries. Entries are appended, not
	 * replaced. On an IOException the entries read so far stay in the list.
	 */
	private void readAds(String strConfigPath) {
		String encoding = "utf-8";
		String strSite = "";
		int iCount = 0;
		try (FileInputStream fs = new FileInputStream(strConfigPath)) {
			InputStreamReader isr;
			if (encoding.equals("")) {
				isr = new InputStreamReader(fs);
			} else {
				isr = new InputStreamReader(fs, encoding);
			}
			BufferedReader br = new BufferedReader(isr);
			String data = "";

			// every line after the first one is an ad entry
			while ((data = br.readLine()) != null) {
				if (iCount > 0){
					strSite = data;
					addAds(strSite); 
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

	private class DoAsync extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The backup URL is tried only when the primary URL yields no entries.
            if (!getWebFile(strAdsURL, strAdsPath)) {
            	getWebFile(strAdsURL_BACK, strAdsPath);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void onPostExecute(Object result) {
            handlerAsync.sendEmptyMessage(LOADING_END);
            super.onPostExecute(result);
        }
    }
	
}
