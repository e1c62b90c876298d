/*
 * Builds the main screen from resources and hands playback to PlayActivity. It adds a button that
 * opens a store search and a row of NUM tiles, each pairing raw image sr<i> with raw audio r<i>
 * and labelled with the clip length. Tapping a tile starts PlayActivity with the tile's zero-based
 * position and the total count. An ad banner is added only when SplashActivity.mAdsList has an
 * entry. The back key opens a dialog whose two buttons both end the process.
 */
package com.jalvavex.funny;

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
	private AdView adView;
	private final int NUM = 20;
	private TableRow tableRow;
	private Button btnMore;

	/** Called when the activity is first created. */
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

				String myName = "example publisher";

				Intent installIntent = new Intent(Intent.ACTION_VIEW);

				installIntent.setData(Uri
						.parse("http://market.android.com/search?q=pub:"
								+ myName));

				MainActivity.this.startActivity(installIntent);

			}
		});

		tableRow = (TableRow) findViewById(R.id.row);

		for (int i = 1; i <= NUM; i++) {
			// Tiles count from 1 but positions from 0, so tile 1 sends cur_pos 0 and tile 20 sends
			// 19; the copy is final so the click listener can capture it.
			final int iPos = i - 1;
			View v = getLayoutInflater().inflate(R.layout.desc_view, null);
			ImageView iv = (ImageView) v.findViewById(R.id.iv);
			TextView tv = (TextView) v.findViewById(R.id.tv_desc);

			String name = "sr" + i;

			// getIdentifier returns 0 when no resource has that name, so sr1 to sr20 and r1 to r20
			// must all exist as raw resources.
			int iDraw = getResources().getIdentifier(name, "raw",
					getPackageName());

			iv.setBackgroundResource(iDraw);

			int iMp3 = getResources().getIdentifier("r" + i, "raw",
					getPackageName());

			// The player only measures the clip and is released at once, so no tile keeps a player
			// open.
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

		// Only the first entry of the list is used as the banner's ad unit id; with an empty list
		// no banner is created and adView stays null.
		int iIndex = 0;

		if (SplashActivity.mAdsList.size() > iIndex) {
			String sAds = SplashActivity.mAdsList.get(iIndex);

			Log.v("SplashActivity", "sAds  = " + sAds);

			// Create the adView.
			adView = new AdView(this, AdSize.BANNER, sAds);
			// Add the adView to it's layout in the main.xml.
			LinearLayout layout = (LinearLayout) findViewById(R.id.adlayout);
			layout.addView(adView);

			// Initiate a generic request to load it with an ad
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			// Returning true consumes the back key, so the activity is not finished here and the
			// dialog decides what happens next.
			quitSystem(this);

			bRet = true;
			break;
		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}

		return bRet;
	}

	public void quitSystem(final Context context) {
		final String packagename = context.getPackageName();
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.alert_tip_title))
				.setMessage(context.getString(R.string.txt_rate))
				.setIcon(R.drawable.ic_launcher)

				.setPositiveButton(
						context.getString(R.string.btn_rate_quit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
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

								// The store page for this package is launched before System.exit
								// ends the process.
								context.startActivity(localIntent);
								System.exit(0);

							}
						}).show();
	}

	@Override
	protected void onDestroy() {
		// adView is null when no banner was created, hence the check before destroying it.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
