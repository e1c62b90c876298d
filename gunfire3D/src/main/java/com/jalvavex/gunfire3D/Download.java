package com.jalvavex.gunfire3D;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Downloads one byte range of a URL into desFile on its own thread and resumes from the last
 * written byte after a failure. flag turns false once the task gives up or is stopped; percent and
 * bytesum report progress to callers.
 */
public class Download extends Thread {
    URL url;
    private int byteread = 0;
    private volatile long bytesum = 0;
    private long startPos = -1;
    private long endPos = -1;
    private long downSize;
    private volatile boolean flag = true;
    private String desFile;
    private String webURL;
    private FileOutputStream fsOutput;
    private volatile double percent;
    private int percntInt;
    private int timeout;
    private String tmpFile;
    private int iRunTotle = 10;
    private int iRun = 1;
    private volatile boolean intercept = false;
    private volatile boolean stop = false;

    private int index = 0;

    public Download(int index, long startPos, long endPos, String strWebURL,
            String strDesFile) {
        this.startPos = startPos;
        this.endPos = endPos;
        // Range ends are inclusive, so start 0 and end 1023 mean 1024 bytes.
        this.downSize = endPos - startPos + 1;

        this.index = index;
        desFile = new String(strDesFile);
        webURL = new String(strWebURL);
        GenUtil.systemPrintln("webURL = " + webURL);
        initDownload(strWebURL);
    }

    public Download(int index, String strWebURL, String strDesFile) {
        this.index = index;
        desFile = new String(strDesFile);
        webURL = new String(strWebURL);
        initDownload(strWebURL);
        // Reads the length from the connection opened by initDownload; if that failed, the
        // exception is caught here, flag is cleared and the size is 0. An unknown length (-1) makes
        // endPos -2, for which runCont asks an open-ended range.
        this.downSize = getFileSize(strWebURL);
        this.startPos = 0;
        this.endPos = downSize - 1;

    }

    public void run() {
        // A constructor that failed left url or fsOutput null: nothing can be fetched then.
        if (isFlag()) {
            runControl();
        }
        try {
            if (fsOutput != null) {
                fsOutput.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * iRun starts at 1 and is bumped before the check, so runCont runs at most nine times (iRun 2
     * to 10) across the first run and every retry. All retry paths re-enter here.
     */
    private void runControl() {
        iRun++;
        if (iRun > iRunTotle) {
            setFlag(false);
        } else {
            runCont();
        }
    }

    URLConnection conn = null;

    private void initDownload(String strWebURL) {
        // The parent folder of desFile is created if absent so that the output stream below can be
        // opened.
        String strFoldTmp = desFile.substring(0, desFile.lastIndexOf("/"));
        if (!FileUtil.fileExist(strFoldTmp)) {
            GenUtil.systemPrintln("----------1-------- > " + strFoldTmp);
            try {
                FileUtil.createFolders(strFoldTmp);
                GenUtil.systemPrintln("--------2---------- > " + strFoldTmp);
            } catch (Exception e) {
                e.printStackTrace();
                GenUtil.systemPrintln("---------3--------- > " + strFoldTmp);
            }
        }
        GenUtil.systemPrintln("-----------4------- > " + desFile);
        System.out.println("------------------ > " + desFile);
        try {
            tmpFile = desFile;
            // Opening truncates any existing file; the same stream is kept across retries, so
            // resumed bytes are appended after those already written.
            fsOutput = new FileOutputStream(tmpFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            setFlag(false);
        }

        try {
            url = new URL(strWebURL);
            conn = null;

            try {
                conn = url.openConnection();
            } catch (java.net.SocketTimeoutException e) {
                setFlag(false);
            } catch (IOException e) {
                e.printStackTrace();
                setFlag(false);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            setFlag(false);
        }

    }

    private int getFileSize(String strWebURL) {
        int fTmp = 0;
        try {
            fTmp = conn.getContentLength();
        } catch (Exception e) {
            e.printStackTrace();
            setFlag(false);
        }
        return fTmp;
    }

    private void runCont() {
        NumberFormat formatter;
        String strRange;
        Log.v("SplashActivity", "01 ");
        try {
            // Cleared first so that if openConnection throws, the finally block below skips the
            // transfer.
            conn = null;
            Log.v("SplashActivity", "02 ");
            conn = url.openConnection();
            Log.v("SplashActivity", "03 ");
            conn.setConnectTimeout(10000);
            Log.v("SplashActivity", "04 ");
            conn.setReadTimeout(20000);
            Log.v("SplashActivity", "05 ");
        } catch (SocketTimeoutException e) {
            Log.v("SplashActivity", "SocketTimeoutException 05 ");
            runControl();
            conn = null;
        } catch (IOException e) {
            Log.v("SplashActivity", "IOException 05 ");
            runControl();
            conn = null;
        } finally {
            // This block runs even after a failed attempt has already retried through runControl;
            // the catch then clears conn, and only a non-null conn goes on to read.
            formatter = new DecimalFormat("0");
            // DecimalFormat "0" prints the longs without grouping, e.g. start 500 and end 1023
            // give "bytes=500-1023". Because startPos advances with each written chunk, a retry
            // asks only for the remaining bytes. An unknown length (endPos -2) gives "bytes=0-".
            strRange = "bytes=" + formatter.format(this.startPos) + "-"
                    + (this.endPos < 0 ? "" : formatter.format(this.endPos));
            if (conn != null) {
                // Must be set before getInputStream, which sends the request.
                conn.setRequestProperty("Range", strRange);
                timeout = conn.getConnectTimeout();
                // The stream is closed however the transfer ends, before the catch below retries.
                try (InputStream inStream = conn.getInputStream()) {
                    byte[] buffer = new byte[1024];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        if (stop) {
                            // Pinning iRun at the limit makes any later runControl call give up
                            // instead of retrying.
                            iRun = iRunTotle;
                            setFlag(false);
                            break;
                        } else if (intercept) {
                            // Starts a fresh attempt from the current startPos; the break ends
                            // this loop once that attempt returns. One request restarts once.
                            intercept = false;
                            runControl();
                            break;
                        }
                        // Only a written chunk is counted, so one dropped by stop or intercept, or
                        // by a failed write, is fetched again by the retry.
                        fsOutput.write(buffer, 0, byteread);
                        bytesum += byteread;
                        if (bytesum == downSize) {
                            if (!tmpFile.equals(desFile)) {
                                FileUtil.fileRename(tmpFile, desFile);
                            }
                            setPercent(100);
                        } else {
                            // e.g. 512 of 2048 bytes gives 25.0.
                            percent = (double) bytesum / downSize * 100;
                            setPercent(percent);
                        }
                        /* already finish download task */
                        startPos += byteread;
                    }
                    // With an unknown length, the end of the stream completes the download.
                    if (byteread == -1 && downSize < 0) {
                        setPercent(100);
                    }
                    if (stop) {
                        conn = null;
                        url = null;
                    }
                } catch (IOException e) {
                    GenUtil.systemPrintln("\nindex = " + index + e.toString());
                    runControl();
                }
            }
        }
    }

    public void runIntercept(boolean iFlag) {
        intercept = iFlag;
    }

    public void runStop(boolean iFlag) {
        stop = iFlag;
    }

    public int getInt(double b) {
        // Rounds half up by adding 0.5 and cutting the string at the decimal point: 49.5 becomes
        // "50.0", giving 50.
        String strb = "" + (b + 0.5);
        return Integer.parseInt(strb.substring(0, strb.indexOf('.')));
    }

    public double getPercent() {
        return this.percent;
    }

    /**
     * Connect timeout of the latest connection, 10000 ms once runCont has set it.
     */
    public int getTimeOut() {
        return timeout;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public long getBytesum() {
        return bytesum;
    }

}
