package com.jalvavex.sexygirl;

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
 * Thread that fetches the inclusive byte range startPos..endPos of webURL into desFile, starting
 * the whole request again after a timeout or I/O error until the attempt limit is reached.
 */
public class Download extends Thread {

	// 下载区块
	private FileOutputStream fsOutput;
	private volatile double percent;
	private int percntInt;
	// 实际读到的字节
	private int byteread = 0;
	// Socket TimeOut
	private int timeout;
	// 从网络读到的字节总数
	private volatile long bytesum = 0;
	// 续传点
	private long startPos = -1;
	private long endPos = -1;
	private long downSize;
	// 线程状态标志
	private volatile boolean flag = true;
	// web url
	URL url;
	// 网络联接
	URLConnection conn = null;
	// 标识当前线程重试次数
	private int iRunTotle = 10;
	private int iRun = 1;
	private volatile boolean intercept = false;
	private volatile boolean stop = false;
	private int index = 0;
	// 目标文件与临时文件
	private String desFile;
	private String tmpFile;
	private String webURL;

	/*
	 * Constructor
	 */
	public Download(int index, long startPos, long endPos, String strWebURL,
			String strDesFile) {
		this.startPos = startPos;
		this.endPos = endPos;
		// Both ends of the range are inclusive, so positions 0..999 give downSize 1000.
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
		// This reads conn, so initDownload must run first. The size is read from the response's
		// content length, so a 1000-byte file gives endPos 999; an unknown length (-1) gives -2,
		// for which runCont asks an open-ended range.
		this.downSize = getFileSize(strWebURL);
		this.startPos = 0;
		this.endPos = downSize - 1;
	}

	/*
	 * Run download
	 */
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

	/*
	 * 控制重试次数
	 */
	private void runControl() {

		// iRun starts at 1 and is raised before the check, so with iRunTotle 10 runCont runs at
		// most 9 times. Each retry is a nested call, not a loop.
		iRun++;

		if (iRun > iRunTotle) {
			this.setFlag(false);
			return;
		}
		runCont();
	}

	/*
	 * Initial Download, Create Folder and Output File, Open Connection
	 */
	private void initDownload(String strWebURL) {
		
		// 获取目录名
		String strFoldTmp = desFile.substring(0, desFile.lastIndexOf("/"));

		// 创建目录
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
		// 用于保存HTTP响应流
		try {
			// The output goes straight to the final path. Opening a FileOutputStream this way
			// truncates any existing file.
			tmpFile = desFile;
			fsOutput = new FileOutputStream(tmpFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			this.setFlag(false);
		}
		// 创建联接
		try {
			url = new URL(strWebURL);
			conn = null;
			try {
				conn = url.openConnection();
			} catch (SocketTimeoutException e) {
				this.setFlag(false);
			} catch (IOException e) {
				e.printStackTrace();
				this.setFlag(false);
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			this.setFlag(false);
		}
	}

	/*
	 * Get Download File Size
	 */
	private int getFileSize(String strWebURL) {

		int fTmp = 0;
		try {
			fTmp = conn.getContentLength();
		} catch (Exception e1) {
			e1.printStackTrace();
			this.setFlag(false);
		}

		return fTmp;
	}

	/*
	 * Open connection, Download and Write output file
	 */
	private void runCont() {
		Log.v("SplashActivity", "01 ");
		try {
			try {

				// 设定URLConnection的参数
				conn = null;
				Log.v("SplashActivity", "02 ");
				conn = url.openConnection();// 创建URLConnection对象
				Log.v("SplashActivity", "03 ");
				// Timeouts are in milliseconds: 10 s to connect and 20 s per read.
				conn.setConnectTimeout(10000);
				Log.v("SplashActivity", "04 ");
				conn.setReadTimeout(20000);
				Log.v("SplashActivity", "05 ");

			} catch (SocketTimeoutException e) {
				Log.v("SplashActivity", "SocketTimeoutException 05 ");
				// 下载时间过长超时出现异常时重新下载
				this.runControl();
				conn = null;
			} catch (IOException e) {
				Log.v("SplashActivity", "IOException 05 ");
				// 联接出现异常时重新下载
				this.runControl();
				conn = null;
			} finally {
				// 指定请求uri的断点范围
				// 格式为"bytes="+startPos+"-"+endPos，请注意等号后与数字之间无空格
				NumberFormat formatter = new DecimalFormat("0");
				// Pattern "0" prints whole numbers without grouping, giving for example
				// "bytes=0-999"; an unknown length (endPos -2) gives "bytes=0-".
				String strRange = "bytes=" + formatter.format(startPos) + "-"
						+ (endPos < 0 ? "" : formatter.format(endPos));

				// 开始下载 (the catches clear conn after their retry has run)
				if (conn != null) {
					// Range has to be set before getInputStream, which sends the request.
					conn.setRequestProperty("Range", strRange);
					timeout = conn.getConnectTimeout();
					// 获取服务器端传过来的byte信息,存放到inStream中; it is closed however the
					// transfer ends, before the catch below retries.
					try (InputStream inStream = conn.getInputStream()) {
						// 缓冲数据,代表缓冲大小是1024字节
						byte[] buffer = new byte[1024];

						// 将inStream数据流信息写入到buffer缓冲中,如果写入成功,返回写入的字节数.终点读完后，返回读入大小为-1
						while ((byteread = inStream.read(buffer)) != -1) {
							// 人工停止下载线程
							if (stop) {
								// iRun is set to the limit so that any later runControl call stops at
								// once instead of retrying.
								this.iRun = iRunTotle;
								this.setFlag(false);
								break;
							}
							// 临时停止下载线程
							if (intercept) {
								// The retry opens a new connection whose range starts at the current
								// startPos, and it counts against the attempt limit. One request
								// restarts the transfer once.
								intercept = false;
								runControl();
								break;
							}

							// 根据输出流写入buffer缓冲,上边已说.
							fsOutput.write(buffer, 0, byteread);
							// 已读字节数: only a written chunk is counted, so one dropped by stop or
							// intercept, or by a failed write, is fetched again by the retry.
							bytesum += byteread;

							// 应读字节数==实读字节数,意味着下载完成
							if (bytesum == downSize) {
								if(!tmpFile.equals(desFile)){
									FileUtil.fileRename(tmpFile, desFile);
									
								}
								// 设置完成进度条
								this.setPercent(100);
							} else {
								// 进度条
								this.setPercent(((double) bytesum / downSize) * 100);
							}

							// 记录续传点 = 当期记录点 + 已读字节数
							startPos += byteread;

						}

						// With an unknown length, the end of the stream completes the download.
						if (byteread == -1 && downSize < 0) {
							this.setPercent(100);
						}

						if (stop) {
							conn = null;
							url = null;
						}
					}
				}
			}
		} catch (IOException e) {
			// This covers failures from getInputStream, read and write. Each one uses up one
			// attempt.
			GenUtil.systemPrintln("\nindex = " + this.index + e.toString());
			// 下载出现异常时重新下载
			this.runControl();
		}
	}

	/*
	 * Thread Interceptor stop thread
	 */
	public void runIntercept(boolean iFlag) {
		this.intercept = iFlag;
	}

	/*
	 * Thread Interceptor stop thread
	 */
	public void runStop(boolean iFlag) {
		this.stop = iFlag;
	}

	/*
	 * 字符串转换成数字的四舍五入
	 */
	public int getInt(double value) {
		// 四舍五入
		String text = "" + (value + 0.5);
		// Adding 0.5 and cutting at the decimal point rounds half up: 2.5 gives "3.0", which gives
		// 3, and 2.4 gives "2.9", which gives 2.
		return Integer.parseInt(text.substring(0, text.indexOf('.')));
	}

	/*
	 * Get Download Percent
	 */
	public double getPercent() {
		return percent;
	}

	/*
	 * Get Download TimeOut Value
	 */
	public int getTimeOut() {
		return timeout;
	}

	/*
	 * Set Download Percent
	 */
	public void setPercent(double value) {
		this.percent = value;
	}

	/*
	 * Get Thread Flag
	 */
	public boolean isFlag() {
		return flag;
	}

	/*
	 * Set Thread Flag
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/*
	 * Get Download Start Position
	 */
	public long getStartPos() {
		return startPos;
	}

	/*
	 * Set Download Start Position
	 */
	public void setStartPos(int StartPos) {
		// downSize is not recalculated here, so progress and completion still use the size from
		// construction.
		this.startPos = StartPos;
	}

	/*
	 * Get Download End Position
	 */
	public long getEndPos() {
		return endPos;
	}

	/*
	 * Set Download End Position
	 */
	public void setEndPos(int EndPos) {
		this.endPos = EndPos;
	}

	/*
	 * Get Download Real Download Size
	 */
	public long getBytesum() {
		return bytesum;
	}

}
