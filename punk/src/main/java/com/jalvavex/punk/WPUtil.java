/*
 * Builds wallpaper bitmaps sized from the display of the activity passed to the constructor.
 * resizeBitmapByPhone makes a black canvas twice the screen's short side wide and as tall as the
 * current screen height. It covers that canvas with the source image, scaled with its aspect ratio
 * kept, and crops the overflow evenly from both sides. resizeBitmapByPhone_old does the same but
 * first checks isLargeScreen and isNormalScreen to choose its sizes. Both resize methods pass the
 * source through ResizeBitmap, which recycles it, so callers get back only the new bitmap.
 */
package com.jalvavex.punk;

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
	 * The two pairs are size thresholds that isLargeScreen and isNormalScreen test in either
	 * orientation.
	 */
	public static final int LARGE_SCREEN_HEIGHT = 800;
	public static final int LARGE_SCREEN_WIDTH = 480;
	public static final int NORMAL_SCREEN_HEIGHT = 480;
	public static final int NORMAL_SCREEN_WIDTH = 320;
	/**
	 * Its window manager supplies the display size for every method, so the activity must still
	 * have a window when they run.
	 */
	private Activity activity;

	public WPUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Example on a 480x800 portrait screen with a 1000x600 image: ivWidth is 960 and fRatioS is
	 * 800/960≈0.83, so the image scales to 1333x800 and is shifted left by 186 on a 960x800
	 * bitmap.
	 */
	public Bitmap resizeBitmapByPhone(Bitmap bmBackground) {
    	Display display = this.activity.getWindowManager().getDefaultDisplay();
    	int iScreenWidth = display.getWidth();
    	int iScreenHeight = display.getHeight();
    	int iImgWidth = bmBackground.getWidth();
    	int iImgHeight = bmBackground.getHeight();
    	
		Log.v("SplashActivity", "iScreenWidth , iScreenHeight = " + iScreenWidth + "" + iScreenHeight);
		Log.v("SplashActivity", "iImgWidth , iImgHeight = " + iImgWidth + "" + iImgHeight);
		
		// The short and long sides are taken independently of orientation, so the scale size is
		// the same in portrait and landscape.
		float fXWidth = Math.min(iScreenWidth,iScreenHeight);
    	float fYHeight = Math.max(iScreenWidth,iScreenHeight);
		
	    int ivWidth = ((int)fXWidth)*2;
	    
	    float fRatioI = iImgHeight/(float)iImgWidth;
	    float fRatioS = fYHeight/ivWidth;
	    
	    int iScaleW,iScaleH;
	    // A flatter image than the target (smaller height/width ratio) is fitted by height and
	    // overflows in width; otherwise it is fitted by width and overflows in height.
	    if (fRatioI<fRatioS)
	    {
	    	iScaleH = (int)fYHeight;
	    	iScaleW = ((int)fYHeight)*iImgWidth/iImgHeight;
	    }
	    else
	    {
	    	iScaleW = ivWidth;
	    	iScaleH = ivWidth*iImgHeight/iImgWidth;
	    }
	    Log.v("SplashActivity", "ivWidth = " + ivWidth);
	    Log.v("SplashActivity", "iScreenHeight = " + iScreenHeight);
	    // The height uses the current screen height rather than fYHeight, so in landscape the
	    // bitmap is shorter than the scaled image and iTop crops the difference.
	    Bitmap bm = Bitmap.createBitmap(ivWidth,iScreenHeight,Bitmap.Config.RGB_565);
	    Canvas canvas = new Canvas(bm);
	    canvas.drawColor(Color.BLACK);
	    // The source is scaled keeping its aspect ratio to cover the target, drawn centred.
	    // ResizeBitmap recycles bmBackground, so callers must not use it after this call.
	    Bitmap bmScale = ResizeBitmap(bmBackground,iScaleW,iScaleH);
	    int iLeft,iTop;
	    iLeft = 0;
	    iTop = 0;
	    // Offsets stay 0 when the scaled side fits, so only the overflowing axis is shifted by a
	    // negative draw position.
	    if (iScaleW-ivWidth>0)
	    	iLeft = (iScaleW-ivWidth)/2;
	    if (iScaleH-iScreenHeight>0)
	    	iTop = (iScaleH-iScreenHeight)/2;
	    
	    canvas.drawBitmap(bmScale, -iLeft,-iTop, null);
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
		
		
    	// A large screen returns the source bitmap itself, unscaled and not recycled.
    	boolean bScreen = isLargeScreen();
    	if (bScreen)
    		return bmBackground;
    	else		
    	{
    		float fXWidth,fYHeight;
    		fXWidth = iScreenWidth;
    		fYHeight = iScreenHeight;

    		bScreen = isNormalScreen();
    		if (!bScreen)
    		{
    			// Screens below the normal threshold use a fixed 240x320 size, giving a 480-wide
    			// target.
    			fXWidth = 240.0F;
    			fYHeight = 320.0F;
    		}
    	    int ivWidth = ((int)fXWidth)*2;
    	    
    	    float fRatioI = iImgHeight/(float)iImgWidth;
    	    float fRatioS = fYHeight/ivWidth;
    	    
    	    int iScaleW,iScaleH;
    	    if (fRatioI<fRatioS)
    	    {
    	    	iScaleH = (int)fYHeight;
    	    	iScaleW = ((int)fYHeight)*iImgWidth/iImgHeight;
    	    }
    	    else
    	    {
    	    	iScaleW = ivWidth;
    	    	iScaleH = ivWidth*iImgHeight/iImgWidth;
    	    }
    	    Log.v("WPUtil", "ivWidth = " + ivWidth);
    	    Log.v("WPUtil", "iScreenHeight = " + iScreenHeight);
    	    Bitmap bm = Bitmap.createBitmap(ivWidth,iScreenHeight,Bitmap.Config.RGB_565);
    	    Canvas canvas = new Canvas(bm);
    	    canvas.drawColor(Color.BLACK);
    	    Bitmap bmScale = ResizeBitmap(bmBackground,iScaleW,iScaleH);
    	    int iLeft,iTop;
    	    iLeft = 0;
    	    iTop = 0;
    	    if (iScaleW-ivWidth>0)
    	    	iLeft = (iScaleW-ivWidth)/2;
    	    if (iScaleH-iScreenHeight>0)
    	    	iTop = (iScaleH-iScreenHeight)/2;
    	    
    	    canvas.drawBitmap(bmScale, -iLeft,-iTop, null);
    	    canvas.save(Canvas.ALL_SAVE_FLAG);
    	    canvas.restore();
	    
    	    return bm;
    	}
    }

    /**
     * Stretches the whole source to exactly iWidth x iHeight without keeping its aspect ratio, and
     * RGB_565 drops any transparency. The source is recycled afterwards, so only the returned
     * bitmap stays usable.
     */
    public Bitmap ResizeBitmap(Bitmap bmSrc,int iWidth,int iHeight)
    {
    	Bitmap bmResize = Bitmap.createBitmap(iWidth,iHeight,Bitmap.Config.RGB_565);
    	Canvas canvas = new Canvas(bmResize);
    	
    	Rect rtSrc = new Rect(0,0,bmSrc.getWidth(),bmSrc.getHeight());
    	Rect rtDst = new Rect(0,0,iWidth,iHeight);
    	canvas.drawBitmap(bmSrc, rtSrc,rtDst, null);
    	canvas.save(Canvas.ALL_SAVE_FLAG);
    	canvas.restore();
    	if (!bmSrc.isRecycled())
    		bmSrc.recycle();
    	
    	return bmResize;
    }
    
	/**
	 * True only when the screen holds 480x800 in one orientation. Example: 480x800 is large;
	 * 320x480, 320x800 and 600x400 are not.
	 */
	public boolean isLargeScreen() {
		Display localDisplay = this.activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		localDisplay.getMetrics(metrics);
		int iScreenWidth = metrics.widthPixels;
		int iScreenHeight = metrics.heightPixels;
		
		if ((iScreenWidth< LARGE_SCREEN_WIDTH )||(iScreenHeight< LARGE_SCREEN_WIDTH ))
			return false;
		else if ((iScreenWidth< LARGE_SCREEN_HEIGHT )&&(iScreenHeight< LARGE_SCREEN_HEIGHT ))
			return false;
		else
		{
			return true;
		}
	}

	/**
	 * True when both sides are at least 320 and at least one is at least 480. Example: 320x480 and
	 * 480x320 are normal, but 320x400 and 240x480 are not.
	 */
	public boolean isNormalScreen() {
		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int iScreenWidth = metrics.widthPixels;
		int iScreenHeight = metrics.heightPixels;
		
		if ((iScreenWidth< NORMAL_SCREEN_WIDTH )||(iScreenHeight< NORMAL_SCREEN_WIDTH ))
			return false;
		else if ((iScreenWidth< NORMAL_SCREEN_HEIGHT )&&(iScreenHeight< NORMAL_SCREEN_HEIGHT ))
			return false;
		else
		{
			return true;
		}
	}
}
