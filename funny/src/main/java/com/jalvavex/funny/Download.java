package com.jalvavex.funny;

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
 * 下载线程：通过带 Range 请求头的 HTTP 连接把文件（或文件的某一区间）写入本地文件，
 * 失败时重试，最多 iRunTotle 次。
 **/
public class Download extends Thread {

	URL url;
	private int index;
	private volatile double percent;
	private long downSize;
	private String desFile;
	private String tmpFile;
	private String webURL;
	private int timeout;
	private int byteread = 0;
	private volatile long bytesum = 0;
	private long startPos = -1;
	private long endPos = -1;
	private volatile boolean flag = true;
	private int iRunTotle = 10;
	private int iRun = 1;
	private volatile boolean intercept = false;
	private volatile boolean stop = false;
	URLConnection conn = null;
	private int percntInt;
	private FileOutputStream fsOutput;

	/*
	 * 构造函数
	 * 
	 * @param _sURL 下载文件的地址
	 * 
	 * @param _dFile 本地存储的地址
	 */
	public Download(int _index, String _sURL, String _dFile) {
		this.index = _index;
		this.desFile = new String(_dFile);
		this.webURL = new String(_sURL);

		initDownload(_sURL);
		// Must follow initDownload, which opens conn; if conn is null the exception is caught,
		// flag is cleared and the size is 0.
		this.downSize = getFileSize(_sURL);
		this.startPos = 0;
		// Range ends are inclusive, so a 1000-byte file is requested as bytes=0-999. An unknown
		// length (-1) makes endPos -2, for which runCont asks an open-ended range.
		this.endPos = downSize - 1;
	}

	// 构造函数,这个构造函数根据给出下载文件的起始点与下载的终了点来创建文件.
	public Download(int _index, long _startPos, long _endPos, String _sURL,
			String _dFile) {
		this.startPos = _startPos;
		this.endPos = _endPos;
		// Both bounds are inclusive, so 0 to 99 is 100 bytes.
		this.downSize = _endPos - _startPos + 1;
		this.index = _index;
		this.desFile = new String(_dFile);
		this.webURL = new String(_sURL);

		GenUtil.systemPrintln("webURL = " + webURL);

		initDownload(_sURL);
	}

	@Override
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
		// iRun starts at 1 and is raised before the test, so with iRunTotle at 10 runCont runs at
		// most 9 times (iRun 2 to 10). Each retry is a nested call.
		iRun++;

		if (iRun > iRunTotle) {
			setFlag(false);
		} else {

			runCont();
		}

	}

	/**
	 * Creates the parent folder of desFile, then opens the output file and the connection; any
	 * failure clears flag. desFile must contain a '/', or the substring call throws.
	 */
	private void initDownload(String _sURL) {

		String strFoldTmp = desFile.substring(0,
				desFile.lastIndexOf("/"));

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

			// 临时文件名称
			tmpFile = desFile;

			// 本地将要下载的文件.
			fsOutput = new FileOutputStream(tmpFile);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			setFlag(false);
		}

		try {
			// 网络上的文件
			url = new URL(_sURL);

			// 设置URL连接信息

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

	private int getFileSize(String _sURL) {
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

		Log.v("SplashActivity", "01 ");

		try {

			conn = null;

			Log.v("SplashActivity", "02 ");

			// 设置URL连接信息
			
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

			try {
				
				NumberFormat formatter = new DecimalFormat("0");
				// DecimalFormat "0" prints longs without grouping, so 0 and 1048575 give
				// "bytes=0-1048575"; an unknown length (endPos -2) gives "bytes=0-".
				String strRange = "bytes=" + formatter.format(startPos) + "-" + (endPos < 0 ? "" : formatter.format(endPos));

				// The catches clear conn after their retry has run, so it is not used again here.
				if (conn == null) {
					return;
				}

				// This must be set before getInputStream, which connects; request properties
				// cannot be changed afterwards.
				conn.setRequestProperty("Range", strRange);

				timeout = conn.getConnectTimeout();

				// The stream is closed however the transfer ends, before the catch below retries.
				try (InputStream inStream = conn.getInputStream()) {

					byte[] buffer = new byte[1024];

					while ((byteread = inStream.read(buffer)) != -1) {

						if (stop) {
							// Pinning iRun at iRunTotle makes any later runControl call end without
							// reconnecting.
							iRun = iRunTotle;
							setFlag(false);
							break;
						} else if (intercept) {
							// startPos counts only written bytes, so the new request resumes after the
							// last byte written. One request restarts the transfer once.
							intercept = false;
							runControl();
							break;
						} else {
							// Only a written chunk is counted, so one dropped by stop or intercept, or
							// by a failed write, is fetched again by the retry.
							fsOutput.write(buffer, 0, byteread);
							bytesum += byteread;

							if(bytesum==downSize){
								if (!tmpFile.equals(desFile)) {
									FileUtil.fileRename(tmpFile, desFile);
								}
								setPercent(100);
							}else{
								// bytesum accumulates across retries; 512 of 2048 bytes gives 25.0.
								setPercent((double) bytesum / downSize * 100);
							}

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
	}

	public void runIntercept(boolean _flag) {
		this.intercept = _flag;
	}

	public void runStop(boolean _flag) {
		this.stop = _flag;
	}

	/*
	 * 四舍五入取整
	 */
	public int getInt(double d) {
		// Adds 0.5 and cuts the text at the '.', so 2.6 gives "3.1" and returns 3.
		String temp = "" + (d + 0.5);
		int num = Integer.parseInt(temp.substring(0, temp.indexOf(".")));
		return num;
	}

	// 获取文件下载的百分比
	public double getPercent() {
		return percent;
	}

	// 获取设置的连接超时时间
	public int getTimeOut() {
		return this.timeout;
	}

	public void setPercent(double percent) {

		this.percent = percent;

	}

	/**
	 * @return the flag
	 */
	public boolean isFlag() {
		return flag;
	}

	/**
	 * @param flag
	 *            the flag to set
	 */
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
