package com.jalvavex.stubs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.Permission;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/** What the apps' tests and starts share: the host made ready as a device is, and screens followed as the app opens them. */
public final class AppKit {
    private AppKit() {
    }

    /**
     * Mounts external storage (else the app writes into /system), gives each sound r1..r20 its
     * length read from the file, and runs AsyncTasks at once on the calling thread.
     */
    public static void prepare() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        for (int i = 1; i <= 20; i++) {
            int id = id("r" + i);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + packageName + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(millis(id), 0));
        }
    }

    public static int id(String rawName) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(rawName, "raw", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Length in milliseconds of a raw WAV sound, from its header's byte rate and data size. */
    public static int millis(int rawId) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(rawId)) {
            ByteBuffer header = ByteBuffer.wrap(in.readNBytes(44)).order(ByteOrder.LITTLE_ENDIAN);
            // Offsets 40 (data size) and 28 (byte rate) hold only in the plain 44-byte header. For
            // example, 88200 bytes at 44100 bytes per second gives 2000 ms. The long keeps size
            // times 1000 from overflowing an int.
            return (int) (header.getInt(40) * 1000L / header.getInt(28));
        }
    }

    /** Launches the splash screen, lets 3 s pass and follows it to the screen it opens. */
    public static Activity launch(Class<? extends Activity> splash) throws ClassNotFoundException {
        Activity activity = Robolectric.buildActivity(splash).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow(activity).get();
    }

    /** Opens the activity that the system resolves for the next intent this one started. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        String name = from.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup();
    }

    /** Prints what the main screen shows: each entry's caption, then the banner. */
    public static void show(Activity main) {
        Resources res = main.getResources();
        ViewGroup row = main.findViewById(res.getIdentifier("row", "id", main.getPackageName()));
        int caption = res.getIdentifier("tv_desc", "id", main.getPackageName());
        System.out.println(main.getClass().getName() + " shows " + row.getChildCount() + " entries:");
        for (int i = 0; i < row.getChildCount(); i++) {
            System.out.println("  " + ((TextView) row.getChildAt(i).findViewById(caption)).getText());
        }
        ViewGroup ads = main.findViewById(res.getIdentifier("adlayout", "id", main.getPackageName()));
        System.out.println("banner: " + (ads.getChildCount() == 0 ? "none" : ((TextView) ads.getChildAt(0)).getText()));
    }

    /** An address on this machine where nothing listens. */
    public static String deadUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + socket.getLocalPort();
        }
    }

    /** Runs the action and returns the status it tried to end the process with, or null. */
    public static Integer exitStatus(Runnable action) {
        Integer[] status = {null};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                // Throwing stops System.exit from ending the test process. The status is stored
                // first, so the catch below can tell this stop apart from a failure inside the
                // action.
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (RuntimeException e) {
            if (status[0] == null) {
                throw e;
            }
        } finally {
            System.setSecurityManager(before);
        }
        return status[0];
    }
}
