package com.jalvavex.iphone;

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
 * Downloads one byte range of a URL into desFile on its own thread and retries from the last
 * written byte. Failures clear flag instead of throwing, so callers poll isFlag(), getPercent()
 * and getBytesum().
 */
public class Download extends Thread {

	private int byteread = 0; // 读取的字节
	private volatile long bytesum = 0; // 总读取字节
	private long startPos = -1; // 开始点
	private long endPos = -1; // 结束点
	private long downSize;		//下载文件大小
	private volatile boolean flag = true; // 循环标志
	private int iRunTotle = 10;//重试次数
	private int iRun = 1;	//记录运行次数，用来决定最多几次
	
	URL url;
	private String desFile;					//存媒体文件
	private String webURL;					//网页后台的url

	private String tmpFile;	
	
	private volatile boolean intercept = false;
	private volatile boolean stop = false;
    private FileOutputStream fsOutput;
    private int index = 0; // 区间下载的索引
    URLConnection conn = null;

	private volatile double percent;		//用来记录下载后比率
	private int timeout;
	private int percntInt; 	//百分比整数
	
	public Download(int index, long startPos, long endPos, String strWebURL, String strDesFile) {
		this.startPos = startPos;
		this.endPos = endPos;
		// The range is inclusive at both ends: startPos 0 and endPos 1023 give 1024 bytes.
		this.downSize = this.endPos + 1 - this.startPos;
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
		// Must run before getFileSize, which reads the connection opened here.
		initDownload(strWebURL);
		downSize = getFileSize(strWebURL);
		this.startPos = 0;
		// If the length is unknown, getContentLength returns -1, which makes endPos -2; runCont then
		// asks an open-ended range.
		this.endPos = downSize - 1;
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
	
	/**
	 * iRun starts at 1 and is raised before the check, so runCont runs at most nine times. Each
	 * retry nests another call on the stack.
	 */
	private void runControl() {
		iRun += 1;
		if(iRun > iRunTotle) {
			this.setFlag(false);
		}else {
			runCont();
		}
	}
	
	private void initDownload(String strWebURL) {
		//get temp dir
		String strFoldTmp = desFile.substring(0,  desFile.lastIndexOf("/"));
		if(!FileUtil.fileExist(strFoldTmp)) {
			GenUtil.systemPrintln("----------1-------- > " + strFoldTmp);
			try {
				FileUtil.createFolders(strFoldTmp);
				GenUtil.systemPrintln("--------2---------- > " + strFoldTmp);
			}catch(Exception e) {
				e.printStackTrace();
				GenUtil.systemPrintln("---------3--------- > " + strFoldTmp);
			}
		}
		GenUtil.systemPrintln("-----------4------- > " + desFile);
		System.out.println("------------------ > " + desFile);
		try {
			tmpFile = desFile;
			// Opening the stream truncates any existing file. It stays open across retries, so
			// later ranges append to it.
			fsOutput = new FileOutputStream(tmpFile);
		}catch(FileNotFoundException e) {
			e.printStackTrace();
			this.setFlag(false);
		}//end try

		try {
			url = new URL(strWebURL);	
			conn = null;
			try {
				conn = url.openConnection();
			}catch(SocketTimeoutException e) {
				this.setFlag(false);
			}catch(IOException e) {
				e.printStackTrace();
				this.setFlag(false);
			}//end try
		} catch (MalformedURLException e) {
			e.printStackTrace();
			this.setFlag(false);
		}//end try

	}
	
	private int getFileSize(String strWebURL) {
		int fTmp = 0;
		try {
			 fTmp = conn.getContentLength();
		}catch(Exception e) {
			e.printStackTrace();
			this.setFlag(false);
		}
        return fTmp;
	}
	
	private void runCont() {
		Log.v("SplashActivity", "01 ");
		try {
			conn = null;
			Log.v("SplashActivity", "02 ");
			conn = url.openConnection();
			Log.v("SplashActivity", "03 ");
			conn.setConnectTimeout(10000);
			Log.v("SplashActivity", "04 ");
			conn.setReadTimeout(20000);
			Log.v("SplashActivity", "05 ");

		}catch(SocketTimeoutException e) {
			Log.v("SplashActivity", "SocketTimeoutException 05 ");
			runControl();
			conn = null;
		}catch(IOException e) {
			Log.v("SplashActivity", "IOException 05 ");
			runControl();
			conn = null;
		}finally {
			NumberFormat formatter=new DecimalFormat("0");
			// startPos advances with each written chunk, so a retry requests only the remaining
			// bytes. DecimalFormat("0") prints the long without grouping. An unknown length
			// (endPos -2) gives "bytes=0-".
			String strRange = "bytes=" + formatter.format(startPos) + "-" + (endPos < 0 ? "" : formatter.format(endPos));
			// The catches clear conn after their retry has run, so it is not used again here.
			if(conn == null) {
				return;
			}else {
				// Must be set before getInputStream, which sends the request.
				conn.setRequestProperty("Range", strRange);
				timeout = conn.getConnectTimeout(); //获得当前的连接超时时间
				// The stream is closed however the transfer ends, before the catch below retries.
				try (InputStream inStream = conn.getInputStream()) {
					byte[] buffer = new byte[1024];
					while ((byteread = inStream.read(buffer)) != -1) {					
						// A chunk read when stop or intercept is seen is neither written nor
						// counted, and startPos is not advanced past it.
						if (stop) {
							// Pushes iRun to the limit so any later runControl call stops instead
							// of retrying.
							iRun = iRunTotle;
							this.setFlag(false);
							break;
						}
						if (intercept) {
							// One request restarts the transfer once.
							intercept = false;
							runControl();
							break;
						}
						fsOutput.write(buffer, 0, byteread);
						bytesum += byteread;
						if (bytesum == downSize) {
							if(!tmpFile.equals(desFile)) {
								FileUtil.fileRename(tmpFile, desFile);
							}
							this.setPercent(100);
						}else {
							// For example, 512 of 1024 bytes gives 50.0.
							this.setPercent((double) bytesum / downSize * 100);
						}				
						startPos += byteread;
					} // end while
					// With an unknown length, the end of the stream completes the download.
					if (byteread == -1 && downSize < 0) {
						this.setPercent(100);
					}
					if (stop) {
						conn = null;
						url = null;
					}
				} catch (IOException e) {
					GenUtil.systemPrintln("\nindex = " + index + e.toString());
					runControl();
				} //end try
			}//end if conn == null
		}//end try
			
		
	}
	
    public void runIntercept(boolean iFlag) {
        this.intercept = iFlag;
    }
    
    public void runStop(boolean iFlag) {  
        this.stop = iFlag;
    } 
	
	public int getInt(double b) {
		// Rounds half up through the decimal string: 49.6 becomes "50.1" and returns 50.
		String strb = "" + (b + 0.5);
		return Integer.parseInt(strb.substring(0, strb.indexOf(".")));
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

}// end class
