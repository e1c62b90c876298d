package com.jalvavex.punk;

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
 * Thread that downloads bytes startPos..endPos of webURL into desFile; flag turns false when setup
 * fails or retries run out.
 */
public class Download extends Thread {

	private int byteread = 0;

	private volatile long bytesum = 0;

	private long startPos = -1;

	private long endPos = -1;

	private long downSize;

	private volatile boolean flag = true;

	private int iRunTotle = 10;

	private int iRun = 1;

	private volatile boolean intercept = false;

	private volatile boolean stop = false;

	private int index = 0;

	private String desFile;

	private String webURL;

	private String tmpFile;

	private volatile double percent;

	private int timeout;

	URL url;

	URLConnection conn = null;

	private FileOutputStream fsOutput;

	private int percntInt;

	public Download(int index, long startPos, long endPos, String strWebURL,
			String strDesFile) {
		this.startPos = startPos;
		this.endPos = endPos;
		// Both ends are inclusive: startPos 0 and endPos 99 give downSize 100.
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

		// Reads the length from the connection opened in initDownload, so that call must come
		// first. An unknown length (-1) makes endPos -2, for which runCont asks an open-ended
		// range.
		downSize = getFileSize(strWebURL);
		startPos = 0;
		endPos = downSize - 1;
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
	 * Each call counts one attempt. iRun starts at 1 and is raised before the check, so with
	 * iRunTotle 10 runCont runs at most 9 times. Retries recurse through this method.
	 */
	private void runControl() {
		iRun++;
		if (iRun > iRunTotle)
			setFlag(false);
		else
			runCont();
	}

	private void initDownload(String strWebURL) {
		// desFile must contain '/'; its parent folder is created if missing.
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
			// tmpFile is always the same path as desFile, so the rename on completion is skipped.
			tmpFile = desFile;

			fsOutput = new FileOutputStream(tmpFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			setFlag(false);
		}

		try {
			url = new URL(strWebURL);
			conn = null;
			try {
				conn = url.openConnection();
			} catch (SocketTimeoutException e) {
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
		int fileSize = 0;
		try {
			fileSize = conn.getContentLength();
		} catch (Exception e) {
			e.printStackTrace();
			setFlag(false);
		}

		return fileSize;
	}

	private void runCont() {
		Log.v("SplashActivity", "01 ");
		try {
			conn = null;
			try {
				Log.v("SplashActivity", "02 ");

				conn = url.openConnection();

				Log.v("SplashActivity", "03 ");

				// Timeouts are in milliseconds: 10 s to connect, 20 s per read.
				conn.setConnectTimeout(1000 * 10);

				Log.v("SplashActivity", "04 ");

				conn.setReadTimeout(1000 * 20);

				Log.v("SplashActivity", "05 ");

			} catch (SocketTimeoutException e) {
				Log.v("SplashActivity", "SocketTimeoutException 05 ");

				runControl();
				conn = null;
			} catch (IOException e) {
				Log.v("SplashActivity", "IOException 05 ");

				runControl();
				conn = null;
			}

			NumberFormat formatter = new DecimalFormat("0");
			// Pattern "0" prints the longs with no grouping or fraction, e.g. "bytes=0-99"; an
			// unknown length (endPos -2) gives "bytes=0-".
			String strRange = "bytes=" + formatter.format(startPos) + "-"
					+ (endPos < 0 ? "" : formatter.format(endPos));

			// The catches clear conn after their retry has run, so it is not used again here.
			if (conn == null)
				return;

			// Must be set before getInputStream, since request headers cannot change once
			// connected.
			conn.setRequestProperty("Range", strRange);
			timeout = conn.getConnectTimeout();

			// The stream is closed however the transfer ends, before the catch below retries.
			try (InputStream inStream = conn.getInputStream()) {
				byte[] buffer = new byte[1024];

				while ((byteread = inStream.read(buffer)) != -1) {

					if (stop) {
						// Setting iRun to the limit makes any later runControl stop instead of
						// retrying.
						iRun = iRunTotle;
						setFlag(false);
						break;
					} else if (intercept) {
						// One request restarts the transfer once.
						intercept = false;
						runControl();
						break;
					} else {
						// Only a written chunk is counted, so one dropped by stop or intercept, or
						// by a failed write, is fetched again by the retry.
						fsOutput.write(buffer, 0, byteread);
						bytesum += byteread;

						// Percent reaches exactly 100 only when bytesum equals downSize.
						if (bytesum == downSize) {
							if (!tmpFile.equals(desFile)) {
								FileUtil.fileRename(tmpFile, desFile);
							}

							setPercent(100);
						} else {
							setPercent((double) bytesum / downSize * 100);
						}

						// Advancing startPos makes a retry's Range resume after the bytes already
						// written.
						startPos += byteread;
					}
				}

				// With an unknown length, the end of the stream completes the download.
				if (byteread == -1 && downSize < 0) {
					setPercent(100);
				}

				if (stop) {
					conn = null;
					url = null;
				}
			}

		} catch (IOException e) {
			GenUtil.systemPrintln("\nindex = " + index + e.toString());
			runControl();
		}
	}

	public void runIntercept(boolean iFlag) {
		intercept = iFlag;
	}

	public void runStop(boolean iFlag) {
		stop = iFlag;
	}

	/**
	 * Rounds half up by adding 0.5 and cutting at the point: 2.5 gives "3.0", then 3.
	 */
	public int getInt(double b) {
		String strb = (b + 0.5) + "";
		return Integer.parseInt(strb.substring(0, strb.indexOf('.')));
	}

	public double getPercent() {
		return percent;
	}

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
