/*
 * Builds a list screen of NUM entries, each pairing a raw image "sr<i>" with a raw sound "r<i>"
 * and labelled with that sound's duration. Tapping an image opens PlayActivity with the entry's
 * position and the total count. A button opens a store search, a banner ad is added when
 * SplashActivity.mAdsList holds an ad id, and the back key asks whether to rate the app or quit.
 * onDestroy releases the banner.
 */
package com.jalvavex.gunfire3D;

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
     * Sets how many entries are built and is passed on as "total", so raw resources must exist for
     * indices 1 to NUM; with 20 that means sr1 to sr20 and r1 to r20.
     */
    private final int NUM = 20;
    /**
     * Stays null when mAdsList is empty, which is why onDestroy checks it.
     */
    private AdView adView;
    private Button btnMore;
    private TableRow tableRow;
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.main);
        init();
    }

    /******************************************************************************************************************/
    /* 函 数 名：init */
    /* 功能描述：初始化数据 */
    /******************************************************************************************************************/
    private void init() {
        btnMore = (Button) findViewById(R.id.btn_more);
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myName = "Example Developer";
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:"
                        + myName));
                startActivity(installIntent);
            }

        });

        tableRow = (TableRow) findViewById(R.id.row);
        for (int i = 1; i <= NUM; i++) {
            // A per-iteration final copy lets the click listener capture it; the loop counts from
            // 1 but positions are zero-based, so entry i=1 sends cur_pos 0.
            final int iPos = i - 1;
            View v = getLayoutInflater().inflate(R.layout.desc_view, null);
            ImageView iv = (ImageView) v.findViewById(R.id.iv);
            TextView tv = (TextView) v.findViewById(R.id.tv_desc);
            String name = "sr" + i;
            // getIdentifier looks the resource up by name at runtime and returns 0 when no raw
            // resource has that name.
            int iDraw = getResources().getIdentifier(name, "raw",
                    getPackageName());
            iv.setBackgroundResource(iDraw);
            int iMp3 = getResources().getIdentifier("r" + i, "raw",
                    getPackageName());
            // The player is created only to read the sound's length in milliseconds and is
            // released at once, so no player stays open per row.
            MediaPlayer mp = MediaPlayer.create(MainActivity.this, iMp3);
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
                    MainActivity.this.startActivity(intent);
                }
            });
        }

        /* AD */
        LinearLayout layout;
        int iIndex = 0;
        // Only the first ad id is used; with an empty list no banner view is created and adView
        // stays null.
        if (SplashActivity.mAdsList.size() > iIndex) {
            String sAds = SplashActivity.mAdsList.get(iIndex);
            Log.v("SplashActivity", "sAds  = " + sAds);
            adView = new AdView(this, AdSize.BANNER, sAds);
            layout = (LinearLayout) findViewById(R.id.adlayout);
            layout.addView(adView);
            adView.loadAd(new AdRequest());
        }
        /* AD */

    }

    /******************************************************************************************************************/
    /* 函 数 名：onKeyDown */
    /* 功能描述：按下后退键事件 */
    /* 返 回 值：boolean */
    /* 参数说明：int keyCode , KeyEvent event */
    /******************************************************************************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bKey = false;
        // Returning true consumes the back key so the activity is not finished here; the dialog
        // decides whether the app ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitSystem(MainActivity.this);
            bKey = true;
        } else {
            bKey = super.onKeyDown(keyCode, event);
        }
        return bKey;

    }

    /******************************************************************************************************************/
    /* 函 数 名：quitSystem */
    /* 功能描述：退出系统提示对话框 */
    /* 返 回 值：无 */
    /* 参数说明：Context context */
    /******************************************************************************************************************/
    public void quitSystem(Context context) {
        // Read once and held in a final local so the button listener below can build the store
        // link from it.
        final String packagename = context.getPackageName();
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.alert_tip_title))
                .setMessage(context.getString(R.string.txt_rate))
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(context.getString(R.string.btn_rate_quit),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                // System.exit ends the whole process, not just this activity.
                                System.exit(0);
                            }
                        })
                .setNegativeButton(context.getString(R.string.btn_rate),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                // The store page is started before the process exits, so the
                                // rating screen opens as the app ends.
                                Intent localIntent = new Intent(
                                        Intent.ACTION_VIEW, Uri
                                                .parse("market://details?id="
                                                        + packagename));
                                context.startActivity(localIntent);
                                System.exit(0);

                            }
                        }).show();
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the superclass call, while the activity's views still
        // exist.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
