package com.jalvavex.speedcar;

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
 * Thread that downloads the inclusive byte range startPos..endPos of webURL into desFile, retrying
 * through runControl; flag goes false on failure, stop or retry exhaustion.
 */
public class Download extends Thread {
	private int byteread = 0;
	private int percntInt;
	private int timeout;
	private long downSize;
	private volatile long bytesum = 0;
	private long startPos = -1;
	private long endPos = -1;
	private volatile double percent;
	private String webURL;
	private String desFile;
	private String tmpFile;
	private volatile boolean flag = true;
	private int iRunTotle = 10;
	private int iRun = 1;
	private volatile boolean intercept = false;
	private volatile boolean stop = false;
	private int index = 0;
	private FileOutputStream fsOutput;
	URL url;
	URLConnection conn = null;

	public Download(int index, long startPos, long endPos, String strWebURL,
			String strDesFile) {
		this.startPos = startPos;
		this.endPos = endPos;
		// The range is inclusive, so 0..1023 gives downSize 1024.
		this.downSize = endPos - startPos + 1;
		this.index = index;
		this.desFile = new String(strDesFile);
		this.webURL = new String(strWebURL);
		GenUtil.systemPrintln("webURL = " + webURL);
		initDownload(strWebURL);
	}

	public Download(int index, String strWebURL, String strDesFile) {
		this.index = index;
		this.desFile = new String(strDesFile);
		this.webURL = new String(strWebURL);
		initDownload(strWebURL);
		// getContentLength gives -1 when the length is unknown, making downSize -1 and endPos -2,
		// for which runCont asks an open-ended range.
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

	private void runControl() {
		// iRun starts at 1 and is raised before the check, so with iRunTotle 10 runCont runs at
		// most 9 times; each retry recurses from inside runCont.
		iRun++;
		if (iRun > iRunTotle) {
			setFlag(false);
		} else {
			runCont();
		}
	}

	private void initDownload(String strWebURL) {
		// 创建目录文件夹
		String strFoldTmp = desFile.substring(0, desFile.lastIndexOf("/"));
		if (!FileUtil.fileExist(strFoldTmp)) {
			GenUtil.systemPrintln("----------1-------- > " + strFoldTmp);
			try {
				FileUtil.createFolders(strFoldTmp);
				GenUtil.systemPrintln("--------2---------- > " + strFoldTmp);
			} catch (Exception e1) {
				e1.printStackTrace();
				GenUtil.systemPrintln("---------3--------- > " + strFoldTmp);
			}
		}

		GenUtil.systemPrintln("-----------4------- > " + desFile);

		System.out.println("------------------ > " + desFile);
		// 创建保存文件对象
		try {
			tmpFile = desFile;
			fsOutput = new FileOutputStream(tmpFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			setFlag(false);
		}

		// 下载资源
		try {
			url = new URL(strWebURL);
			conn = null;
			try {
				conn = url.openConnection();
			} catch (SocketTimeoutException e1) {
				setFlag(false);
			} catch (IOException e1) {
				e1.printStackTrace();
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
			Log.v("SplashActivity", "02 ");
			// A new connection per attempt, because the Range header must be set before a
			// URLConnection connects.
			conn = url.openConnection();
			Log.v("SplashActivity", "03 ");
			conn.setConnectTimeout(10000);
			Log.v("SplashActivity", "04 ");
			conn.setReadTimeout(20000);
			Log.v("SplashActivity", "05 ");

		} catch (SocketTimeoutException e2) {
			Log.v("SplashActivity", "SocketTimeoutException 05 ");
			runControl();
			conn = null;
		} catch (IOException e2) {
			Log.v("SplashActivity", "IOException 05 ");
			runControl();
			conn = null;
		} finally {
			try {
				// Pattern "0" prints a long with no grouping or decimals, e.g. "bytes=0-1023"; an
				// unknown length (endPos -2) gives "bytes=0-".
				NumberFormat formatter = new DecimalFormat("0");
				String strRange = "bytes=" + formatter.format(startPos) + "-"
						+ (endPos < 0 ? "" : formatter.format(endPos));
				// The catches clear conn after their retry has run, so it is not used again here.
				if (conn != null) {
					conn.setRequestProperty("Range", strRange);
					timeout = conn.getConnectTimeout();
					// The stream is closed however the transfer ends, before the catch below
					// retries.
					try (InputStream inStream = conn.getInputStream()) {

						byte[] buffer = new byte[1024];

						while ((byteread = inStream.read(buffer)) != -1) {
							if (stop) {
								// Setting iRun to the limit makes any later runControl end at once
								// instead of retrying.
								iRun = iRunTotle;
								setFlag(false);
								break;
							} else if (intercept) {
								// One request restarts the transfer once.
								intercept = false;
								runControl();
								break;
							} else {
								fsOutput.write(buffer, 0, byteread);
								// Only a written chunk is counted, so one dropped by stop or intercept,
								// or by a failed write, is fetched again by the retry. bytesum is never
								// reset, so it counts across retries and is compared with the whole
								// downSize.
								bytesum += byteread;
								if (bytesum == downSize) {
									// 文件下载完成，重命名
									if (!tmpFile.equals(desFile)) {
										FileUtil.fileRename(tmpFile, desFile);
									}
									setPercent(100);
								} else {
									setPercent((double) bytesum / downSize * 100);
								}
								// Advancing startPos makes a retry request only the bytes not yet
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
				}
			} catch (IOException e) {
				GenUtil.systemPrintln("\nindex = " + index + e.toString());
				runControl();
			}
		}
	}

	public void runIntercept(boolean iFlag) {
		this.intercept = iFlag;
	}

	public void runStop(boolean iFlag) {
		this.stop = iFlag;
	}

	/**
	 * Rounds half up by adding 0.5 and cutting at the dot: 2.5 gives "3.0", then 3.
	 */
	public int getInt(double x) {
		String f = "" + (x + 0.5);
		int dot = f.indexOf('.');
		return Integer.parseInt(f.substring(0, dot));
	}

	public double getPercent() {
		return percent;
	}

	public int getTimeOut() {
		return timeout;
	}

	public void setPercent(double percnt) {
		percent = percnt;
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
