/*
 * Scales and crops bitmaps to a canvas sized from the display of the activity it was built with.
 * resizeBitmapByPhone picks a scale that covers the target area, stretches the image with
 * ResizeBitmap, then centres it on a black canvas and cuts off what overflows. The two screen
 * checks compare the display against fixed size classes in either orientation; the older variant
 * uses them to choose its target.
 */
package com.jalvavex.speedcar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

public class WPUtil {

	public static final int NORMAL_SCREEN_WIDTH = 320;
	public static final int NORMAL_SCREEN_HEIGHT = 480;
	public static final int LARGE_SCREEN_WIDTH = 480;
	public static final int LARGE_SCREEN_HEIGHT = 800;

	private Activity activity;

	public WPUtil(Activity activity) {
		this.activity = activity;
	}

	// 根据设备的分辨率缩放图片
	public Bitmap resizeBitmapByPhone(Bitmap bmBackground) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int iScreenWidth = display.getWidth();
		int iScreenHeight = display.getHeight();
		int iImgWidth = bmBackground.getWidth();
		int iImgHeight = bmBackground.getHeight();
		Log.v("SplashActivity", "iScreenWidth , iScreenHeight = "
				+ iScreenWidth + "" + iScreenHeight);
		Log.v("SplashActivity", "iImgWidth , iImgHeight = " + iImgWidth + ""
				+ iImgHeight);

		// The short side is taken as width and the long side as height whatever the rotation; the
		// target is twice the short side wide.
		float fXWidth = Math.min(iScreenWidth,iScreenHeight);
		float fYHeight = Math.max(iScreenWidth,iScreenHeight);

		int ivWidth = (int) fXWidth * 2;

		float fRatioI, fRatioS;
		int iScaleW, iScaleH;

		// 将图片缩放成和要显示的view一样大
		fRatioI = (float) iImgHeight / (float) iImgWidth;
		fRatioS = fYHeight / ivWidth;

		// Covers the target: an image relatively wider than it is scaled to full height, otherwise
		// to full width, so one side overflows. On a 480x800 screen ivWidth is 960 and fRatioS
		// 800/960, about 0.83; a 1920x1080 image (ratio 0.5625) gets iScaleH 800 and iScaleW
		// 800*1920/1080 = 1422.
		if (fRatioI < fRatioS) {
			iScaleH = (int) fYHeight;
			// The cast binds to fYHeight alone, so the rest is integer math and truncates.
			iScaleW = (int) fYHeight * iImgWidth / iImgHeight;
		} else {
			iScaleW = ivWidth;
			iScaleH = ivWidth * iImgHeight / iImgWidth;
		}

		Log.v("SplashActivity", "ivWidth = " + ivWidth);
		Log.v("SplashActivity", "iScreenHeight = " + iScreenHeight);
		// The output is the doubled width by the display height as currently reported.
		Bitmap bm = Bitmap.createBitmap(ivWidth, iScreenHeight,
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bm);
		canvas.drawColor(Color.BLACK);

		Bitmap bmScale = ResizeBitmap(bmBackground, iScaleW, iScaleH);

		int xStart = 0;
		// Half the overflow is drawn off each edge to centre the image; in the example xStart is
		// (1422-960)/2 = 231 and yStart is 0.
		if (iScaleW - ivWidth > 0) {
			xStart = (iScaleW - ivWidth) / 2;
		}
		int yStart = 0;
		if (iScaleH - iScreenHeight > 0) {
			yStart = (iScaleH - iScreenHeight) / 2;
		}
		canvas.drawBitmap(bmScale, -xStart, -yStart, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		return bm;
	}

	// 根据设备的分辨率缩放图片
	public Bitmap resizeBitmapByPhone_old(Bitmap bmBackground) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int iScreenWidth = display.getWidth();
		int iScreenHeight = display.getHeight();
		int iImgWidth = bmBackground.getWidth();
		int iImgHeight = bmBackground.getHeight();
		Log.v("SplashActivity", "iScreenWidth , iScreenHeight = "
				+ iScreenWidth + "" + iScreenHeight);
		Log.v("SplashActivity", "iImgWidth , iImgHeight = " + iImgWidth + ""
				+ iImgHeight);

		// A large screen gets the input back untouched; below the normal size class a fixed
		// 240x320 target is used instead of the display.
		if (isLargeScreen()) {

		} else {// 非大屏幕
			float fXWidth = iScreenWidth;
			float fYHeight = iScreenHeight;
			if (!isNormalScreen()) {
				fXWidth = 240;
				fYHeight = 320;
			}

			int ivWidth = (int) fXWidth * 2;

			float fRatioI, fRatioS;
			int iScaleW, iScaleH;

			// 将图片缩放成和要显示的view一样大
			fRatioI = (float) iImgHeight / (float) iImgWidth;
			fRatioS = fYHeight / ivWidth;

			if (fRatioI < fRatioS) {
				iScaleH = (int) fYHeight;
				iScaleW = (int) fYHeight * iImgWidth / iImgHeight;
			} else {
				iScaleW = ivWidth;
				iScaleH = ivWidth * iImgHeight / iImgWidth;
			}

			Log.v("WPUtil", "ivWidth = " + ivWidth);
			Log.v("WPUtil", "iScreenHeight = " + iScreenHeight);
			Bitmap bm = Bitmap.createBitmap(ivWidth, iScreenHeight,
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bm);
			canvas.drawColor(Color.BLACK);

			Bitmap bmScale = ResizeBitmap(bmBackground, iScaleW, iScaleH);

			int xStart = 0;
			if (iScaleW - ivWidth > 0) {
				xStart = (iScaleW - ivWidth) / 2;
			}
			int yStart = 0;
			if (iScaleH - iScreenHeight > 0) {
				yStart = (iScaleH - iScreenHeight) / 2;
			}
			canvas.drawBitmap(bmScale, -xStart, -yStart, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();

			bmBackground = bm;
		}

		return bmBackground;
	}

	/**
	 * Stretches the whole source to the given size without keeping its aspect, into an RGB_565
	 * bitmap that has no alpha. The source is recycled, so callers must not use it afterward; this
	 * includes the bitmap passed to resizeBitmapByPhone.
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

		if (!bmSrc.isRecycled()) {
			bmSrc.recycle();
		}
		return bmResize;
	}

	/**
	 * True when the display is at least 480 by 800 in either orientation, so 800x480 passes and
	 * 480x640 does not.
	 */
	public boolean isLargeScreen() {
		Display localDisplay = this.activity.getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		localDisplay.getMetrics(localDisplayMetrics);
		int width = localDisplayMetrics.widthPixels;
		int height = localDisplayMetrics.heightPixels;
		if (((width >= LARGE_SCREEN_WIDTH) && (height >= LARGE_SCREEN_HEIGHT))
				|| ((width >= LARGE_SCREEN_HEIGHT) && (height >= LARGE_SCREEN_WIDTH))) {
			return true;
		}
		return false;
	}

	/**
	 * Same test against 320 by 480; a 240x320 display fails.
	 */
	public boolean isNormalScreen() {
		Display localDisplay = this.activity.getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		localDisplay.getMetrics(localDisplayMetrics);
		int width = localDisplayMetrics.widthPixels;
		int height = localDisplayMetrics.heightPixels;
		if (((width >= NORMAL_SCREEN_WIDTH) && (height >= NORMAL_SCREEN_HEIGHT))
				|| ((width >= NORMAL_SCREEN_HEIGHT) && (height >= NORMAL_SCREEN_WIDTH))) {
			return true;
		}
		return false;
	}
}
