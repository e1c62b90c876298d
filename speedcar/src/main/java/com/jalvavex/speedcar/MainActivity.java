/*
 * Builds a row of twenty tiles, each with an image and the length of a matching audio resource,
 * and opens PlayActivity at the tapped tile's position. A button opens a market search, and a
 * banner ad is added only when SplashActivity's ad list has a first entry. Pressing back shows a
 * dialog that ends the process whether or not the user chooses to rate the app.
 */
package com.jalvavex.speedcar;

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
	private static final String TAG = "MainActivity";
	/**
	 * NUM is both the tile count and the "total" extra sent to PlayActivity, so resources sr1 to
	 * srNUM and r1 to rNUM must all exist.
	 */
	private final int NUM = 20;
	private TableRow tableRow;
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
			// Resource names count from 1 but the position passed on counts from 0: tile sr3 sends
			// cur_pos 2.
			final int iPos = i - 1;
			View v = getLayoutInflater().inflate(R.layout.desc_view, null);
			ImageView iv = (ImageView) v.findViewById(R.id.iv);
			TextView tv = (TextView) v.findViewById(R.id.tv_desc);
			String name = "sr" + i;
			int iDraw = getResources().getIdentifier(name, "raw",
					getPackageName());
			iv.setBackgroundResource(iDraw);

			String tmpName = "r" + i;
			int iMp3 = getResources().getIdentifier(tmpName, "raw",
					getPackageName());
			// The player exists only to read the track's length and is released at once;
			// getDuration gives milliseconds.
			MediaPlayer mp = MediaPlayer.create(this, iMp3);
			int iDuration = mp.getDuration();
			mp.release();

			tv.setText(name + " ( " + Definition.FormatTime(iDuration)
					+ " s )");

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
		// Only the first list entry is used, as the ad unit id; with an empty list no banner is
		// made and adView stays null, which onDestroy checks.
		if (SplashActivity.mAdsList.size() > iIndex) {
			String sAds = SplashActivity.mAdsList.get(iIndex);
			Log.v("SplashActivity", "sAds  = " + sAds);
			adView = new AdView(this, AdSize.BANNER, sAds);
			LinearLayout layout = (LinearLayout) findViewById(R.id.adlayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed here, so the default handling never finishes the activity; leaving
		// always goes through the dialog.
		case KeyEvent.KEYCODE_BACK:
			quitSystem(MainActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void quitSystem(final Context context) {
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
								System.exit(0);
							}
						})
				.setNegativeButton(context.getString(R.string.btn_rate),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent localIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ packagename));
								// The market page is started before System.exit, so choosing to
								// rate still ends this process.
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
