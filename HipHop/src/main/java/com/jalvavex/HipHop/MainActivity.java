/*
 * Builds a scrolling row of clip entries, lets the user open one in PlayActivity, and shows an
 * optional banner ad. init runs once from onCreate. For each clip it loads the image resource
 * sr1…sr20, reads the length of the matching audio resource r1…r20 and labels the entry with that
 * time. A tap sends the clip's zero-based position and the clip count to PlayActivity. The ad key
 * comes from SplashActivity.mAdsList, the Back key opens an exit dialog, and onDestroy frees the
 * banner.
 */
package com.jalvavex.HipHop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends Activity {
	private static final String TAG = "MainActivity";
	private Button btnMore;
  private TableRow tableRow;
  /**
   * NUM sets both how many entries are built and the total passed to PlayActivity, so raw
   * resources sr1…srNUM and r1…rNUM are looked up by name.
   */
  private final int NUM = 20;
private AdView adView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		init();
	}

	private void init() {
		btnMore = (Button) findViewById(R.id.btn_more);
		btnMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String myName = "sample studio";
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:"+ myName));
				startActivity(installIntent);
			}
		});
		
		tableRow = (TableRow)findViewById(R.id.row);
		for (int i = 1; i <= NUM; i++) {  // num is your widget number
		    // iPos is zero-based: the first entry (i = 1, resources sr1 and r1) opens PlayActivity
		    // with cur_pos 0. It is final so the click listener can capture it.
		    final int iPos = i-1;
	      View v = this.getLayoutInflater().inflate(R.layout.desc_view, null);  
	      
	      ImageView iv = (ImageView)v.findViewById(R.id.iv); //set image
	      TextView tv =  (TextView)v.findViewById(R.id.tv_desc);  //set description
	      String name = "sr" + i;
	      int iDraw = getResources().getIdentifier(name, "raw", getPackageName());
	      iv.setBackgroundResource(iDraw);
	         
	      int iMp3 = getResources().getIdentifier("r" + i, "raw", getPackageName()); 
	      // The player is created only to read the clip length in milliseconds and is released
	      // right after, so no audio stays loaded for each entry.
	      MediaPlayer mp = MediaPlayer.create(MainActivity.this, iMp3);  
	          
	      int iDuration = mp.getDuration();
	      mp.release();
	      tv.setText(name + " ( " + Definition.FormatTime(iDuration)+ " s )");	      
	      tableRow.addView(v);
	      iv.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v) {
	          Intent intent = new Intent(MainActivity.this, PlayActivity.class);
	          intent.putExtra("cur_pos",iPos); 
	          intent.putExtra("total",NUM); 
	          startActivity(intent);
	        }
	        
	      });
	    }
		
		 // ads
    final int ADS_INDEX = 0;
    // The banner is built only when the list has an entry at ADS_INDEX; with an empty list adView
    // stays null, which onDestroy checks.
    if (SplashActivity.mAdsList.size() > ADS_INDEX) {
      String sAds = SplashActivity.mAdsList.get(ADS_INDEX);

      Log.v("SplashActivity", "sAds  = " + sAds);

      adView = new AdView(this, AdSize.BANNER, sAds);
      LinearLayout layout = (LinearLayout)findViewById(R.id.adlayout);
      layout.addView(adView);
      adView.loadAd(new AdRequest());
    }
	}

	 public boolean onKeyDown(int keyCode, KeyEvent event) 
     {
             boolean result = true;
            
             // Back is consumed (the method returns true) and opens the exit dialog instead of
             // closing the activity; other keys get the default handling.
             if (keyCode == KeyEvent.KEYCODE_BACK) {   
                 //返回键的响应方法  
                 quitSystem(this);
             }
             else
             result = super.onKeyDown(keyCode, event);
            
             return result;
     }   
   
  public void quitSystem(final Context context) {  
      final String packagename = context.getPackageName(); 
      new AlertDialog.Builder(context).setTitle(context.getString(R.string.alert_tip_title)).setMessage(
        context.getString(R.string.txt_rate)).setIcon(R.drawable.ic_launcher).setPositiveButton(
        context.getString(R.string.btn_rate_quit),new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            // System.exit ends the whole process, not just this activity.
            System.exit(0);
          }
        }).setNegativeButton(context.getString(R.string.btn_rate),new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            // This button opens the app's market page and then ends the process as well.
            Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ packagename));
            context.startActivity(localIntent);
            System.exit(0);
          }
        }).show();
  }

  @Override
  protected void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }
	
  
}
