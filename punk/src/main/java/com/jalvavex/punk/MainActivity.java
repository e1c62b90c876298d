/*
 * Builds a screen of twenty sound entries, each an image from a raw resource with a label giving
 * its clip's length. Tapping an image opens PlayActivity with that entry's zero-based position and
 * the total count. A button opens a store search, and a banner ad is added only when
 * SplashActivity.mAdsList has a first entry. The back key is taken over by a dialog whose two
 * buttons both end the process, one after opening the app's store page.
 */
package com.jalvavex.punk;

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
    
    /**
     * Raw resources named sr1 to srNUM and r1 to rNUM are looked up by this count, and it is sent
     * to PlayActivity as "total".
     */
    private final int NUM = 20;
    private TableRow tableRow;


     private AdView adView;
    private Button btnMore;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        init();
    }

    private void init(){
        btnMore = (Button)findViewById(R.id.btn_more);
        btnMore.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                String myName = "Example Dev";
                
                Intent installIntent = new Intent(Intent.ACTION_VIEW);

                installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:"+myName));
                
                startActivity(installIntent);
            }

        });
        tableRow = (TableRow)findViewById(R.id.row);
        for (int i = 1; i <= NUM; i++) {
            // Zero-based copy of the one-based loop counter: i = 1 gives position 0. It is final
            // so the click listener below can capture it.
            final int iPos = i - 1;
            View v = getLayoutInflater().inflate(R.layout.desc_view, null);
            ImageView iv = (ImageView) v.findViewById(R.id.iv);
            TextView tv = (TextView) v.findViewById(R.id.tv_desc);
            String name = "sr" + i;

            // getIdentifier looks the image up by name at run time, so renaming a raw file breaks
            // only this lookup, not the build.
            int iDraw = getResources().getIdentifier(name, "raw", getPackageName());
            iv.setBackgroundResource(iDraw);
            
            int iMp3 = getResources().getIdentifier("r" + i, "raw", getPackageName());
            // A player is created only to read the clip's length in milliseconds. It is released
            // at once, so the loop never keeps twenty players open.
            MediaPlayer mp = MediaPlayer.create(this, iMp3);
            int iDuration = mp.getDuration();
            mp.release();
            
            tv.setText(name + " ( " + Definition.FormatTime(iDuration) + " s )");
            tableRow.addView(v);

            iv.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, PlayActivity.class);
                    intent.putExtra("cur_pos", iPos);
                    intent.putExtra("total", NUM);
                    startActivity(intent);
                }
                
            });
        }
        
        int iIndex = 0;

        // With an empty list no ad view is made and adView stays null, which onDestroy checks.
        if(SplashActivity.mAdsList.size() > iIndex){
            String sAds = SplashActivity.mAdsList.get(iIndex);
            
         Log.v("SplashActivity", "sAds  = " + sAds );

          adView = new AdView(this, AdSize.BANNER, sAds);
          LinearLayout layout = (LinearLayout)findViewById(R.id.adlayout);
          layout.addView(adView);
    
         AdRequest repuest = new AdRequest();
         
         adView.loadAd(repuest);
      
        }
        
    }
    
    /**
     * capture back button to exit system
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean pressed;
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Returning true consumes the key, so the activity is not finished by default. Only
            // the dialog's buttons end the app.
            quitSystem(MainActivity.this);
            
            pressed = true;
        }
        else
        {
            pressed = super.onKeyDown(keyCode, event);
        }
        return pressed;
    }
    
    /**
     * show the alert message
     */
    public void quitSystem(Context context)
    {
        // Read once here so the negative button's listener can build the store link from it.
        String packagename = context.getPackageName();
        new AlertDialog.Builder(context)
        .setTitle(context.getString(R.string.alert_tip_title))
        .setMessage(context.getString(R.string.txt_rate))
        .setIcon(R.drawable.ic_launcher)
        .setPositiveButton(context.getString(R.string.btn_rate_quit),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        
                        // Ends the whole process rather than finishing just this activity.
                        System.exit(0);
                    }
                })
        .setNegativeButton(context.getString(R.string.btn_rate),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        Intent localIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="+packagename));
                        context.startActivity(localIntent);
                        // Called right after the store page is launched, so the app exits while
                        // the store opens.
                        System.exit(0);
                    }
                })
        .show();
    }

    @Override
    protected void onDestroy() {
        // Null when no ad id was available in init.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
