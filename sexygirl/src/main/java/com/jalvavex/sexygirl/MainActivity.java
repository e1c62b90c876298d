/*
 * Builds one tile for each of NUM numbered raw resources, labels it with its audio clip's length,
 * and opens PlayActivity at that tile's position when tapped. A button opens a store search, and
 * the first ad unit id from SplashActivity's list, if any, becomes a banner. Back asks whether to
 * quit or rate before ending the process, and onDestroy frees the banner.
 */
package com.jalvavex.sexygirl;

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
	 * Sets how many tiles are built and is sent to PlayActivity as "total", so raw resources
	 * sr1..srN and r1..rN must exist for every number up to it.
	 */
	private final int NUM = 20;

	private Button btnMore;
	private TableRow tableRow;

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
				String myName = "demo publisher";
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setData(Uri
						.parse("http://market.android.com/search?q=pub:"
								+ myName));
				startActivity(installIntent);

			}
		});

		tableRow = (TableRow) findViewById(R.id.row);
		for (int i = 1; i <= NUM; i++) {
			// Zero-based and final so the click listener can capture it: tile 1 sends cur_pos 0,
			// tile 20 sends 19.
			final int iPos = i - 1;
			View v = getLayoutInflater().inflate(R.layout.desc_view, null);
			ImageView iv = (ImageView) v.findViewById(R.id.iv);
			TextView tv = (TextView) v.findViewById(R.id.tv_desc);
			String name = "sr" + i;
			// Resources are looked up by name at run time, so tile 3 uses raw "sr3" for its image
			// and raw "r3" for its audio.
			int iDraw = getResources().getIdentifier(name, "raw",
					getPackageName());
			iv.setBackgroundResource(iDraw);

			int iMp3 = getResources().getIdentifier("r" + i, "raw",
					getPackageName());
			// The player exists only to read the clip length in milliseconds and is released at
			// once, so no player is kept per tile.
			MediaPlayer mp = MediaPlayer.create(this, iMp3);
			int iDuration = mp.getDuration();
			mp.release();

			tv.setText(name + " ( " + Definition.FormatTime(iDuration) + " s )");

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
			});
		}
		
		
		int iIndex = 0;
		// Only the first entry of the list filled by SplashActivity is used; an empty list shows
		// no banner and leaves adView null.
		if(SplashActivity.mAdsList.size() > iIndex){
			// Create the adView
			String sAds = SplashActivity.mAdsList.get(iIndex);
			Log.v("SplashActivity", "sAds  = " + sAds);
			adView = new AdView(this, AdSize.BANNER, sAds);

			// Lookup the ad LinearLayout
			LinearLayout layout = (LinearLayout) findViewById(R.id.adlayout);

			// Add the adView to it
			layout.addView(adView);

			// Initiate a generic request to load it with an ad
			adView.loadAd(new AdRequest());
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back so the activity is not finished here; the dialog decides
		// what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quitSystem(this);
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	public void quitSystem(Context context) {

		final String packagename = context.getPackageName();

		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.alert_tip_title))
				.setMessage(context.getString(R.string.txt_rate))
				.setIcon(R.drawable.ic_launcher)
				.setPositiveButton(context.getString(R.string.btn_rate_quit),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Both buttons end the whole process with System.exit instead of
								// finishing only this activity.
								System.exit(0);
							}
						})
				.setNegativeButton(context.getString(R.string.btn_rate),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent localIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ packagename));
								// Opens the store page for this app's own package before the
								// process exits.
								context.startActivity(localIntent);
								System.exit(0);
							}
						}).show();
	}
	
	
	private AdView adView;

	@Override
	protected void onDestroy() {
		// adView is set only when an ad unit id was available, hence the null check.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
