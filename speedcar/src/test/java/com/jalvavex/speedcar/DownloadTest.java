/*
 * Checks Download against a local RecordingServer serving 3000 patterned bytes. Each test builds a
 * Download and calls run() on the test thread. It then reads back the Range headers the server
 * recorded, the file written and the counters. Setup gives every test a fresh file, a fresh server
 * and a destination whose parent folder does not exist yet. The server is stopped after each test.
 */
package com.jalvavex.speedcar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvavex.stubs.RecordingServer;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Download's rules: the ranged request, the byte count and percent, and the retries. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final byte[] data = new byte[3000];
    private RecordingServer server;
    private String url;
    private File dest;

    @Before
    public void serve() throws Exception {
        for (int i = 0; i < data.length; i++) {
            // i*7 cast to byte repeats only every 256 bytes and differs between neighbours, so a
            // shifted range fails assertArrayEquals. For example, byte 1000 is (byte)7000 = 88.
            data[i] = (byte) (i * 7);
        }
        File file = folder.newFile();
        Files.write(file.toPath(), data);
        server = new RecordingServer(file);
        url = server.start();
        // The parent folder is missing and has a space in its name, so Download has to create it
        // before writing.
        dest = new File(folder.getRoot(), "new folder/ads.txt");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void fetchesTheWholeFileAsOneRangeIntoANewFolder() throws Exception {
        Download download = new Download(0, url, dest.getPath());
        download.run();
        assertEquals(Collections.singletonList("bytes=0-2999"), server.ranges);
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
        assertEquals(3000, download.getBytesum());
        assertEquals(100, download.getPercent(), 0);
        assertTrue(download.isFlag());
    }

    @Test
    public void fetchesTheRangeAskedForAndCountsPercentAgainstIt() throws Exception {
        // The five-argument form takes a first and last byte, both inclusive: 1000 to 1999 is 1000
        // bytes.
        Download download = new Download(0, 1000, 1999, url, dest.getPath());
        download.run();
        assertEquals(Collections.singletonList("bytes=1000-1999"), server.ranges);
        assertArrayEquals(Arrays.copyOfRange(data, 1000, 2000), Files.readAllBytes(dest.toPath()));
        assertEquals(100, download.getPercent(), 0);

        // This range runs past the 3000-byte file, so the server clamps it to 2000-2999. 1000
        // bytes arrive against 2000 asked for, which gives 50 percent.
        download = new Download(0, 2000, 3999, url, dest.getPath());
        download.run();
        assertEquals(1000, download.getBytesum());
        assertEquals(50, download.getPercent(), 0);
    }

    @Test
    public void retriesWhileTheServerFailsAndGivesUpAfterNineTries() throws Exception {
        // The server fails the first two requests here, so the third attempt succeeds and three
        // identical ranges are recorded.
        server.failures = 2;
        Download download = new Download(0, url, dest.getPath());
        download.run();
        assertEquals(Collections.nCopies(3, "bytes=0-2999"), server.ranges);
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
        assertTrue(download.isFlag());

        server.ranges.clear();
        server.failures = 100;
        download = new Download(0, url, dest.getPath());
        download.run();
        // Exactly nine requests are made, then Download gives up with a byte count of 0 and the
        // flag false.
        assertEquals(9, server.ranges.size());
        assertEquals(0, download.getBytesum());
        assertFalse(download.isFlag());
    }

    @Test
    public void aChunkDroppedByStopOrInterceptIsNotCountedAndInterceptRestartsOnce() throws Exception {
        Download download = new Download(0, url, dest.getPath());
        // Stopping before run makes Download drop the chunk it reads, so nothing is counted.
        download.runStop(true);
        download.run();
        assertEquals(0, download.getBytesum());
        assertFalse(download.isFlag());

        download = new Download(0, url, dest.getPath());
        // The server still sees three full-range requests. Yet the file holds the data once, and
        // the count is 3000, not more.
        download.runIntercept(true);
        download.run();
        assertEquals(Collections.nCopies(3, "bytes=0-2999"), server.ranges);
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
        assertEquals(3000, download.getBytesum());
        assertEquals(100, download.getPercent(), 0);
    }

    @Test
    public void aFileThatCannotBeOpenedEndsTheDownloadQuietly() throws Exception {
        // A path ending in / names the temp folder itself, which cannot be opened as a file.
        // Download ends before any request reaches the server.
        Download download = new Download(0, url, folder.getRoot().getPath() + "/");
        download.run();
        assertFalse(download.isFlag());
        assertTrue(server.ranges.isEmpty());
    }
}
