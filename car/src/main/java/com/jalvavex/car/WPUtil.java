/*
 * Builds a wallpaper bitmap twice as wide as the screen's short side, on a black background. The
 * source image is scaled to cover that area and centre-cropped into it. ResizeBitmap does the
 * scaling and recycles its source, so callers must not use the passed bitmap afterwards.
 * isLargeScreen and isNormalScreen classify the display in either orientation and only drive the
 * _old variant.
 */
package com.jalvavex.car;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

public class WPUtil {
	private Activity activity;

	public static final int NORMAL_SCREEN_WIDTH = 320;
	public static final int NORMAL_SCREEN_HEIGHT = 480;
	public static final int LARGE_SCREEN_WIDTH = 480;
	public static final int LARGE_SCREEN_HEIGHT = 800;

	public WPUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The scaled image covers ivWidth by the long screen side. The narrower fit is chosen and the
	 * overflow is split evenly. Example: on a 480x800 portrait screen with a 1000x1000 image,
	 * ivWidth is 960 and fRatioS is 800/960, about 0.83. fRatioI is 1, so the image is scaled to
	 * 960x960. The crop is (960-800)/2 = 80, and the image is drawn at y = -80.
	 */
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
		
		// The min and max make the target width independent of orientation. The canvas height
		// below still uses the current screen height.
		float fXWidth = Math.min(iScreenWidth, iScreenHeight);
		float fYHeight = Math.max(iScreenWidth, iScreenHeight);
		int ivWidth = (int) fXWidth * 2;
		float fRatioI = (float) iImgHeight / iImgWidth;
		float fRatioS = fYHeight / ivWidth;
		int iScaleW, iScaleH;
		
		// A smaller image ratio means the image is relatively wider. Its height is pinned to the
		// long side, so its width overflows; otherwise its width is pinned and its height
		// overflows.
		if (fRatioI < fRatioS) {
			iScaleH = (int) fYHeight;
			iScaleW = ((int) fYHeight) * iImgWidth / iImgHeight;
		} else {
			iScaleW = ivWidth;
			iScaleH = iImgHeight * ivWidth / iImgWidth;
		}
		
		Log.v("SplashActivity", "ivWidth = " + ivWidth);
		Log.v("SplashActivity", "iScreenHeight = " + iScreenHeight);
		Bitmap bm = Bitmap.createBitmap(ivWidth, iScreenHeight,
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bm);
		canvas.drawColor(Color.BLACK);
		
		Bitmap bmScale = ResizeBitmap(bmBackground, iScaleW, iScaleH);
		int iCancelW = 0;
		int iCancelH = 0;
		if ((iScaleW - ivWidth) > 0){
			iCancelW = (iScaleW - ivWidth) / 2;
		}
		if ((iScaleH - iScreenHeight) > 0){
			iCancelH = (iScaleH - iScreenHeight) / 2;
		}
		// Negative offsets shift the scaled image so the centre of the overflow lands in the
		// output. When there is no overflow the offset is 0 and the image sits at the top-left.
		canvas.drawBitmap(bmScale, -iCancelW, -iCancelH, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		
		return bm;
	}
	
	/**
	 * Large screens get the input back unchanged and not recycled. Screens below normal size
	 * compute the fit for 240x320, but the canvas height is still the real screen height.
	 */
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
		if (!isLargeScreen()) {
			float fXWidth = iScreenWidth;
			float fYHeight = iScreenHeight;
			if (!isNormalScreen()) {
				fXWidth = 240;
				fYHeight = 320;
			}
			
			int ivWidth = ((int) fXWidth) * 2;
			float fRatioI = (float) iImgHeight / iImgWidth;
			float fRatioS = fYHeight / ivWidth;
			int iScaleH, iScaleW;
			if (fRatioI < fRatioS) {
				iScaleH = (int) fYHeight;
				iScaleW = ((int) fYHeight) * iImgWidth / iImgHeight;
			} else {
				iScaleW = ivWidth;
				iScaleH = iImgHeight * ivWidth / iImgWidth;
			}
			Log.v("WPUtil", "ivWidth = " + ivWidth);
			Log.v("WPUtil", "iScreenHeight = " + iScreenHeight);
			Bitmap bm = Bitmap.createBitmap(ivWidth, iScreenHeight,
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bm);
			canvas.drawColor(Color.BLACK);
			Bitmap bmScale = ResizeBitmap(bmBackground, iScaleW, iScaleH);
			int iCancelW = 0;
			int iCancelH = 0;
			if ((iScaleW - ivWidth) > 0){
				iCancelW = (iScaleW - ivWidth) / 2;
			}
			if ((iScaleH - iScreenHeight) > 0){
				iCancelH = (iScaleH - iScreenHeight) / 2;
			}
			canvas.drawBitmap(bmScale, -iCancelW, -iCancelH, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();

			bmBackground = bm;
		}
		return bmBackground;
	}

	/**
	 * The whole source is stretched into iWidth by iHeight, so the aspect ratio is kept only if
	 * the caller passes matching sizes. The source is recycled afterwards. The result is RGB_565
	 * and has no alpha.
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
		if (bmSrc.isRecycled() == false) {
			bmSrc.recycle();
		}
		return bmResize;
	}

	public boolean isLargeScreen() {
		Display localDisplay = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		localDisplay.getMetrics(metrics);
		int iScreenWidth = metrics.widthPixels;
		int iScreenHeight = metrics.heightPixels;
		// large in either orientation: portrait check and landscape check
		if ((iScreenWidth >= LARGE_SCREEN_WIDTH
				&& iScreenHeight >= LARGE_SCREEN_HEIGHT)
				|| (iScreenWidth >= LARGE_SCREEN_HEIGHT
				&& iScreenHeight >= LARGE_SCREEN_WIDTH)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isNormalScreen() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int iScreenWidth = metrics.widthPixels;
		int iScreenHeight = metrics.heightPixels;
		// Any large screen is also normal, since 480x800 exceeds 320x480 in both clauses.
		if ((iScreenWidth >= NORMAL_SCREEN_WIDTH
				&& iScreenHeight >= NORMAL_SCREEN_HEIGHT)
				|| (iScreenWidth >= NORMAL_SCREEN_HEIGHT
				&& iScreenHeight >= NORMAL_SCREEN_WIDTH)) {
			return true;
		} else {
			return false;
		}
	}
}
