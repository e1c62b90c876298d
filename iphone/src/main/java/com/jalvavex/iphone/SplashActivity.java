package com.jalvavex.iphone;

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
 * Splash screen that loads the ad list on a background task, then opens the main screen by intent
 * action after a short delay.
 */
public class SplashActivity extends Activity
{
    public static final int LOADING_END = 8585;
    private static final int SPLASH_TIME = 15000;
    private static final int SPLASH_TIME_s = 3000;
    private boolean bStart;
    private Handler handlerAsync;
    /**
     * Static, so it outlives the activity; onCreate clears it. Filled on the loading task's thread
     * and read on the main thread.
     */
    public static List<String> mAdsList = Collections.synchronizedList(new ArrayList<String>());

    public static String strAdsURL = "http://www.ads-host.example/ads_list.txt";
    public static String strAdsURL_BACK = "http://www.ads-backup.example/ads_list.txt";
    public static String strAdsPath = "";

    /**
     * Reached from both the post-load delay and the fallback timer; bStart lets only the first
     * call launch, so the main screen never opens twice, and none once the user has left.
     */
    private void startMainActivity()
    {
        if (!this.bStart && !isFinishing())
        {
            this.bStart = true;
            setProgressBarIndeterminateVisibility(false);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            Definition.setDisplay(dm.widthPixels, dm.heightPixels);

            String strPackagename = getPackageName();
            // Launched as an implicit intent, so this action string must match an intent filter,
            // e.g. "com.jalvavex.iphone" gives "com.jalvavex.iphone.action.ACTION_MAIN".
            String strAction = strPackagename + ".action.ACTION_MAIN";
            Intent localIntent = new Intent(strAction);
            startActivity(localIntent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.splash);
        setProgressBarIndeterminateVisibility(true);
        // Must run before the task starts, because the task reads strAdsPath.
        buildAppPaths(getApplicationContext());
        // A relaunch in the same process reads the list again.
        mAdsList.clear();

        this.handlerAsync = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                switch (msg.what)
                {
                // Sent from onPostExecute; the main screen then opens 3 seconds after loading
                // ends.
                case LOADING_END:
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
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
        // Fallback in case the ads download never finishes
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                SplashActivity.this.startMainActivity();
            }
        }, SPLASH_TIME);
    }

    /**
     * Builds <root>/WallpaperAndRing/<package>/ and points strAdsPath at ads.txt inside it, e.g.
     * "/mnt/sdcard/WallpaperAndRing/com.jalvavex.iphone/ads.txt". The results of mkDirs are ignored.
     */
    public static void buildAppPaths(Context context)
    {
        String strAppRoot = "";
        String strFolder = "WallpaperAndRing/";
        String root = getRootDir();
        // A root of "/" already ends in the separator, so adding another would give "//".
        if (root.equalsIgnoreCase(File.separator))
        {
            strAppRoot = root + strFolder;
        }
        else
        {
            strAppRoot = getRootDir() + File.separator + strFolder;
        }
        mkDirs(strAppRoot);
        String strPath = strAppRoot + context.getPackageName() + File.separator;
        mkDirs(strPath);

        strAdsPath = strPath + "ads.txt";
    }

    public static String getRootDir()
    {
        String strRoot = Environment.getRootDirectory().getAbsolutePath();
        // Otherwise the system root directory is used.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED))
        {
            strRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return strRoot;
    }

    public static boolean mkDirs(String strFile)
    {
        File f = new File(strFile);
        if (!f.exists())
        {
            return f.mkdirs();
        }
        return true;
    }

    /**
     * Runs on the task's background thread. The file is downloaded only when missing, so a cached
     * copy is reused; if the list is still empty the file is deleted, so the next attempt
     * downloads again, and false is returned.
     */
    public Boolean getWebFile(String strURL, String strDestFile)
    {
        Log.v("SplashActivity", "strURL = " + strURL);
        Log.v("SplashActivity", "strDestFile = " + strDestFile);

        Log.v("SplashActivity", "check if file exist strDestFile = " + strDestFile);
        if (!FileUtil.fileExist(strDestFile))
        {
            Download dload = new Download(0, strURL, strDestFile);
            dload.run();
        }

        if (FileUtil.fileExist(strAdsPath))
        {
            Log.v("SplashActivity", "strDestFile exist" + strDestFile);
            readAds(strDestFile);
        }

        Log.v("SplashActivity", "mAdsList.size() = " + mAdsList.size());

        Boolean b = true;
        // The list is static, so entries read by an earlier call of this launch also count here.
        if (mAdsList.size() == 0)
        {
            FileUtil.delFile(strDestFile);
            b = false;
        }

        return b;
    }

    private void readAds(String strConfigPath)
    {
        String encoding = "utf-8";
        try (FileInputStream fs = new FileInputStream(strConfigPath))
        {
            int iCount = 0;

            InputStreamReader isr;

            // encoding is fixed to "utf-8", so the charset constructor is always the one used.
            if (encoding.equals(""))
            {
                isr = new InputStreamReader(fs);
            }
            else
            {
                isr = new InputStreamReader(fs, encoding);
            }

            BufferedReader br = new BufferedReader(isr);
            String data;
            // The first line is skipped; every following line is an ad entry
            while ((data = br.readLine()) != null)
            {
                if (iCount > 0)
                {
                    addAds(data);
                }
                iCount++;
            }
        }
        catch (IOException e)
        {
        }
    }

    private void addAds(String strSite)
    {
        mAdsList.add(strSite);
        // The A markers make leading or trailing spaces in an entry visible in the log.
        Log.v("SplashActivity", "strSite = A" + strSite + "A");
    }

    private class DoAsync extends AsyncTask<Object, Object, Object>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            // The backup address is tried only when the first attempt leaves the list empty.
            if (!SplashActivity.this.getWebFile(SplashActivity.strAdsURL, SplashActivity.strAdsPath))
            {
                SplashActivity.this.getWebFile(SplashActivity.strAdsURL_BACK, SplashActivity.strAdsPath);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // Runs on the UI thread once doInBackground returns, whether or not any ads were read.
            SplashActivity.this.handlerAsync.sendEmptyMessage(LOADING_END);
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Object[] values)
        {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }
    }
}
