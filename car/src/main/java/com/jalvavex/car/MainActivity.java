/*
 * Builds a row of twenty tiles, each showing an image and the length of a matching audio clip, and
 * opens PlayActivity at a tile's position when its image is tapped. A banner ad is added only when
 * SplashActivity.mAdsList holds an entry at index 0. The back key shows a dialog whose two buttons
 * both end the process, one after opening this app's market page, while the more button opens a
 * market search by publisher name.
 */
package com.jalvavex.car;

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
	
	
	private Button btnMore;
	
	private final int NUM = 20;
	
	private AdView adView;
	
	private static final String TAG = "MainActivity";
	
	private TableRow tableRow;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        init();
        
    }
    private void init(){
    	btnMore = (Button) findViewById(R.id.btn_more);
    	btnMore.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				String myName = "demo studio";
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:" + myName));
				startActivity(installIntent);
			}
		});
    	
    	tableRow = (TableRow) findViewById(R.id.row);
    	
    	// Tiles run from 1 to NUM, and tile i needs raw resources named sr plus i for its image
    	// and r plus i for its clip, which are found by name through getIdentifier.
    	for(int i =1; i <= NUM; i++){
    		// iPos is zero-based, so the tile labelled sr1 sends cur_pos 0 with total 20.
    		final int  iPos = i-1;
    		View v = getLayoutInflater().inflate(R.layout.desc_view, null);    		
    		ImageView iv = (ImageView)v.findViewById(R.id.iv);
    		TextView tv = (TextView)v.findViewById(R.id.tv_desc);  
    		String name = "sr" + i;
    		int  iDraw = getResources().getIdentifier(name,"raw",getPackageName());    		
    		iv.setBackgroundResource(iDraw); 
    		
    		int  iMp3 = getResources().getIdentifier("r" + i,"raw",getPackageName());
    		// The player is created only to read the clip length, in milliseconds, and is released
    		// at once so no player stays open per tile.
    		MediaPlayer mp = MediaPlayer.create(this, iMp3);
    		int iDuration = mp.getDuration();
    		mp.release();
    		tv.setText(name + " ( " + Definition.FormatTime(iDuration) +" s )");
    		tableRow.addView(v);
    		iv.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, PlayActivity.class);    				
    				intent.putExtra("cur_pos", iPos);
    				intent.putExtra("total", NUM);
    				startActivity(intent);
    			}
			});  
    		
    	}
    	
    	// Only the first ad unit id in the list is ever used.
    	int iIndex = 0;
		//Create the adView
		
		if(SplashActivity.mAdsList.size() > iIndex){
			
			String sAds = SplashActivity.mAdsList.get(iIndex);
			
			Log.v("SplashActivity", "sAds  = " + sAds);
			
			adView = new AdView(this, AdSize.BANNER, sAds);
			// Lookup the ad container layout
			LinearLayout layout = (LinearLayout)findViewById(R.id.adlayout);
			// Add the adView to it
			layout.addView(adView);
			// Initiate a generic request to load it with an ad
			adView.loadAd(new AdRequest());
		}
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {			
		if (keyCode == KeyEvent.KEYCODE_BACK ) {			
			quitSystem(this);
			// Returning true consumes the back key so the activity is not finished here, and the
			// dialog decides instead.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    public void quitSystem(final Context context) {
		final String packagename = context.getPackageName();
		new AlertDialog.Builder(context).setTitle(context.getString(R.string.alert_tip_title))
				.setMessage(context.getString(R.string.txt_rate))
				.setIcon(R.drawable.ic_launcher)
				.setPositiveButton(
						context.getString(R.string.btn_rate_quit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
									// System.exit ends the whole process, not just this activity,
									// so onDestroy may not run.
									System.exit(0);
								}
						}
				)
				.setNegativeButton(
						context.getString(R.string.btn_rate),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent localIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri
												.parse("market://details?id="
														+ packagename));
								context.startActivity(localIntent);
								System.exit(0);
							}
						}).show();
	};

	@Override
	protected void onDestroy() {
		// adView stays null when no ad id was listed, hence the check.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
