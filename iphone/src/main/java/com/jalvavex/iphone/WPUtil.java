/*
 * Builds wallpaper bitmaps fitted to the display of the activity it wraps. resizeBitmapByPhone and
 * resizeBitmapByPhone_old work out a target size, ask ResizeBitmap for a copy of the source scaled
 * to cover that target with its aspect ratio kept, then draw that copy centred onto a black
 * RGB_565 canvas and return the canvas bitmap. ResizeBitmap recycles its input, so any path that
 * reaches it consumes the caller's bitmap. The old variant changes only images for screens that
 * isLargeScreen rejects, with isNormalScreen choosing its size basis.
 */
package com.jalvavex.iphone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

public class WPUtil
{
    public static final int NORMAL_SCREEN_WIDTH = 320;
    public static final int NORMAL_SCREEN_HEIGHT = 480;
    public static final int LARGE_SCREEN_WIDTH = 480;
    public static final int LARGE_SCREEN_HEIGHT = 800;
    /**
     * Each method queries this activity's default display at call time, so the sizes follow the
     * screen as it is then.
     */
    private Activity activity;

    public WPUtil(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Returns a bitmap twice the display's short side wide and iScreenHeight tall, e.g. 960x800 on
     * a 480x800 portrait screen (1,536,000 bytes). The source is scaled to cover it keeping its
     * aspect ratio and drawn centred, its overflow cut off, and bmBackground is recycled, so
     * callers must not draw it again.
     */
    public Bitmap resizeBitmapByPhone(Bitmap bmBackground)
    {
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        int iScreenWidth = display.getWidth();
        int iScreenHeight = display.getHeight();
        int iImgWidth = bmBackground.getWidth();
        int iImgHeight = bmBackground.getHeight();
        Log.v("SplashActivity", "iScreenWidth , iScreenHeight = " + iScreenWidth + "" + iScreenHeight);
        Log.v("SplashActivity", "iImgWidth , iImgHeight = " + iImgWidth + "" + iImgHeight);

        int iScaleW = 0;
        int iScaleH = 0;
        // Short and long sides are taken whatever the orientation, so portrait and landscape give
        // the same target width.
        float fXWidth = Math.min(iScreenWidth, iScreenHeight);
        float fYHeight = Math.max(iScreenWidth, iScreenHeight);

        // Wallpaper spans two screens horizontally
        int ivWidth = (int)fXWidth * 2;

        // Image and target are compared by height-to-width ratio to choose which side matches, so
        // the other side overflows rather than leaving bars.
        float fRatioI = (float)iImgHeight / iImgWidth;
        float fRatioS = fYHeight / ivWidth;
        if (fRatioI < fRatioS)
        {
            iScaleH = (int)fYHeight;
            // A wider image matches the long side in height, e.g. 1000x500 against a 960x800
            // target (0.5 < 0.833) scales to 1600x800. Multiplying before dividing keeps integer
            // truncation to a single step.
            iScaleW = (int)fYHeight * iImgWidth / iImgHeight;
        }
        else
        {
            iScaleW = ivWidth;
            // A taller image matches the width, e.g. 600x900 (1.5 >= 0.833) scales to 960x1440.
            iScaleH = ivWidth * iImgHeight / iImgWidth;
        }

        Log.v("SplashActivity", "ivWidth = " + ivWidth);
        Log.v("SplashActivity", "iScreenHeight = " + iScreenHeight);
        Bitmap bm = Bitmap.createBitmap(ivWidth, iScreenHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(Color.BLACK);

        Bitmap bmScale = ResizeBitmap(bmBackground, iScaleW, iScaleH);

        int x = 0;
        int y = 0;
        // Offsets are half the overflow, e.g. 1600 - 960 gives x = 320; drawing at negative
        // coordinates shifts the scaled image so its centre shows.
        if (iScaleW - ivWidth > 0)
        {
            x = (iScaleW - ivWidth) / 2;
        }
        if (iScaleH - iScreenHeight > 0)
        {
            y = (iScaleH - iScreenHeight) / 2;
        }

        canvas.drawBitmap(bmScale, -x, -y, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bm;
    }

    public Bitmap resizeBitmapByPhone_old(Bitmap bmBackground)
    {
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        int iScreenWidth = display.getWidth();
        int iScreenHeight = display.getHeight();
        int iImgWidth = bmBackground.getWidth();
        int iImgHeight = bmBackground.getHeight();
        Log.v("SplashActivity", "iScreenWidth , iScreenHeight = " + iScreenWidth + "" + iScreenHeight);
        Log.v("SplashActivity", "iImgWidth , iImgHeight = " + iImgWidth + "" + iImgHeight);

        // Large screens skip the whole branch and get the same bitmap back, unscaled and not
        // recycled.
        if (!isLargeScreen())
        {
            float fXWidth = iScreenWidth;
            float fYHeight = iScreenHeight;

            // Below normal size a fixed 240x320 basis drives the scaling, while the output height
            // still comes from the display.
            if (!isNormalScreen())
            {
                fXWidth = 240.0F;
                fYHeight = 320.0F;
            }

            int iScaleW = 0;
            int iScaleH = 0;
            // Unlike the newer method this doubles the display's current width, so a landscape
            // 480x320 screen yields a 960-wide bitmap.
            int ivWidth = (int)fXWidth * 2;

            float fRatioI = (float)iImgHeight / iImgWidth;
            float fRatioS = fYHeight / ivWidth;
            if (fRatioI < fRatioS)
            {
                iScaleH = (int)fYHeight;
                iScaleW = (int)fYHeight * iImgWidth / iImgHeight;
            }
            else
            {
                iScaleW = ivWidth;
                iScaleH = ivWidth * iImgHeight / iImgWidth;
            }

            Log.v("WPUtil", "ivWidth = " + ivWidth);
            Log.v("WPUtil", "iScreenHeight = " + iScreenHeight);
            Bitmap bm = Bitmap.createBitmap(ivWidth, iScreenHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bm);
            canvas.drawColor(Color.BLACK);

            Bitmap bmScale = ResizeBitmap(bmBackground, iScaleW, iScaleH);

            int x = 0;
            int y = 0;
            if (iScaleW - ivWidth > 0)
            {
                x = (iScaleW - ivWidth) / 2;
            }
            if (iScaleH - iScreenHeight > 0)
            {
                y = (iScaleH - iScreenHeight) / 2;
            }

            canvas.drawBitmap(bmScale, -x, -y, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            bmBackground = bm;
        }

        // Either the new canvas bitmap or, on large screens, the caller's own bitmap.
        return bmBackground;
    }

    public Bitmap ResizeBitmap(Bitmap bmSrc, int iWidth, int iHeight)
    {
        // RGB_565 has no alpha channel, so the result is opaque at two bytes per pixel.
        Bitmap bmResize = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmResize);
        Rect rtSrc = new Rect(0, 0, bmSrc.getWidth(), bmSrc.getHeight());
        Rect rtDst = new Rect(0, 0, iWidth, iHeight);
        // Source and destination rectangles stretch the whole source to exactly iWidth by iHeight;
        // keeping the aspect ratio is left to the caller's choice of size.
        canvas.drawBitmap(bmSrc, rtSrc, rtDst, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // The source bitmap is recycled after scaling
        if (!bmSrc.isRecycled())
        {
            bmSrc.recycle();
        }
        return bmResize;
    }

    /**
     * True when both sides are at least 480 and one is at least 800: 480x800 and 800x480 pass,
     * while 600x400, 320x480 and 320x800 do not.
     */
    public boolean isLargeScreen()
    {
        Display localDisplay = this.activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        localDisplay.getMetrics(metrics);
        int iScreenWidth = metrics.widthPixels;
        int iScreenHeight = metrics.heightPixels;

        if ((iScreenWidth >= LARGE_SCREEN_WIDTH) && (iScreenHeight >= LARGE_SCREEN_WIDTH))
        {
            // The test is symmetric in width and height, so rotating the device does not change
            // the answer.
            if ((iScreenWidth < LARGE_SCREEN_HEIGHT) && (iScreenHeight < LARGE_SCREEN_HEIGHT))
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * Same test with 320 and 480: 320x480 and 480x320 pass, while 240x320 and 240x480 do not.
     */
    public boolean isNormalScreen()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int iScreenWidth = metrics.widthPixels;
        int iScreenHeight = metrics.heightPixels;
        if ((iScreenWidth >= NORMAL_SCREEN_WIDTH) && (iScreenHeight >= NORMAL_SCREEN_WIDTH))
        {
            // Uses the same two-step test as isLargeScreen, with the normal-size constants in
            // place of the large ones.
            if ((iScreenWidth < NORMAL_SCREEN_HEIGHT) && (iScreenHeight < NORMAL_SCREEN_HEIGHT))
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        return true;
    }
}
