/*
 * Shows a splash screen while a background task fetches a small ad list file, then opens the main
 * screen. onCreate builds the storage path for the file, empties the shared list and starts
 * DoAsync, which tries the primary address and, if no entries were read, the backup one. When the
 * task ends, LOADING_END on the main-thread handler schedules startMainActivity three seconds
 * later. A separate fifteen-second timer also calls it, and bStart lets only the first call
 * through. The list is static, so MainActivity can read it after this activity finishes.
 */
package com.jalvavex.HipHop;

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
     * Message code the loading task sends to handlerAsync when it ends.
     */
    public static final int LOADING_END = 8585;
    public static String strAdsURL = "http://www.primary-ads.example/ads_ring6xj.txt";
    public static String strAdsURL_BACK = "http://www.backup-ads.example/ads_ring6xj.txt";
    public static String strAdsPath = "";
    // Filled on the loading task's thread and read on the main thread.
    public static List<String> mAdsList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Upper bound on the wait: the main screen opens after 15 s even if the download never
     * finishes.
     */
    private static final int SPLASH_TIME = 15000;
    /**
     * Extra delay after the loading task ends, before the main screen opens.
     */
    private static final int SPLASH_TIME_s = 3000;
    /**
     * Set by the first startMainActivity call that gets through, so the later timer call does
     * nothing.
     */
    private boolean bStart = false;
    private Handler handlerAsync = null;

    private void startMainActivity() {
        // Not once the user has left the splash screen.
        if (!this.bStart && !isFinishing()) {
            this.bStart = true;
            setProgressBarIndeterminateVisibility(false);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Records the screen width and height in pixels before the next screen starts.
            Definition.setDisplay(dm.widthPixels, dm.heightPixels);
            String strPackagename = getPackageName();
            // The main screen is reached through an action built from the package name, so a
            // package a.b needs an activity declaring a.b.action.ACTION_MAIN.
            String strAction = strPackagename + ".action.ACTION_MAIN";
            Intent localIntent = new Intent(strAction);
            startActivity(localIntent);
            // Finishing keeps the splash screen off the back stack.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.splash);
        setProgressBarIndeterminateVisibility(true);
        buildAppPaths(getApplicationContext());
        // A relaunch in the same process reads the list again.
        mAdsList.clear();
        // Created on the main thread, so handleMessage runs there and can post the delayed start.
        this.handlerAsync = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SplashActivity.LOADING_END:
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SplashActivity.this.startMainActivity();
                            }
                        }, SPLASH_TIME_s);
                        return;
                    default:
                        return;
                }
            }
        };
        DoAsync task = new DoAsync();
        task.execute((Object[]) null);
        this.bStart = false;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.startMainActivity();
            }
        }, SPLASH_TIME);
    }

    /**
     * Builds <root>/WallpaperAndRing/<package>/ads.txt and creates both folders; the check on "/"
     * avoids a doubled separator when the root is the file system root.
     */
    public static void buildAppPaths(Context context) {
        String strAppRoot;
        String root = getRootDir();
        String strFolder = "WallpaperAndRing/";
        if (root.equalsIgnoreCase(File.separator)) {
            strAppRoot = root + strFolder;
        } else {
            strAppRoot = getRootDir() + File.separator + strFolder;
        }
        mkDirs(strAppRoot);
        String strPath = strAppRoot + context.getPackageName() + File.separator;
        mkDirs(strPath);
        strAdsPath = strPath + "ads.txt";
    }

    /**
     * Uses external storage when it is mounted and the system root directory otherwise.
     */
    public static String getRootDir() {
        String strRoot = Environment.getRootDirectory().getAbsolutePath();
        String state = Environment.getExternalStorageState();
        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            strRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return strRoot;
    }

    /**
     * Returns true when the path already exists, otherwise whether mkdirs created it.
     */
    public static boolean mkDirs(String strFile) {
        File f = new File(strFile);
        if (!f.exists()) {
            return f.mkdirs();
        }
        return true;
    }

    /**
     * Runs on the loading task's thread. Calling run instead of start makes the Download finish
     * before the file is read, and a file already present is reused without a new fetch. When no
     * entries were read the file is deleted, so it is fetched again next time; the result tells
     * DoAsync whether to try the backup address.
     */
    public Boolean getWebFile(String strURL, String strDestFile) {
        Log.v("SplashActivity", "strURL = " + strURL);
        Log.v("SplashActivity", "strDestFile = " + strDestFile);
        Log.v("SplashActivity", "check if file exist strDestFile = " + strDestFile);
        if (!FileUtil.fileExist(strDestFile)) {
            Download dload = new Download(0, strURL, strDestFile);
            dload.run();
        }
        if (FileUtil.fileExist(strAdsPath)) {
            Log.v("SplashActivity", "strDestFile exist" + strDestFile);
            readAds(strDestFile);
        }
        Log.v("SplashActivity", "mAdsList.size() = " + mAdsList.size());
        Boolean bResult;
        if (mAdsList.size() == 0) {
            FileUtil.delFile(strDestFile);
            bResult = false;
        } else {
            bResult = true;
        }
        return bResult;
    }

    /**
     * Each line after the first becomes one entry in file order, empty lines included, so a file
     * of three lines adds two entries; a read error keeps the entries added so far.
     */
    private void readAds(String strConfigPath) {
        String encoding = "utf-8";
        try (FileInputStream fs = new FileInputStream(strConfigPath)) {
            int iCount = 0;
            InputStreamReader isr = encoding.equals("") ? new InputStreamReader(fs) : new InputStreamReader(fs, encoding);
            BufferedReader br = new BufferedReader(isr);
            while (true) {
                String data = br.readLine();
                if (data != null) {
                    // the first line is skipped
                    if (iCount > 0) {
                        addAds(data);
                    }
                    iCount++;
                } else {
                    return;
                }
            }
        } catch (IOException e) {
        }
    }

    private void addAds(String strSite) {
        mAdsList.add(strSite);
        Log.v("SplashActivity", "strSite = A" + strSite + "A");
    }

    private class DoAsync extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The backup address is tried only when the primary one left the list empty;
            // getWebFile has then deleted the file, so the backup is fetched fresh.
            if (!SplashActivity.this.getWebFile(SplashActivity.strAdsURL, SplashActivity.strAdsPath)) {
                SplashActivity.this.getWebFile(SplashActivity.strAdsURL_BACK, SplashActivity.strAdsPath);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread once doInBackground returns, whether or not any entry was
            // read.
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
}
