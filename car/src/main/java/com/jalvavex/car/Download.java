package com.jalvavex.car;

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
 * Thread that downloads the inclusive byte range startPos..endPos of webURL into desFile. Other
 * threads read percent, flag and bytesum while it runs, and steer it with runIntercept and
 * runStop.
 */
public class Download extends Thread {
	URL url;
	/**
	 * read bytes every time
	 */
	private int byteread = 0;
	/**
	 * read bytes count
	 */
	private volatile long bytesum = 0;
	/**
	 * write buffer
	 */
	private FileOutputStream fsOutput;
	/**
	 * downloaded percentage
	 */
	private volatile double percent;
	/**
	 * start position
	 */
	private long startPos = -1;
	/**
	 * end position
	 */
	private long endPos = -1;
	/**
	 * run status control flag
	 */
	private volatile boolean flag = true;
	
	private int iRunTotle = 10;
	
	private int iRun = 1;
	
	private volatile boolean intercept = false;
	
	private volatile boolean stop = false;
	/**
	 * thread index id
	 */
	private int index = 0;
	/**
	 * connection
	 */
	URLConnection conn = null;
	/**
	 * downloaded file size
	 */
	private long downSize;
	/**
	 * Download temp file
	 */
	private String tmpFile;
	
	private String desFile;
	
	private int timeout;
	
	private int percntInt;
	
	private String webURL;
	/**
	 * Construction method
	 * 
	 * @param index
	 * @param startPos
	 * @param endPos
	 * @param strWebURL
	 * @param strDesFile
	 */
	public Download( int index,
		long startPos, long endPos, String strWebURL, String strDesFile) {

		this.startPos = startPos;
		this.endPos = endPos;		
		// The range is inclusive, so startPos 0 and endPos 1023 give downSize 1024.
		this.downSize = this.endPos - this.startPos + 1;
		this.index = index;
		desFile = new String(strDesFile);
		webURL = new String(strWebURL);
		GenUtil.systemPrintln("webURL = " + webURL);
		initDownload(strWebURL);
	}
	/**
	 * Construction method
	 * 
	 * @param index
	 * @param strWebURL
	 * @param strDesFile
	 */
	public Download( int index, String strWebURL, String strDesFile) {
		this.index = index;
		desFile = new String(strDesFile);
		webURL = new String(strWebURL);
		initDownload(strWebURL);
		// This depends on conn, which initDownload opens first. An unknown length comes back as
		// -1, and that carries into endPos, for which runCont asks an open-ended range.
		downSize = getFileSize(strWebURL);
		startPos = 0;
		// For a content length of 5000 this requests bytes=0-4999.
		endPos = downSize - 1;
	}	

	/**
	 * thread start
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
	/**
	 * thread run control
	 */
	private void runControl(){
		// iRun starts at 1 and is raised before each attempt. With iRunTotle at 10 that allows
		// nine attempts before flag turns false.
		iRun = iRun +1;
		if(iRun > iRunTotle){
			setFlag(false);
		}else{
			runCont();
		}
	}
	/**
	 * 
	 * Download initialization
	 * @param strWebURL 
	 */
	private void initDownload(String strWebURL){	
		
		// desFile must contain "/", or this substring call throws.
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
			// tmpFile and desFile are the same path, so the rename step below never runs.
			tmpFile = desFile;
			// Opening without append truncates any existing file at desFile.
			fsOutput = new FileOutputStream(tmpFile);
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
			setFlag(false);
		}
		try {
			url = new URL(strWebURL);
			try {
				conn = null;
				try {
					conn = url.openConnection();
				} catch (SocketTimeoutException e) {
					setFlag(false);
				}catch (IOException e1) {
					e1.printStackTrace();
					setFlag(false);
				}
			} finally {
			}		

		} catch (MalformedURLException e2) {
			e2.printStackTrace();
			setFlag(false);
		}
	}
	private int getFileSize(String strWebURL ){
		int fTmp = 0;
		try {
			fTmp = conn.getContentLength();
		} catch (Exception e1) {
			e1.printStackTrace();
			setFlag(false);
		}
		return fTmp;
	}
	/**
	 * thread run
	 */
	private void runCont(){
		Log.v("SplashActivity", "01 " );
		try {
			conn = null;
			Log.v("SplashActivity", "02 " );
			// Each attempt opens a new connection, because Range has to be set before
			// getInputStream connects.
			conn = url.openConnection();
			Log.v("SplashActivity", "03 " );
			conn.setConnectTimeout(10000);
			Log.v("SplashActivity", "04 " );
			conn.setReadTimeout(20000);
			Log.v("SplashActivity", "05 " );
	    } catch (SocketTimeoutException e) {
	    	Log.v("SplashActivity", "SocketTimeoutException 05 " );
	    	runControl();
	    	conn = null;
		   
		} catch (IOException e) {
			Log.v("SplashActivity", "IOException 05 " );
			runControl();
			conn = null;
		} finally {
			try {
				NumberFormat formatter = new DecimalFormat("0");
				// DecimalFormat("0") prints a long with no grouping or exponent, e.g.
				// bytes=3000-4999; an unknown length (endPos -2) gives bytes=0-.
				String strRange = "bytes=" + formatter.format(startPos) + "-"
						+ (endPos < 0 ? "" : formatter.format(endPos));
				// The catch block clears conn when openConnection threw, after the retry has
				// already run from there.
				if (conn != null) {
					conn.setRequestProperty("Range", strRange);
					
					timeout = conn.getConnectTimeout();
					
					// The stream is closed however the transfer ends, before the catch below
					// retries.
					try (InputStream inStream = conn.getInputStream()) {
						byte[] buffer = new byte[1024];

						while ((byteread = inStream.read(buffer)) != -1) {
							if(stop){
								// Setting iRun to the limit makes any later runControl call stop
								// instead of retrying.
								iRun = iRunTotle;
								setFlag(false);
								break;
							}
							if(intercept){
								// One request restarts the transfer once.
								intercept = false;
								runControl();
								break;
							}
							// Only a written chunk is counted, so one dropped by stop or intercept,
							// or by a failed write, is fetched again by the retry.
							fsOutput.write(buffer, 0, byteread);
							bytesum += byteread;
							// Percent is 100 only on an exact match. For example, 512 of 1024 bytes
							// gives 50.0.
							if(bytesum == downSize){
								if(!tmpFile.equals(desFile))
									FileUtil.fileRename(tmpFile, desFile);
								setPercent(100);
							}else{
								setPercent((double) bytesum / downSize * 100);
							}
							// Advancing startPos means a retry requests only the bytes still missing,
							// while bytesum keeps the running total.
							startPos += byteread;
						}
						// With an unknown length, the end of the stream completes the download.
						if (byteread == -1 && downSize < 0) {
							setPercent(100);
						}
						if(stop){
							conn = null;
							url = null;
						}
					}
				}
			} catch (IOException e) {
				GenUtil.systemPrintln("\nindex = "+index + e.toString());
				runControl();
			}
		}
	}
	public void runIntercept(boolean iFlag){	
			intercept = iFlag;
	}
	public void runStop(boolean iFlag){
			stop = iFlag;
	}
	/**
	 * Rounds half up through the decimal text, e.g. 49.6 becomes "50.1" and then 50.
	 */
	public int getInt( double   value )   {   
		String s = ""   +  (value + 0.5 );   
		return Integer.parseInt( s.substring( 0,s.indexOf( '.' )));   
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
	public long getBytesum(){
		return bytesum;
	}
}
