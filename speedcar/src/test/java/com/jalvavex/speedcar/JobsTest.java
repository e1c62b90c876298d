/*
 * Drives the speedcar app through Robolectric from the splash screen onward. Every test serves a
 * small ad list from a local AdListServer, launches the app through AppKit and checks what the
 * screens show, start or play. Setup prepares storage and sounds and resets the static ad state
 * that outlives each activity. Tests needing another AsyncTask executor or ad address change it
 * before launching. WallpaperShadow holds the bitmap handed to the wallpaper manager, and can be
 * told to fail.
 */
package com.jalvavex.speedcar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.google.ads.AdView;
import com.jalvavex.stubs.AdListServer;
import com.jalvavex.stubs.AppKit;
import com.jalvavex.stubs.WallpaperShadow;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The jobs of ../shared/JOBS.md, each through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperShadow.class)
public class JobsTest {
    private static final String PACKAGE = "com.jalvavex.speedcar";
    private static final String PUBLISHER = "demo publisher";
    /**
     * The first line is a header: only the unit ids after it end up in mAdsList, as the first test
     * checks.
     */
    private static final String LIST = "list of 2026-12-01\nunit-a\nunit-b\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AdListServer server;

    @Before
    public void serveTheAdList() throws Exception {
        AppKit.prepare();
        // mAdsList is static, so entries from an earlier test could otherwise still be in it.
        SplashActivity.mAdsList.clear();
        File list = folder.newFile("ads_list.txt");
        Files.write(list.toPath(), LIST.getBytes("utf-8"));
        server = new AdListServer(list);
        // strAdsURL is static and is set here, before any test launches SplashActivity.
        SplashActivity.strAdsURL = server.start();
    }

    @After
    public void stopServing() {
        server.stop();
    }

    @Test
    public void launchDownloadsTheAdListAndOpensTheMainScreenThreeSecondsLater() throws Exception {
        // Only create() is called here, not setup(). With AsyncTasks run inline by AppKit.prepare,
        // the ad file is already written and parsed when it returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // The app saves under WallpaperAndRing/<package>/ on external storage, which
        // AppKit.prepare mounted.
        File ads = new File(Environment.getExternalStorageDirectory(), "WallpaperAndRing/" + PACKAGE + "/ads.txt");
        assertEquals(LIST, new String(Files.readAllBytes(ads.toPath()), "utf-8"));
        assertEquals(Arrays.asList("unit-a", "unit-b"), SplashActivity.mAdsList);

        // Idling 2999 ms and then 1 ms pins the delay to exactly 3000 ms. Nothing is started just
        // before it, and the main screen is started at it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(PACKAGE + ".action.ACTION_MAIN", shadowOf(splash).peekNextStartedActivity().getAction());
        assertTrue(AppKit.follow(splash).get() instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchOpensTheMainScreenAfterFifteenSecondsWhenLoadingNeverEnds() throws Exception {
        // An executor that drops every task means the ad list load never completes, leaving only
        // the 15-second fallback to open the main screen.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(14999));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(AppKit.follow(splash).get() instanceof MainActivity);
    }

    @Test
    public void withTheAdHostDownTheListStaysEmptyAndTheMainScreenOpensWithoutBanner() throws Exception {
        // Only the path of the backup address is kept, so both the main and the backup host point
        // at closed local ports and neither can give the list.
        String backupPath = new URL(SplashActivity.strAdsURL_BACK).getPath();
        SplashActivity.strAdsURL = AppKit.deadUrl() + "/ads.txt";
        SplashActivity.strAdsURL_BACK = AppKit.deadUrl() + backupPath;

        MainActivity main = (MainActivity) AppKit.launch(SplashActivity.class);
        assertTrue(SplashActivity.mAdsList.isEmpty());
        // No ads file is left behind when every fetch fails.
        assertFalse(new File(SplashActivity.strAdsPath).exists());
        // With an empty list, no AdView is added to the banner area.
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.adlayout)).getChildCount());
    }

    @Test
    public void theRowShowsTwentyEntriesWithTheirImageAndSoundLength() throws Exception {
        MainActivity main = (MainActivity) AppKit.launch(SplashActivity.class);
        TableRow row = main.findViewById(R.id.row);
        assertEquals(20, row.getChildCount());
        for (int i = 1; i <= 20; i++) {
            View entry = row.getChildAt(i - 1);
            // Each entry's image is checked by the resource id the drawable was created from, not
            // by its pixels.
            assertEquals(AppKit.id("sr" + i), shadowOf(entry.findViewById(R.id.iv).getBackground()).getCreatedFromResId());
            // Lengths come from the WAV headers, the same ones prepare gave the shadow player. The
            // fixed 00 assumes every sound is under a minute: a 5400 ms sound gives "sr1 ( 00:05 s
            // )".
            String length = String.format("00:%02d", AppKit.millis(AppKit.id("r" + i)) / 1000);
            assertEquals("sr" + i + " ( " + length + " s )", ((TextView) entry.findViewById(R.id.tv_desc)).getText().toString());
        }
    }

    @Test
    public void formatTimeGivesMinutesAndSeconds() {
        assertEquals("00:00", Definition.FormatTime(999));
        assertEquals("01:01", Definition.FormatTime(61000));
        assertEquals("10:00", Definition.FormatTime(600000));
    }

    @Test
    public void theBannerCarriesTheListsFirstEntry() throws Exception {
        MainActivity main = (MainActivity) AppKit.launch(SplashActivity.class);
        LinearLayout adLayout = main.findViewById(R.id.adlayout);
        assertEquals(1, adLayout.getChildCount());
        // The AdView shows its ad unit id as text, so the text tells which list entry the banner
        // got.
        assertEquals("unit-a", ((AdView) adLayout.getChildAt(0)).getText().toString());
    }

    @Test
    public void moreAppsSearchesTheStoreForThePublisher() throws Exception {
        MainActivity main = (MainActivity) AppKit.launch(SplashActivity.class);
        main.findViewById(R.id.btn_more).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // PUBLISHER has to match the publisher name the app puts into the store search query.
        assertEquals(Uri.parse("http://market.android.com/search?q=pub:" + PUBLISHER), intent.getData());
    }

    @Test
    public void backAsksBeforeQuittingAndRateOpensTheStorePageFirst() throws Exception {
        MainActivity main = (MainActivity) AppKit.launch(SplashActivity.class);
        AlertDialog dialog = pressBack(main);
        assertEquals(main.getString(R.string.alert_tip_title), shadowOf(dialog).getTitle().toString());
        assertEquals(main.getString(R.string.txt_rate), shadowOf(dialog).getMessage().toString());
        // Positive exits with status 0 and starts nothing. Negative first opens the store page,
        // then still exits with 0.
        assertEquals(Integer.valueOf(0), click(dialog, DialogInterface.BUTTON_POSITIVE));
        assertNull(shadowOf(main).getNextStartedActivity());

        assertEquals(Integer.valueOf(0), click(pressBack(main), DialogInterface.BUTTON_NEGATIVE));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), intent.getData());
    }

    @Test
    public void tappingAnImageOpensThePlayerOnThatEntry() throws Exception {
        MainActivity main = (MainActivity) AppKit.launch(SplashActivity.class);
        ((TableRow) main.findViewById(R.id.row)).getChildAt(2).findViewById(R.id.iv).performClick();
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        // cur_pos is zero-based, so the third image gives 2. total is the row's 20 entries.
        assertEquals(2, intent.getIntExtra("cur_pos", -1));
        assertEquals(20, intent.getIntExtra("total", -1));
    }

    @Test
    public void thePlayerPlaysTheEntryPausesAndMovesRound() throws Exception {
        // open() counts from 1, so entry 3 is cur_pos 2, and its files are sr3 and r3.
        PlayActivity play = open(3).get();
        assertEquals(AppKit.id("sr3"), shadowOf(play.findViewById(R.id.play_layout).getBackground()).getCreatedFromResId());
        assertPlaying(play, "r3");
        play.findViewById(R.id.btn_pause).performClick();
        assertFalse(play.mp.isPlaying());
        play.findViewById(R.id.btn_play).performClick();
        assertTrue(play.mp.isPlaying());

        MediaPlayer r3 = play.mp;
        play.findViewById(R.id.btn_prev).performClick();
        assertPlaying(play, "r2");
        // Moving to another entry releases the previous player, and END is the state a released
        // player reaches.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(r3).getState());

        // From the last entry, next wraps to r1, and prev from there wraps back to r20.
        ActivityController<PlayActivity> player = open(20);
        play = player.get();
        play.findViewById(R.id.btn_next).performClick();
        assertPlaying(play, "r1");
        play.findViewById(R.id.btn_prev).performClick();
        assertPlaying(play, "r20");
        MediaPlayer r20 = play.mp;
        // Destroying through the controller runs onDestroy, which releases the current player.
        player.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(r20).getState());
    }

    @Test
    public void setAsWallpaperHandsOverTheImageSizedForTheScreenAndSaysHowItWent() throws Exception {
        PlayActivity play = open(3).get();
        WallpaperShadow.fail = false;
        play.findViewById(R.id.btn_set_wallpaper).performClick();
        Display display = play.getWindowManager().getDefaultDisplay();
        // The expected wallpaper is twice the display's shorter side wide and full height. On a
        // 480x800 display that is 960 by 800, and the 3:4 image scaled to 960 wide is 1280 tall.
        int width = 2 * Math.min(display.getWidth(), display.getHeight());
        assertEquals(width, WallpaperShadow.bitmap.getWidth());
        assertEquals(display.getHeight(), WallpaperShadow.bitmap.getHeight());
        // The 3:4 image keeps its shape: scaled to the width, its middle is cut out.
        assertTrue(shadowOf(WallpaperShadow.bitmap).getDescription().contains("height=" + width * 4 / 3 + " and width=" + width));
        assertEquals(play.getString(R.string.tip_set_success), ShadowToast.getTextOfLatestToast());

        // With fail set, the shadow's setBitmap is expected to throw an IOException, the one
        // failure PlayActivity turns into the fail toast.
        WallpaperShadow.fail = true;
        play.findViewById(R.id.btn_set_wallpaper).performClick();
        assertEquals(play.getString(R.string.tip_set_fail), ShadowToast.getTextOfLatestToast());
    }

    private static AlertDialog pressBack(MainActivity main) {
        // The dialog is taken as the latest one shown, so it must have been opened by this
        // key-down alone.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * idle() runs whatever the click posted to the main looper, so an exit made there is caught
     * too. Null means nothing tried to exit.
     */
    private static Integer click(AlertDialog dialog, int button) {
        return AppKit.exitStatus(() -> {
            dialog.getButton(button).performClick();
            shadowOf(getMainLooper()).idle();
        });
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<PlayActivity> open(int entry) throws Exception {
        MainActivity main = (MainActivity) AppKit.launch(SplashActivity.class);
        ((TableRow) main.findViewById(R.id.row)).getChildAt(entry - 1).findViewById(R.id.iv).performClick();
        return (ActivityController<PlayActivity>) AppKit.follow(main);
    }

    private static void assertPlaying(PlayActivity play, String sound) {
        // The source resource id shows which raw sound the current player was created from.
        assertEquals(AppKit.id(sound), shadowOf(play.mp).getSourceResId());
        assertTrue(play.mp.isPlaying());
    }
}
