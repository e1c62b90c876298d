package com.jalvavex.stubs;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Replaces Robolectric's own WallpaperManager shadow, which does not load at SDK 35: keeps the
 * bitmap it is handed, or refuses it when told to fail.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    public static Bitmap bitmap;
    public static boolean fail;

    @Implementation
    protected static WallpaperManager getInstance(Context context) {
        return Shadow.newInstanceOf(WallpaperManager.class);
    }

    /**
     * Keeps the bitmap in a static field; WallpaperManager would set the device wallpaper.
     */
    @Implementation
    protected void setBitmap(Bitmap bm) throws IOException {
        if (fail) {
            throw new IOException("refused");
        }
        bitmap = bm;
    }
}
