/*
 * Runs one scripted launch of the app. AppKit.prepare readies storage and sounds, and a local
 * AdListServer takes the place of the ad host. Its address goes into strAdsURL before
 * SplashActivity is launched and the opened screen is printed.
 */
package com.jalvavex.sexygirl;

import com.jalvavex.stubs.AdListServer;
import com.jalvavex.stubs.AppKit;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on Robolectric, as the README's start command does: the ad list stand-in serves
 * ../stubs/ads_list.txt, SplashActivity launches and opens the main screen, which is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        AppKit.prepare();
        AdListServer server = new AdListServer(new File("../stubs/ads_list.txt"));
        SplashActivity.strAdsURL = server.start();
        AppKit.show(AppKit.launch(SplashActivity.class));
        server.stop();
    }
}
