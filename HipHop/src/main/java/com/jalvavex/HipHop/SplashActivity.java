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
    public static final int LOADING_END = 8585;
    public static String strAdsURL = "http://www.primary-ads.example/ads_ring6xj.txt";
    public static String strAdsURL_BACK = "http://www.backup-ads.example/ads_ring6xj.txt";
    public static String strAdsPath = "";
    // Filled on the loading task's thread and read on the main thread.
    public static List<String> mAdsList = Collections.synchronizedList(new ArrayList<String>());
    private static final int SPLASH_TIME = 15000;
    private static final int SPLASH_TIME_s = 3000;
    private boolean bStart = false;
    private Handler handlerAsync = null;

    private void startMainActivity() {
        // Not once the user has left the splash screen.
        if (!this.bStart && !isFinishing()) {
            this.bStart = true;
            setProgressBarIndeterminateVisibility(false);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            Definition.setDisplay(dm.widthPixels, dm.heightPixels);
            String strPackagename = String.valueOf(getPackageName());
            String strAction = String.valueOf(strPackagename) + ".action.ACTION_MAIN";
            Intent localIntent = new Intent(strAction);
            startActivity(localIntent);
            finish();
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.splash);
        setProgressBarIndeterminateVisibility(true);
        buildAppPaths(getApplicationContext());
        // A relaunch in the same process reads the list again.
        mAdsList.clear();
        this.handlerAsync = new Handler() {
            @Override // android.os.Handler
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SplashActivity.LOADING_END:
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override // java.lang.Runnable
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
        Object[] objArr = null;
        task.execute(objArr);
        this.bStart = false;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                SplashActivity.this.startMainActivity();
            }
        }, SPLASH_TIME);
    }

    public static void buildAppPaths(Context context) {
        String strAppRoot;
        String root = getRootDir();
        String strFolder = "WallpaperAndRing/";
        if (root.equalsIgnoreCase(File.separator)) {
            strAppRoot = String.valueOf(root) + strFolder;
        } else {
            strAppRoot = String.valueOf(getRootDir()) + File.separator + strFolder;
        }
        mkDirs(strAppRoot);
        String strPath = String.valueOf(strAppRoot) + context.getPackageName() + File.separator;
        mkDirs(strPath);
        strAdsPath = String.valueOf(strPath) + "ads.txt";
    }

    public static String getRootDir() {
        String strRoot = Environment.getRootDirectory().getAbsolutePath();
        String state = Environment.getExternalStorageState();
        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            strRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return strRoot;
    }

    public static boolean mkDirs(String strFile) {
        File f = new File(strFile);
        if (!f.exists()) {
            return f.mkdirs();
        }
        return true;
    }

    public Boolean getWebFile(String strURL, String strDestFile) {
        Log.v("SplashActivity", "strURL = " + strURL);
        Log.v("SplashActivity", "strDestFile = " + strDestFile);
        Log.v("SplashActivity", "check if file exist strDestFile = " + strDestFile);
        Boolean bExist = Boolean.valueOf(FileUtil.fileExist(strDestFile));
        if (!bExist.booleanValue()) {
            Download dload = new Download(0, strURL, strDestFile);
            dload.run();
        }
        Boolean bExist2 = Boolean.valueOf(FileUtil.fileExist(strAdsPath));
        if (bExist2.booleanValue()) {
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

    private void readAds(String strConfigPath) {
        String encoding = "utf-8";
        StringBuffer sb = new StringBuffer("");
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
        private DoAsync() {
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override // android.os.AsyncTask
        protected Object doInBackground(Object... params) {
            boolean bSuccess = SplashActivity.this.getWebFile(SplashActivity.strAdsURL, SplashActivity.strAdsPath).booleanValue();
            if (!bSuccess) {
                SplashActivity.this.getWebFile(SplashActivity.strAdsURL_BACK, SplashActivity.strAdsPath);
                return null;
            }
            return null;
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(Object result) {
            SplashActivity.this.handlerAsync.sendEmptyMessage(SplashActivity.LOADING_END);
            super.onPostExecute(result);
        }

        @Override // android.os.AsyncTask
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }

        @Override // android.os.AsyncTask
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
