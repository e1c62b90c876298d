/*
 * Shows a splash screen with a spinner while a background task fetches an ads list file, then
 * opens the main screen. onCreate works out where the list is stored, starts DoAsync and sets a 15
 * s fallback; when the task ends, the handler sets a 3 s delay. Both delays call
 * startMainActivity, and the bStart guard lets only the first one act. The task tries the primary
 * address, tries the backup only when no ads came of it, and fills the static mAdsList, whose
 * first entry the main screen uses as its banner id.
 */
package com.jalvavex.speedcar;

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
	private Handler handlerAsync;
	private static final int SPLASH_TIME = 15 * 1000;
	private static final int SPLASH_TIME_s = 3 * 1000;
    /**
     * Set once the main screen has been started, so the second timed call does nothing.
     */
    private boolean bStart;
    
    // Filled on the loading task's thread and read on the main thread.
    public static List<String> mAdsList=Collections.synchronizedList(new ArrayList<String>());
	
	private void startMainActivity()
	{
		// Not once the user has left the splash screen.
		if(!bStart && !isFinishing()){
		    bStart = true;
		    setProgressBarIndeterminateVisibility(false);
		    DisplayMetrics dm = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(dm);
		    // Passes the display's pixel size to Definition before the main screen opens.
		    Definition.setDisplay(dm.widthPixels, dm.heightPixels);
		    
		    String strPackagename= this.getPackageName();
            String strAction = strPackagename + ".action.ACTION_MAIN";
             
		    // The main screen is found by an action name built from the package, so package p
		    // gives p.action.ACTION_MAIN; finish then removes the splash from the back stack.
		    Intent localIntent = new Intent(strAction);
		    startActivity(localIntent);
		    finish();
		}
	 }
	 public void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	    setContentView(R.layout.splash);
	    setProgressBarIndeterminateVisibility(true);
	    /*
	     * 新建应用目录 
	     */
	    buildAppPaths(this.getApplicationContext());
	    // A relaunch in the same process reads the list again.
	    mAdsList.clear();
	    
	    // Built on the main thread, so its delayed runnable also runs there.
	    handlerAsync = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case LOADING_END:
					   //延时3s打开主页面展示闪屏
					  Handler handler =new Handler();
					  handler.postDelayed(new Runnable(){
			            public void run() {
			            	startMainActivity();
			            }
			                
			        }, SPLASH_TIME_s);
					break;
				default:
					break;
				}
			}
		};
		DoAsync task=new DoAsync();
		task.execute((Object[]) null);

	    bStart = false;
	    
	    //延时15s打开主页面展示闪屏
	    Handler handler =new Handler();
	    // Whichever delay fires first opens the main screen, so a task that takes longer than 12 s
	    // is overtaken by this one.
	    handler.postDelayed(new Runnable(){
	            public void run() {
	            	startMainActivity();
	            }
	                
	        }, SPLASH_TIME);
	    
	 }
	/*
	 * 新建应用所需要的目录
	 */
	public  static  String strAdsURL="http://www.ads.example/ads.txt";
	public  static  String strAdsURL_BACK="http://www.ads-backup.example/ads.txt";
	public  static  String strAdsPath="";
     /**
      * Uses external storage when mounted, else the system root, and creates
      * WallpaperAndRing/<package>/ under it for ads.txt. A root that is exactly the separator gets
      * no second one, so the path does not start with two slashes.
      */
     public static void    buildAppPaths(Context context) {
        
    	 String strAppRoot = "";
         String strPath = "";
         String strFolder = "WallpaperAndRing/" ;
 
         String root = getRootDir();
         if ( root.equalsIgnoreCase(File.separator) ) {
             strAppRoot = root + strFolder;
         } else {
             strAppRoot = getRootDir() + File.separator + strFolder;
         }    
          mkDirs(strAppRoot);
          
          strPath = strAppRoot + context.getPackageName() + File.separator  ;
          mkDirs(strPath);
          
          strAdsPath = strPath + "ads.txt";          
	}
     
     public static String getRootDir() {
         String strRoot = Environment.getRootDirectory().getAbsolutePath();
         if ( Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ) {
             strRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
         }    
         return strRoot;
     }
     public static boolean mkDirs(String strFile) {
         File f = new File(strFile);
         if ( !f.exists() ) {
             return f.mkdirs();
         } else {
             return true;
         }
     }
    private class DoAsync extends AsyncTask{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			 // Runs on the task's worker thread.
			 if(!getWebFile(strAdsURL,strAdsPath)){
				  getWebFile(strAdsURL_BACK,strAdsPath);
			  }
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the main thread, so the handler gets the message there.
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
     * An existing file is reused without downloading. When no ads were read, the file is deleted
     * and false is returned, so the next call fetches it afresh.
     */
    public Boolean getWebFile(String strURL,String strDestFile){
    	Boolean r = true;
    	
    	Log.v("SplashActivity", "strURL = " + strURL);
    	Log.v("SplashActivity","strDestFile = " + strDestFile );
    	 
    	 Log.v("SplashActivity","check if file exist strDestFile = " + strDestFile );
    	   if(!FileUtil.fileExist(strDestFile)){
    		   Download  dload = new Download(0, strURL, strDestFile);
    		   // run is called directly rather than start, so the download ends on this thread
    		   // before the file is read.
    		   dload.run();
    		}
    	  
    	   if(FileUtil.fileExist(strAdsPath)){
    		   Log.v("SplashActivity","strDestFile exist" + strDestFile );
    		   readAds(strDestFile);
    	   }
    	   
    	   Log.v("SplashActivity","mAdsList.size() = " + mAdsList.size() );
    	   
    	   if(mAdsList.size() == 0){
    		   FileUtil.delFile(strDestFile);
    		   r = false;
    		   }
    	   
    	return r;
    	
    }
    /**
     * The first line is skipped and each later line becomes one entry, so a three-line file gives
     * two. A read error is ignored and keeps the lines added so far.
     */
    private void readAds(String strConfigPath){
  	  String encoding = "utf-8";
      int iCount = 0;
  	  try (FileInputStream fs = new FileInputStream(strConfigPath))
      {  
         InputStreamReader isr;
         if(encoding.equals(""))  
         {  
             isr = new InputStreamReader(fs);  
         }  
         else
         {
             isr = new InputStreamReader(fs, encoding);  
         }
         BufferedReader  br = new BufferedReader(isr);  
         
         String data = "";
         // 第一行跳过，其余每行为一条广告
         while((data = br.readLine()) != null) {
       	    if(iCount > 0){
       	         addAds(data);
       	    }
       	    iCount++;
         }
     } catch (IOException e) {  
     }     
  }
    
    private void addAds(String strSite){
    	   mAdsList.add(strSite);
    	   Log.v("SplashActivity","strSite = A" + strSite + "A" );
    }
}
