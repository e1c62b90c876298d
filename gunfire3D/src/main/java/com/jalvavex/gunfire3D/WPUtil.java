/*
 * Scales a background image to fill a bitmap twice the screen's shorter side wide and the
 * display's height tall, keeping the image's aspect ratio, centring it and cropping the overflow
 * over a black fill. resizeBitmapByPhone always works from the current display size.
 * resizeBitmapByPhone_old does this only below the large-screen threshold, uses a 240x320 size
 * below the normal threshold, and returns the input as is on large screens. Both scale through
 * ResizeBitmap, which recycles its source, so the input bitmap cannot be drawn after a scaled
 * result is returned.
 */
package com.jalvavex.gunfire3D;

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
     * Pixel thresholds; isLargeScreen and isNormalScreen accept them in either orientation.
     */
    public static final int LARGE_SCREEN_HEIGHT = 800;
    public static final int LARGE_SCREEN_WIDTH = 480;
    public static final int NORMAL_SCREEN_HEIGHT = 480;
    public static final int NORMAL_SCREEN_WIDTH = 320;
    /**
     * Used only to reach the default display.
     */
    private Activity activity;

    public WPUtil(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Example: a 480x800 screen and a 1000x800 image give ivWidth 960, fRatioS 0.833 and fRatioI
     * 0.8, so the height is fitted: 1000x800 scaled, drawn 20 pixels left to centre it in a
     * 960x800 result.
     */
    public Bitmap resizeBitmapByPhone(Bitmap bmBackground)
    {
      Display localDisplay = this.activity.getWindowManager().getDefaultDisplay();
      int iScreenWidth = localDisplay.getWidth();
      int iScreenHeight = localDisplay.getHeight();
      int iImgWidth = bmBackground.getWidth();
      int iImgHeight = bmBackground.getHeight();
      Log.v("SplashActivity", "iScreenWidth , iScreenHeight = " + iScreenWidth + "" + iScreenHeight);
      Log.v("SplashActivity", "iImgWidth , iImgHeight = " + iImgWidth + "" + iImgHeight);
      // Using the shorter and longer sides keeps the scale sizes the same in either orientation.
      float fXWidth = Math.min(iScreenWidth, iScreenHeight);
      float fYHeight = Math.max(iScreenWidth, iScreenHeight);
      int ivWidth = ((int)fXWidth)* 2;
      float fImgHeight = iImgHeight;
      float fImgWidth = iImgWidth;
      float fRatioI = fImgHeight / fImgWidth;
      float fScreenHeight = fYHeight;
      float fViewWidth = ivWidth;
      // Comparing the target's height-to-width ratio with the image's picks which side is fitted
      // exactly.
      float fRatioS = fScreenHeight / fViewWidth;

      float fOffsetX;
      float fOffsetY;
      int iScaleH;
      int iScaleW;
      // The image is relatively wider than the target: fit the height and let the width overflow.
      if (fRatioI < fRatioS)
      {
        iScaleH = (int)fYHeight;
        // The cast applies before the multiplication, and the integer division truncates.
        iScaleW = (int)fYHeight * iImgWidth / iImgHeight;
      }
      else
      {
        // The image is relatively taller, or equally shaped: fit the width and let the height
        // overflow.
        iScaleW =ivWidth;
        iScaleH = iImgHeight* ivWidth/ iImgWidth;
      }
      Log.v("SplashActivity", "ivWidth = " + ivWidth);
      Log.v("SplashActivity", "iScreenHeight = " + iScreenHeight);
      // RGB_565 has no alpha, so the black fill shows wherever the scaled image leaves the bitmap
      // uncovered.
      Bitmap localBitmap = Bitmap.createBitmap(ivWidth, iScreenHeight,Bitmap.Config.RGB_565);
      Canvas localCanvas = new Canvas(localBitmap);
      localCanvas.drawColor(Color.BLACK);

      Bitmap bmScale =ResizeBitmap(bmBackground, iScaleW, iScaleH);
      fOffsetX=0;
      fOffsetY=0;
      // Offsets are set only for overflow; a dimension that fits is drawn from the edge.
      if (iScaleW-ivWidth>0)
      {
    	  fOffsetX = (float)(iScaleW-ivWidth)/2;
      }
      if (iScaleH - iScreenHeight>0)
      {
    	  fOffsetY = (float)(iScaleH - iScreenHeight)/2;
      }
      
      // bmScale keeps the image's shape, so it is drawn centred and its overflow cut off
      localCanvas.drawBitmap(bmScale, -fOffsetX, -fOffsetY, null);
      // A save followed at once by restore leaves the canvas state unchanged.
      localCanvas.save(Canvas.ALL_SAVE_FLAG);
      localCanvas.restore();
      
      return localBitmap;
    }
    
    
    public Bitmap resizeBitmapByPhone_old(Bitmap bmBackground)
    {
      Display localDisplay = this.activity.getWindowManager().getDefaultDisplay();
      int iScreenWidth = localDisplay.getWidth();
      int iScreenHeight = localDisplay.getHeight();
      int iImgWidth = bmBackground.getWidth();
      int iImgHeight = bmBackground.getHeight();
      Log.v("SplashActivity", "iScreenWidth , iScreenHeight = " + iScreenWidth + "" + iScreenHeight);
      Log.v("SplashActivity", "iImgWidth , iImgHeight = " + iImgWidth + "" + iImgHeight);
      // Large screens skip scaling and get the input bitmap back unchanged.
      if (!isLargeScreen())
      {
        float fXWidth = iScreenWidth;
        float fYHeight = iScreenHeight;
        if (!isNormalScreen())
        {
          // Below the normal threshold the target becomes 480x320, but the created bitmap still
          // takes the display's height.
          fXWidth = 240.0F;
          fYHeight = 320.0F;
        }
        int ivWidth = ((int)fXWidth)* 2;
        float fImgHeight = iImgHeight;
        float fImgWidth = iImgWidth;
        float fRatioI = fImgHeight / fImgWidth;
        float fScreenHeight = fYHeight;
        float fViewWidth = ivWidth;
        float fRatioS = fScreenHeight / fViewWidth;

        float fOffsetX;
        float fOffsetY;
        int iScaleH;
        int iScaleW;
        if (fRatioI < fRatioS)
        {
          iScaleH = (int)fYHeight;
          iScaleW = (int)fYHeight * iImgWidth / iImgHeight;
        }
        else
        {
          iScaleW =ivWidth;
          iScaleH = iImgHeight* ivWidth/ iImgWidth;
        }
        Log.v("WPUtil", "ivWidth = " + ivWidth);
        Log.v("WPUtil", "iScreenHeight = " + iScreenHeight);
        Bitmap localBitmap = Bitmap.createBitmap(ivWidth, iScreenHeight,Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);
        localCanvas.drawColor(Color.BLACK);

        Bitmap bmScale =ResizeBitmap(bmBackground, iScaleW, iScaleH);
        fOffsetX=0;
        fOffsetY=0;
        if (iScaleW-ivWidth>0)
        {
      	  fOffsetX = (float)(iScaleW-ivWidth)/2;
        }
        if (iScaleH - iScreenHeight>0)
        {
      	  fOffsetY = (float)(iScaleH - iScreenHeight)/2;
        }
        
        // bmScale keeps the image's shape, so it is drawn centred and its overflow cut off
        localCanvas.drawBitmap(bmScale, -fOffsetX, -fOffsetY, null);
        localCanvas.save(Canvas.ALL_SAVE_FLAG);
        localCanvas.restore();
        
        return localBitmap;
      }
      return bmBackground;
    }


    /**
     * Stretches the whole source to exactly w by h, ignoring its aspect ratio; the source is
     * recycled, so callers must not draw it again.
     */
    public Bitmap ResizeBitmap(Bitmap bmSrc, int w, int h)
    {
    	Bitmap ret = Bitmap.createBitmap(w,h, Bitmap.Config.RGB_565);
    	Canvas localCanvas = new Canvas(ret);
    	
    	int width = bmSrc.getWidth();
		int height = bmSrc.getHeight();
		Rect src = new Rect(0, 0, width, height);

		Rect dst = new Rect(0, 0, w, h);

		localCanvas.drawBitmap(bmSrc, src, dst, null);
		localCanvas.save(Canvas.ALL_SAVE_FLAG);
    	localCanvas.restore();
    	  if (!bmSrc.isRecycled()) {
    		  bmSrc.recycle();
    	      } 
    	return ret;

    }
    /**
     * True for at least 480x800 in either orientation, so a 800x480 landscape display also
     * qualifies.
     */
    public boolean isLargeScreen()
    {
        Display localDisplay = this.activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        localDisplay.getMetrics(localDisplayMetrics);
        int iScreenWidth = localDisplayMetrics.widthPixels;
        int iScreenHeight = localDisplayMetrics.heightPixels;
        return (iScreenWidth >= LARGE_SCREEN_WIDTH && iScreenHeight >= LARGE_SCREEN_HEIGHT) || (iScreenWidth >= LARGE_SCREEN_HEIGHT && iScreenHeight >= LARGE_SCREEN_WIDTH);
    }

    /**
     * The same test as isLargeScreen against 320x480.
     */
    public boolean isNormalScreen()
    {
      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
      this.activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
      int iScreenWidth = localDisplayMetrics.widthPixels;
      int iScreenHeight = localDisplayMetrics.heightPixels;
      return (iScreenWidth >= NORMAL_SCREEN_WIDTH && iScreenHeight >= NORMAL_SCREEN_HEIGHT) || (iScreenWidth >= NORMAL_SCREEN_HEIGHT && iScreenHeight >= NORMAL_SCREEN_WIDTH);
    }
}
