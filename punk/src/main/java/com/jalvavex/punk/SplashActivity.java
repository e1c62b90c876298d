package com.jalvavex.punk;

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
import android.view.Display;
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
    public static String strAdsPath = "";
    private Handler handlerAsync;
    public static final int LOADING_END = 8585;
    private static final int SPLASH_TIME = 15000;
    private static final int SPLASH_TIME_s = 3000;
    private boolean bStart = false;
    // Filled on the loading task's thread and read on the main thread.
    public static List<String> mAdsList = Collections.synchronizedList(new ArrayList<String>());
    public static String strAdsURL = "http://ads.example/ads_ring.txt";
    public static String strAdsURL_BACK = "http://backup-ads.example/ads_ring.txt";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or the window feature request
        // throws; keep this order.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.splash);
        setProgressBarIndeterminateVisibility(true);
        // strAdsPath is empty until this runs, and DoAsync below reads it, so path building must
        // come before the task starts.
        buildAppPaths(getApplicationContext());
        // A relaunch in the same process reads the list again.
        mAdsList.clear();
        this.handlerAsync = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // The 3-second delay keeps the splash visible after the ads file is handled.
                    case LOADING_END:
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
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
        DoAsync doAsync = new DoAsync();
        doAsync.execute((Object[]) null);
        this.bStart = false;
        // Fallback: leave the splash screen even if the ads download never finishes
        Handler handler = new Handler();
        // Both this timer and the post-download handler call startMainActivity; whichever fires
        // first wins, and bStart makes the later call a no-op.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.startMainActivity();
            }
        }, SPLASH_TIME);
    }

    /**
     * All callers post through handlers created on the UI thread, so the bStart check-and-set
     * needs no locking. Nothing opens once the user has left the splash screen.
     */
    private void startMainActivity() {
        if (!this.bStart && !isFinishing()) {
            this.bStart = true;
            setProgressBarIndeterminateVisibility(false);
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            Display localDisplay = getWindowManager().getDefaultDisplay();
            localDisplay.getMetrics(localDisplayMetrics);
            int w = localDisplayMetrics.widthPixels;
            int h = localDisplayMetrics.heightPixels;
            Definition.setDisplay(w, h);
            // Implicit action such as "com.jalvavex.punk.action.ACTION_MAIN"; an activity must
            // declare this action or startActivity fails.
            Intent localIntent = new Intent(getPackageName() + ".action.ACTION_MAIN");
            startActivity(localIntent);
            finish();
        }
    }

    /**
     * Example: storage root "/mnt/sdcard" gives
     * "/mnt/sdcard/WallpaperAndRing/com.jalvavex.punk/ads.txt". A root of "/" skips the extra
     * separator so the path does not start with "//".
     */
    public static void buildAppPaths(Context context) {
        String rootDir = getRootDir();
        String folderstr = "WallpaperAndRing/";
        String path = rootDir.equalsIgnoreCase(File.separator) ? rootDir + folderstr : getRootDir() + File.separator + folderstr;
        mkDirs(path);
        String packagePath = path + context.getPackageName() + File.separator;
        mkDirs(packagePath);
        strAdsPath = packagePath + "ads.txt";
    }

    /**
     * Falls back to the system root directory whenever external storage is not in the "mounted"
     * state.
     */
    public static String getRootDir() {
        String rootdir = Environment.getRootDirectory().getAbsolutePath();
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return rootdir;
    }

    /**
     * Returns true when the directory already exists; false only when creation fails.
     */
    public static boolean mkDirs(String pathStr) {
        File dir = new File(pathStr);
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return true;
    }

    private class DoAsync extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The backup URL is tried only when the primary attempt leaves the ad list empty.
            if (!SplashActivity.this.getWebFile(SplashActivity.strAdsURL, SplashActivity.strAdsPath)) {
                SplashActivity.this.getWebFile(SplashActivity.strAdsURL_BACK, SplashActivity.strAdsPath);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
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

    /**
     * A cached file is reused without downloading. If the list is still empty afterwards, the file
     * is deleted so the next attempt downloads again, and the result is false.
     */
    public Boolean getWebFile(String strURL, String strDestFile) {
        Boolean bRes = true;
        Log.v("SplashActivity", "strURL = " + strURL);
        Log.v("SplashActivity", "strDestFile = " + strDestFile);
        Log.v("SplashActivity", "check if file exist strDestFile = " + strDestFile);
        if (!FileUtil.fileExist(strDestFile)) {
            Download dl = new Download(0, strURL, strDestFile);
            dl.run();
        }
        if (FileUtil.fileExist(strAdsPath)) {
            Log.v("SplashActivity", "strDestFile exist" + strDestFile);
            readAds(strDestFile);
        }
        Log.v("SplashActivity", "mAdsList.size() = " + mAdsList.size());
        if (mAdsList.size() == 0) {
            FileUtil.delFile(strDestFile);
            bRes = false;
        }
        return bRes;
    }

    // Reads the ads file; the first line is skipped, every following line is an ad entry
    private void readAds(String path) {
        // mAdsList is static and cleared only in onCreate, so a read appends to the entries of
        // earlier reads of the same launch. An IOException keeps whatever lines were read before it.
        int iCount = 0;
        String encoding = "utf-8";
        try (FileInputStream fs = new FileInputStream(path)) {
            InputStreamReader isr = encoding.equals("") ? new InputStreamReader(fs) : new InputStreamReader(fs, encoding);
            BufferedReader br = new BufferedReader(isr);
            while (true) {
                String data = br.readLine();
                if (data != null) {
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
}
