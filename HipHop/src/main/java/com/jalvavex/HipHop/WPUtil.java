/*
 * Scales a background bitmap onto a black canvas sized from the current display, cropping any
 * overflow evenly on both sides. resizeBitmapByPhone makes the canvas two short screen sides wide
 * and one screen height tall, picks a scale that covers it, and hands the scaling to ResizeBitmap,
 * which recycles the source bitmap. The two screen checks compare the display with fixed pixel
 * sizes in either orientation and steer only resizeBitmapByPhone_old.
 */
package com.jalvavex.HipHop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

public class WPUtil {
    /**
     * Thresholds in pixels; each check accepts either orientation, so 800x480 counts as large just
     * like 480x800.
     */
    public static final int LARGE_SCREEN_HEIGHT = 800;
    public static final int LARGE_SCREEN_WIDTH = 480;
    public static final int NORMAL_SCREEN_HEIGHT = 480;
    public static final int NORMAL_SCREEN_WIDTH = 320;
    private Activity activity;

    public WPUtil(Activity activity) {
        this.activity = activity;
    }

    public Bitmap resizeBitmapByPhone(Bitmap bmBackground) {
        int iScaleH;
        int iScaleW;
        Display localDisplay = this.activity.getWindowManager().getDefaultDisplay();
        int iScreenWidth = localDisplay.getWidth();
        int iScreenHeight = localDisplay.getHeight();
        int iImgWidth = bmBackground.getWidth();
        int iImgHeight = bmBackground.getHeight();
        Log.v("SplashActivity", "iScreenWidth , iScreenHeight = " + iScreenWidth + "" + iScreenHeight);
        Log.v("SplashActivity", "iImgWidth , iImgHeight = " + iImgWidth + "" + iImgHeight);
        // Short and long sides, so the scale target does not depend on orientation.
        float fXWidth = Math.min(iScreenWidth, iScreenHeight);
        float fYHeight = Math.max(iScreenWidth, iScreenHeight);
        int ivWidth = ((int) fXWidth) * 2;
        float fRatioI = (float) iImgHeight / iImgWidth;
        float fRatioS = fYHeight / ivWidth;
        // Scales to cover the target: an image relatively wider than it is fitted by height,
        // otherwise by width. For a 480x800 screen and a 1000x500 image, ivWidth is 960 and 0.5 is
        // below 800/960, so the image becomes 1600x800 and dx is (1600-960)/2 = 320.
        if (fRatioI < fRatioS) {
            iScaleH = (int) fYHeight;
            iScaleW = (((int) fYHeight) * iImgWidth) / iImgHeight;
        } else {
            iScaleW = ivWidth;
            iScaleH = (iImgHeight * ivWidth) / iImgWidth;
        }
        Log.v("SplashActivity", "ivWidth = " + ivWidth);
        Log.v("SplashActivity", "iScreenHeight = " + iScreenHeight);
        // The canvas is ivWidth by iScreenHeight and is filled black first, so any part the scaled
        // image does not cover stays black.
        Bitmap bm = Bitmap.createBitmap(ivWidth, iScreenHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(Color.BLACK);
        Bitmap bmScale = ResizeBitmap(bmBackground, iScaleW, iScaleH);
        int dx = 0;
        if (iScaleW - ivWidth > 0) {
            dx = (iScaleW - ivWidth) / 2;
        }
        int dy = 0;
        if (iScaleH - iScreenHeight > 0) {
            dy = (iScaleH - iScreenHeight) / 2;
        }
        // Negative offsets drop half the overflow from each side, centring the crop.
        canvas.drawBitmap(bmScale, -dx, -dy, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bm;
    }

    public Bitmap resizeBitmapByPhone_old(Bitmap bmBackground) {
        Bitmap bm;
        int iScaleH;
        int iScaleW;
        Display localDisplay = this.activity.getWindowManager().getDefaultDisplay();
        int iScreenWidth = localDisplay.getWidth();
        int iScreenHeight = localDisplay.getHeight();
        int iImgWidth = bmBackground.getWidth();
        int iImgHeight = bmBackground.getHeight();
        Log.v("SplashActivity", "iScreenWidth , iScreenHeight = " + iScreenWidth + "" + iScreenHeight);
        Log.v("SplashActivity", "iImgWidth , iImgHeight = " + iImgWidth + "" + iImgHeight);
        // Large screens get the input back unchanged, neither scaled nor recycled.
        if (isLargeScreen()) {
            bm = bmBackground;
        } else {
            float fXWidth = iScreenWidth;
            float fYHeight = iScreenHeight;
            // Below the normal size the target falls back to 240x320 instead of the real screen
            // size.
            if (!isNormalScreen()) {
                fXWidth = 240.0f;
                fYHeight = 320.0f;
            }
            int ivWidth = ((int) fXWidth) * 2;
            float fRatioI = (float) iImgHeight / iImgWidth;
            float fRatioS = fYHeight / ivWidth;
            if (fRatioI < fRatioS) {
                iScaleH = (int) fYHeight;
                iScaleW = (((int) fYHeight) * iImgWidth) / iImgHeight;
            } else {
                iScaleW = ivWidth;
                iScaleH = (iImgHeight * ivWidth) / iImgWidth;
            }
            Log.v("zxl", "ivWidth = " + ivWidth);
            Log.v("zxl", "iScreenHeight = " + iScreenHeight);
            Bitmap bmWallpaper = Bitmap.createBitmap(ivWidth, iScreenHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmWallpaper);
            canvas.drawColor(Color.BLACK);
            Bitmap bmScale = ResizeBitmap(bmBackground, iScaleW, iScaleH);
            int dx = 0;
            if (iScaleW - ivWidth > 0) {
                dx = (iScaleW - ivWidth) / 2;
            }
            int dy = 0;
            if (iScaleH - iScreenHeight > 0) {
                dy = (iScaleH - iScreenHeight) / 2;
            }
            canvas.drawBitmap(bmScale, -dx, -dy, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            bm = bmWallpaper;
        }
        return bm;
    }

    /**
     * Stretches the whole source into a new iWidth by iHeight RGB_565 bitmap without alpha, so the
     * aspect ratio is not kept here. The source is recycled afterwards, so callers must not use
     * the bitmap they passed in; resizeBitmapByPhone and the smaller-screen path of
     * resizeBitmapByPhone_old hand over their input this way.
     */
    public Bitmap ResizeBitmap(Bitmap bmSrc, int iWidth, int iHeight) {
        Bitmap bmResize = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmResize);
        Rect rtSrc = new Rect(0, 0, bmSrc.getWidth(), bmSrc.getHeight());
        Rect rtDst = new Rect(0, 0, iWidth, iHeight);
        canvas.drawBitmap(bmSrc, rtSrc, rtDst, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        if (!bmSrc.isRecycled()) {
            bmSrc.recycle();
        }
        return bmResize;
    }

    public boolean isLargeScreen() {
        Display localDisplay = this.activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        localDisplay.getMetrics(metrics);
        int iScreenWidth = metrics.widthPixels;
        int iScreenHeight = metrics.heightPixels;
        return (iScreenWidth >= LARGE_SCREEN_WIDTH && iScreenHeight >= LARGE_SCREEN_HEIGHT) || (iScreenWidth >= LARGE_SCREEN_HEIGHT && iScreenHeight >= LARGE_SCREEN_WIDTH);
    }

    /**
     * True for at least 320x480 in either orientation, e.g. 480x320; any large screen also passes.
     */
    public boolean isNormalScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int iScreenWidth = metrics.widthPixels;
        int iScreenHeight = metrics.heightPixels;
        return (iScreenWidth >= NORMAL_SCREEN_WIDTH && iScreenHeight >= NORMAL_SCREEN_HEIGHT) || (iScreenWidth >= NORMAL_SCREEN_HEIGHT && iScreenHeight >= NORMAL_SCREEN_WIDTH);
    }
}
