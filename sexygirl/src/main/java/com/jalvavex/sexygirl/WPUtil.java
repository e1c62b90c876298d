/*
 * Builds wallpaper bitmaps from a source image, sized to the display of the activity passed to the
 * constructor; every method reads that display through the activity's window manager.
 * resizeBitmapByPhone and its older variant work out a scaled size that covers a target about
 * twice the screen width wide. They then pass the image to ResizeBitmap, which stretches it and
 * recycles it, and draw the result centred onto a black RGB_565 canvas. isLargeScreen and
 * isNormalScreen classify the display using the size constants, and only the older variant uses
 * them to pick its target.
 */
package com.jalvavex.sexygirl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

public class WPUtil {
	/**
	 * Width and height pairs are given in portrait, and both screen checks also accept them
	 * swapped for landscape.
	 */
	public static final int NORMAL_SCREEN_HEIGHT = 480;
	public static final int NORMAL_SCREEN_WIDTH = 320;
	public static final int LARGE_SCREEN_HEIGHT = 800;
	public static final int LARGE_SCREEN_WIDTH = 480;
	private Activity activity;

	public WPUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Output is twice the shorter screen side wide and the screen height tall, e.g. a 480x800
	 * screen gives 960x800. The image is scaled to cover that size keeping its aspect and drawn
	 * centred, its overflow cut off, and the RGB_565 result has no alpha. ResizeBitmap recycles bmBackground, so callers
	 * must not use it afterwards.
	 */
	public Bitmap resizeBitmapByPhone(Bitmap bmBackground) {

		Display display = activity.getWindowManager().getDefaultDisplay();
		String strLog = "";
		int iScreenWidth = display.getWidth();
		int iScreenHeight = display.getHeight();
		int iImgWidth = bmBackground.getWidth();
		int iImgHeight = bmBackground.getHeight();
		strLog = "iScreenWidth , iScreenHeight = " + iScreenWidth + ""
				+ iScreenHeight;
		Log.v("SplashActivity", strLog);
		strLog = "iImgWidth , iImgHeight = " + iImgWidth + "" + iImgHeight;
		Log.v("SplashActivity", strLog);
		// The shorter side sets half the target width and the longer side sets the height used for
		// scaling, so the target shape is the same in either orientation.
		float fXWidth = Math.min(iScreenWidth, iScreenHeight);
		float fYHeight = Math.max(iScreenWidth, iScreenHeight);
		int ivWidth = (int) fXWidth*2;
		// Comparing height/width ratios picks the side to fit. On a 480x800 screen fRatioS is
		// 800/960, about 0.83, so a 2000x1000 image (ratio 0.5) is fitted to height 800 and
		// becomes 1600x800. A 1000x1000 image (ratio 1.0) is fitted to width 960 and becomes
		// 960x960.
		float fRatioI = ((float) iImgHeight / (float) iImgWidth);
		float fRatioS = fYHeight / ivWidth;
		int iScaleH;
		int iScaleW;
		if (fRatioI < fRatioS) { // zoom to X
			iScaleH = (int) fYHeight;
			// The cast applies before the multiplication and the division is integer division, so
			// the scaled width is truncated.
			iScaleW = (int) fYHeight * iImgWidth / iImgHeight;
		} else { // zoom to Y
			iScaleH = iImgHeight * ivWidth / iImgWidth;
			iScaleW = ivWidth;
		}
		int iOffsetX = 0;
		int iOffsetY = 0;
		// Each offset is half the overflow and is drawn negated so the middle of the image is
		// kept; 1600 wide into 960 gives 320, and 960 tall into 800 gives 80.
		if ((iScaleW - ivWidth) > 0)
			iOffsetX = ((iScaleW - ivWidth) / 2);
		if ((iScaleH - iScreenHeight) > 0)
			iOffsetY = ((iScaleH - iScreenHeight) / 2);

		strLog = "ivWidth = " + ivWidth;
		Log.v("SplashActivity", strLog);
		strLog = "iScreenHeight = " + iScreenHeight;
		Log.v("SplashActivity", strLog);

		// create the new blank bitmap
		Bitmap bm = Bitmap.createBitmap(ivWidth, iScreenHeight,
				Config.RGB_565);
		Canvas canvas = new Canvas(bm);
		canvas.drawColor(Color.BLACK);
		Bitmap bmScale = ResizeBitmap(bmBackground, iScaleW,
				iScaleH);
		canvas.drawBitmap(bmScale, -iOffsetX, -iOffsetY, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bm;
	}
	public Bitmap resizeBitmapByPhone_old(Bitmap bmBackground) {

		Display display = activity.getWindowManager().getDefaultDisplay();
		String strLog = "";
		int iScreenWidth = display.getWidth();
		int iScreenHeight = display.getHeight();
		int iImgWidth = bmBackground.getWidth();
		int iImgHeight = bmBackground.getHeight();
		strLog = "iScreenWidth , iScreenHeight = " + iScreenWidth + ""
				+ iScreenHeight;
		Log.v("SplashActivity", strLog);
		strLog = "iImgWidth , iImgHeight = " + iImgWidth + "" + iImgHeight;
		Log.v("SplashActivity", strLog);
		// On large screens the input is returned unchanged and is not recycled. Screens smaller
		// than normal use a fixed 240x320 target, while the output height still comes from the
		// real screen height.
		if (!isLargeScreen()) {
			float fXWidth = iScreenWidth;
			float fYHeight = iScreenHeight;
			if (!isNormalScreen()) {
				fXWidth = 240;
				fYHeight = 320;
			}
			int ivWidth = (int) fXWidth*2;
			float fRatioI = ((float) iImgHeight / (float) iImgWidth);
			float fRatioS = fYHeight / ivWidth;
			int iScaleH;
			int iScaleW;
			if (fRatioI < fRatioS) { // zoom to X
				iScaleH = (int) fYHeight;
				iScaleW = (int) fYHeight * iImgWidth / iImgHeight;
			} else { // zoom to Y
				iScaleH = iImgHeight * ivWidth / iImgWidth;
				iScaleW = ivWidth;
			}
			int iOffsetX = 0;
			int iOffsetY = 0;
			if ((iScaleW - ivWidth) > 0)
				iOffsetX = ((iScaleW - ivWidth) / 2);
			if ((iScaleH - iScreenHeight) > 0)
				iOffsetY = ((iScaleH - iScreenHeight) / 2);

			strLog = "ivWidth = " + ivWidth;
			Log.v("WPUtil", strLog);
			strLog = "iScreenHeight = " + iScreenHeight;
			Log.v("WPUtil", strLog);

			// create the new blank bitmap
			Bitmap bm = Bitmap.createBitmap(ivWidth, iScreenHeight,
					Config.RGB_565);
			Canvas canvas = new Canvas(bm);
			canvas.drawColor(Color.BLACK);
			Bitmap bmScale = ResizeBitmap(bmBackground, iScaleW,
					iScaleH);
			canvas.drawBitmap(bmScale, -iOffsetX, -iOffsetY, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			bmBackground = bm;
		}
		return bmBackground;
	}

	/**
	 * Stretches the whole source onto an iWidth x iHeight RGB_565 bitmap without keeping its
	 * aspect ratio. It then recycles the source unless it is already recycled, so the caller gets
	 * a new bitmap and must drop the old one.
	 */
	public Bitmap ResizeBitmap(Bitmap bmSrc, int iWidth, int iHeight) {
		Bitmap bmResize = Bitmap.createBitmap(iWidth, iHeight,
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmResize);
		Rect rtSrc = new Rect(0, 0, bmSrc.getWidth(), bmSrc.getHeight());
		Rect rtDst = new Rect(0, 0, iWidth, iHeight);
		canvas.drawBitmap(bmSrc, rtSrc, rtDst, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		if (!bmSrc.isRecycled())
			bmSrc.recycle();
		return bmResize;
	}

	/**
	 * True for 480x800 in either orientation and larger; false for 480x480, 320x480 and 320x800.
	 */
	public boolean isLargeScreen() {
		Display display = this.activity.getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		return ((screenWidth >= LARGE_SCREEN_WIDTH) && (screenHeight >= LARGE_SCREEN_HEIGHT)) || ((screenWidth >= LARGE_SCREEN_HEIGHT) && (screenHeight >= LARGE_SCREEN_WIDTH));
	}
	/**
	 * True for 320x480 in either orientation or larger, such as 480x320 or 480x800; false for
	 * 240x320.
	 */
	public boolean isNormalScreen() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
	     Display display = activity.getWindowManager()
	          .getDefaultDisplay();
		
		display.getMetrics(displayMetrics);

		int screenWidth = displayMetrics.widthPixels; // 屏幕宽（像素，如：480px）
			
		int  screenHeight = displayMetrics.heightPixels; // 屏幕高（像素，如：800px）

	return ((screenWidth >= NORMAL_SCREEN_WIDTH) && (screenHeight >= NORMAL_SCREEN_HEIGHT)) || ((screenWidth >= NORMAL_SCREEN_HEIGHT) && (screenHeight >= NORMAL_SCREEN_WIDTH));

		}
}
