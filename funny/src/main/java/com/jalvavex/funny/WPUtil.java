/*
 * Scales a background bitmap into a box whose width is twice the screen's narrow side and whose
 * height is the screen's long side. resizeBitmapByPhone keeps the image's aspect ratio and scales
 * it to cover that box. It centres the image on a black RGB_565 bitmap and crops the overflow,
 * while ResizeBitmap does the plain stretch and recycles its source. resizeBitmapByPhone_old does
 * the same only below the large-screen size, using 240 by 320 below the normal size, and otherwise
 * returns its input unchanged. Every method reads the display of the activity passed to the
 * constructor.
 */
package com.jalvavex.funny;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

public class WPUtil
{
  /**
   * Source of the display size for every method; must not be null.
   */
  private Activity activity = null;
  /**
   * Pixel thresholds, checked in both orientations by isLargeScreen and isNormalScreen.
   */
  public static final int LARGE_SCREEN_WIDTH = 480;
  public static final int LARGE_SCREEN_HEIGHT = 800;
  public static final int NORMAL_SCREEN_WIDTH = 320;
  public static final int NORMAL_SCREEN_HEIGHT = 480;

  public WPUtil(Activity activity) {
    this.activity = activity;
  }
  

//resize image
	public Bitmap resizeBitmapByPhone(Bitmap bmBackground) {
		Display localDisplay = activity.getWindowManager()
				.getDefaultDisplay();
		int iScreenWidth = localDisplay.getWidth();
		int iScreenHeight = localDisplay.getHeight();
		int iImgWidth = bmBackground.getWidth();
		int iImgHeight = bmBackground.getHeight();
		
		Log.v("SplashActivity", "iScreenWidth , iScreenHeight = "
				+ iScreenWidth + "" + iScreenHeight);
		Log.v("SplashActivity", "iImgWidth , iImgHeight = " + iImgWidth + ""
				+ iImgHeight);

		// Narrow and long sides of the screen, so the box does not depend on orientation.
		float fXWidth = Math.min(iScreenWidth, iScreenHeight); 	// X scale
		float fYHeight = Math.max(iScreenWidth, iScreenHeight);	// Y scale

		//image scale
		int ivWidth = (int) (fXWidth) * 2; //image display width
		float fRatioI = (float) iImgHeight / (float) iImgWidth;	// image's height/width
		float fRatioS = fYHeight / ivWidth; // image's true screen height/width
		
        //get image size
		int iScaleW = 0;
		int iScaleH = 0;
		// Compares the image's shape with the box's. E.g. for a 960-wide, 800-high box (fRatioS
		// 0.833) and a 1000 by 500 image (fRatioI 0.5), the image is wider, so it is scaled to
		// height 800 and width 800*1000/500 = 1600. A taller image is scaled to width 960 instead.
		if (fRatioI < fRatioS) {
			iScaleH = (int) fYHeight;  //true image height
			// Multiplied before dividing so the integer division does not discard the ratio.
			iScaleW = (int) (fYHeight) * iImgWidth / iImgHeight; //true image width
		} else {
			iScaleW = ivWidth; //image true screen width
			iScaleH = iImgHeight * ivWidth / iImgWidth;
		}
		Log.v("SplashActivity", "ivWidth = " + ivWidth);
		Log.v("SplashActivity", "iScreenHeight = " + iScreenHeight);
        //resize 
		Bitmap bm = Bitmap.createBitmap(ivWidth, iScreenHeight, Config.RGB_565);
		Canvas canvasIV = new Canvas(bm);
		canvasIV.drawColor(Color.BLACK);

		// ResizeBitmap recycles bmBackground, so the caller must not draw it again.
		Bitmap bmScale = ResizeBitmap(bmBackground, iScaleW, iScaleH);
		int x = 0, y = 0;
		// Centring offsets: e.g. a width of 1600 in a 960 target gives x = 320, and drawing at
		// -320 crops 320 pixels from each side.
		if (iScaleW - ivWidth > 0)
			x = (iScaleW - ivWidth) / 2;
		if (iScaleH - iScreenHeight > 0)
			y = (iScaleH - iScreenHeight) / 2;

		canvasIV.drawBitmap(bmScale, -x, -y, null);

		canvasIV.save(Canvas.ALL_SAVE_FLAG);
		canvasIV.restore();

		return bm;
	}

  public Bitmap resizeBitmapByPhone_old(Bitmap bmBackground) {
    Display localDisplay = this.activity.getWindowManager().getDefaultDisplay();
    int iScreenWidth = localDisplay.getWidth();
    int iScreenHeight = localDisplay.getHeight();
    int iImgWidth = bmBackground.getWidth();
    int iImgHeight = bmBackground.getHeight();
    Log.v("SplashActivity", "iScreenWidth , iScreenHeight = " + iScreenWidth + "" + iScreenHeight);
    Log.v("SplashActivity", "iImgWidth , iImgHeight = " + iImgWidth + "" + iImgHeight);
    
    // Large screens get the input back untouched.
    if (!this.isLargeScreen()){
    	float fXWidth, fYHeight;
    	fXWidth = iScreenWidth;
    	fYHeight = iScreenHeight;
    	// Screens below the normal thresholds are sized as if they were 240 by 320.
    	if (!this.isNormalScreen()){
        	fXWidth = 240;
        	fYHeight = 320;
    	}
    	//image scale
    	int ivWidth = (int) (fXWidth) * 2; //image display width
    	float fRatioI = (float) iImgHeight / (float) iImgWidth;	// image's height/width
    	float fRatioS = fYHeight / ivWidth; // image's true screen height/width

        //get image size
    	int iScaleW = 0;
    	int iScaleH = 0;
    	if (fRatioI < fRatioS) {
    		iScaleH = (int) fYHeight;  //true image height
    		iScaleW = (int) (fYHeight) * iImgWidth / iImgHeight; //true image width
    	} else {
    		iScaleW = ivWidth; //image true screen width
    		iScaleH = iImgHeight * ivWidth / iImgWidth;
    	}
    	Log.v("WPUtil", "ivWidth = " + ivWidth);
    	Log.v("WPUtil", "iScreenHeight = " + iScreenHeight);

    	Bitmap bm = Bitmap.createBitmap(ivWidth, iScreenHeight, Config.RGB_565);
        Canvas canvasIV = new Canvas(bm);
		canvasIV.drawColor(Color.BLACK);

		Bitmap bmScale = ResizeBitmap(bmBackground, iScaleW, iScaleH);
		int x = 0, y = 0;
		if (iScaleW - ivWidth > 0)
			x = (iScaleW - ivWidth) / 2;
		if (iScaleH - iScreenHeight > 0)
			y = (iScaleH - iScreenHeight) / 2;

		canvasIV.drawBitmap(bmScale, -x, -y, null);

		canvasIV.save(Canvas.ALL_SAVE_FLAG);
		canvasIV.restore();

		// Only the local reference changes; the caller's bitmap has already been recycled by
		// ResizeBitmap.
		bmBackground = bm; 
    }
    return bmBackground;
  }

//resize image to matching phone
	public Bitmap ResizeBitmap(Bitmap bmSrc, int iWidth, int iHeight) {
		Bitmap bmResize = Bitmap
				.createBitmap(iWidth, iHeight, Config.RGB_565);
		Canvas canvas = new Canvas(bmResize);
		Rect rtSrc = new Rect(0, 0, bmSrc.getWidth(), bmSrc.getHeight());
		Rect rtDst = new Rect(0, 0, iWidth, iHeight);
		// The whole source is stretched into the destination, so the aspect ratio follows the
		// requested size.
		canvas.drawBitmap(bmSrc, rtSrc, rtDst, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		
		// The source is recycled here, so callers must pass a bitmap they no longer need.
		if (!bmSrc.isRecycled())
			bmSrc.recycle();
		return bmResize;
	}
	
  /**
   * Reads the real metrics in either orientation, so 800 by 480 counts as large just as 480 by 800
   * does.
   */
  public boolean isLargeScreen() {
    boolean bLarge = false;
    Display localDisplay = this.activity.getWindowManager().getDefaultDisplay();
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    localDisplay.getMetrics(localDisplayMetrics);
    int iScreenWidth = localDisplayMetrics.widthPixels;
    int iScreenHeight = localDisplayMetrics.heightPixels;
    if ((iScreenWidth >= LARGE_SCREEN_WIDTH && iScreenHeight >= LARGE_SCREEN_HEIGHT)
    || (iScreenWidth >= LARGE_SCREEN_HEIGHT && iScreenHeight >= LARGE_SCREEN_WIDTH))
      bLarge = true;
    return bLarge;
  }

  /**
   * Same test with 320 by 480; every large screen also counts as normal.
   */
  public boolean isNormalScreen() {
     boolean result=false;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
    int heightPixels = metrics.heightPixels;
    if((widthPixels>=NORMAL_SCREEN_WIDTH&&heightPixels>=NORMAL_SCREEN_HEIGHT)||
          (widthPixels>=NORMAL_SCREEN_HEIGHT&&heightPixels>=NORMAL_SCREEN_WIDTH)
     ){
       result=true;
    }
    return result;
 }
}
