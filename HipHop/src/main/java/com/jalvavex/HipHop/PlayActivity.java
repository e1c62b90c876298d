/*
 * Runs the player screen. onCreate reads the start position and the entry count from the intent,
 * wires the five buttons and plays the first entry. Every move goes through play, which updates
 * iPos, swaps the background and replaces mp. Resources are looked up by name at run time, so
 * entry n uses raw sr<n> and r<n>, where n = iPos + 1.
 */
package com.jalvavex.HipHop;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

/**
 * Player screen for entry cur_pos (zero-based) of total: shows image sr<cur_pos+1> and plays sound
 * r<cur_pos+1>; previous and next wrap round the entries.
 */
public class PlayActivity extends Activity {
	private int iPos;
	private int iTotal;
	/**
	 * Package-private, so code in the same package, tests included, can read the player for the
	 * current entry.
	 */
	MediaPlayer mp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play);
		// When the extras are missing, the defaults are position 0 of 1 entry, so prev and next
		// stay on that entry.
		iPos = getIntent().getIntExtra("cur_pos", 0);
		iTotal = getIntent().getIntExtra("total", 1);

		findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mp.start();
			}
		});
		findViewById(R.id.btn_pause).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mp.pause();
			}
		});
		findViewById(R.id.btn_prev).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Adding iTotal before subtracting keeps the operand non-negative before the
				// modulo: with 20 entries, 0 goes to (0+20-1)%20 = 19.
				play((iPos + iTotal - 1) % iTotal);
			}
		});
		findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				play((iPos + 1) % iTotal);
			}
		});
		findViewById(R.id.btn_set_wallpaper).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setWallpaper();
			}
		});
		play(iPos);
	}

	private int getRawId(String name) {
		// getIdentifier looks the name up at run time and returns 0 when no raw resource has that
		// name.
		return getResources().getIdentifier(name, "raw", getPackageName());
	}

	private void play(int iNewPos) {
		iPos = iNewPos;
		findViewById(R.id.play_layout).setBackgroundResource(getRawId("sr" + (iPos + 1)));
		if (mp != null) {
			// The previous player is released before the field is overwritten, so only one player
			// at a time holds audio.
			mp.release();
		}
		mp = MediaPlayer.create(this, getRawId("r" + (iPos + 1)));
		mp.start();
	}

	private void setWallpaper() {
		Bitmap bm = BitmapFactory.decodeResource(getResources(), getRawId("sr" + (iPos + 1)));
		try {
			// The success toast follows setBitmap inside the try, so it appears only if setBitmap
			// returned without an IOException.
			WallpaperManager.getInstance(this).setBitmap(new WPUtil(this).resizeBitmapByPhone(bm));
			Toast.makeText(this, R.string.tip_set_success, Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(this, R.string.tip_set_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		mp.release();
		super.onDestroy();
	}
}
