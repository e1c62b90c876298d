/*
 * Builds a screen with one tappable entry per index from 1 to NUM, plus an optional banner ad and
 * a "more" button that opens a store search. Each entry's image and audio come from raw resources
 * found by name ("sr" + i and "r" + i). The audio is opened only to read its length for the label.
 * Tapping an image opens PlayActivity with that entry's zero-based position and the total count.
 * The back key is taken over by a dialog that ends the process after either choice.
 */
package com.jalvavex.iphone;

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
	private TableRow tableRow;
	private AdView adView;
	private Button btnMore;

	/**
	 * Also sent to PlayActivity as "total", so it must match the number of "sr"/"r" resource pairs
	 * that exist.
	 */
	private final int NUM = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		init();
	}

	private void init() {
		btnMore = (Button) findViewById(R.id.btn_more);
		btnMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String myName = "sample publisher";
				
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setData(Uri
						.parse("http://market.android.com/search?q=pub:" + myName));
				startActivity(installIntent);
				
			}
		});

		tableRow = (TableRow) findViewById(R.id.row);
		
		//generate table
		for (int i = 1; i <= NUM; i++) {
			// Zero-based copy of the loop counter for the click listener; entry i=1 sends cur_pos
			// 0 and i=20 sends 19.
			final int iPos = i - 1;
			View v = getLayoutInflater().inflate(R.layout.desc_view, null);

			ImageView iv = (ImageView) v.findViewById(R.id.iv);
			TextView tv = (TextView) v.findViewById(R.id.tv_desc);
			

			String name = "sr" + i;
			
			int iDraw = getResources().getIdentifier(name, "raw", getPackageName());
			iv.setBackgroundResource(iDraw);
			
			int iMp3 = getResources().getIdentifier("r" + i, "raw", getPackageName());
			// The player is created only to read the track's duration in milliseconds and is
			// released at once, so no audio stays open per entry.
			MediaPlayer mp = MediaPlayer.create(this, iMp3);
			int iDuration = mp.getDuration();
			mp.release();
			tv.setText(name + " ( "
					+ Definition.FormatTime(iDuration) + " s )");

			tableRow.addView(v);

			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this,
							PlayActivity.class);
					intent.putExtra("cur_pos", iPos);
					intent.putExtra("total", NUM);
					startActivity(intent);
				}
			});// end

		}// end for

		
	
		// Only the first id in SplashActivity.mAdsList is used; with an empty list no AdView is
		// made and adView stays null.
		int iIndex = 0;
		//publisher ID
		if(SplashActivity.mAdsList.size() > iIndex) {
			String sAds = SplashActivity.mAdsList.get(iIndex);
			Log.v("SplashActivity", "sAds  = " + sAds);
			adView = new AdView(this, AdSize.BANNER, sAds);
			LinearLayout layout = (LinearLayout) findViewById(R.id.adlayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
			
		}		
	

	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ifKey = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Returning true consumes the back key, so the activity is not finished by default and
        	// the dialog decides what happens.
        	ifKey = true;
        	quitSystem(this);
        }else {
        	ifKey = super.onKeyDown(keyCode, event);
        }
        return ifKey;
    }
    
    public void quitSystem(Context context) {
        String packagename = context.getPackageName();
        new AlertDialog.Builder(context).
                setTitle(context.getString(R.string.alert_tip_title)).
                setMessage(context.getString(R.string.txt_rate)).
                setIcon(R.drawable.ic_launcher).
                setPositiveButton(context.getString(R.string.btn_rate_quit),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int whichButton){
                        //exit myself
                        System.exit(0);
                    }
                }).
                setNegativeButton(context.getString(R.string.btn_rate), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog,int whichButton){
                        // Opens the store page for this package, then the process is ended
                        // straight away by the next call.
                        Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename));
                        context.startActivity(localIntent);
                        //exit myself
                        System.exit(0);
                    }
                }).
                show();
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
