package com.jalvavex.HipHop;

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

public class Download extends Thread
{
  private int byteread = 0;       // 读取的字节数
  private volatile long bytesum = 0;       // 总字节数
  private long startPos = -1;
  private long endPos = -1;
  private int timeout;            // 超时时间
  private volatile double percent;
  // 是否下载完成
  private volatile boolean flag = true;
  private int percntInt;

  private int iRunTotle = 10;
  private int iRun = 1;

  private FileOutputStream fsOutput;    // 输出流

  // 中断下载和停止下载标志
  private volatile boolean intercept = false;
  private volatile boolean stop = false;

  // 参数
  private String tmpFile;
  private String desFile;       // 目标文件
  private long downSize;
  private String webURL;
  private int index = 0;

  URL url;
  URLConnection conn = null;

  public Download(int index, long startPos, long endPos, String strWebURL, String strDesFile) {
    this.startPos = startPos;
    this.endPos = endPos;

    // Both ends are inclusive: startPos 0 and endPos 1023 give 1024 bytes.
    downSize = endPos - startPos + 1;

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

    // This must run first, because getFileSize reads conn, which is opened here. If conn is null,
    // the size stays 0 and the flag is cleared.
    initDownload(strWebURL);

    // 取得文件大小
    downSize = getFileSize(strWebURL);

    startPos = 0;
    // getContentLength returns -1 when the length is unknown, which makes endPos -2 and downSize
    // -1; runCont then asks for an open-ended range.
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
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void runControl() {
    // 重试次数
    iRun++;
    // iRun starts at 1 and is increased before the check, so at most nine attempts run (iRun 2 to
    // 10). Retries call back in here from runCont on the same thread.
    if (iRun > iRunTotle) {
      setFlag(false);
      return;
    }

    runCont();
  }

  private void initDownload(String strWebURL) {
    // desFile must contain a '/'; otherwise lastIndexOf gives -1 and substring throws.
    String strFoldTmp = desFile.substring(0, desFile.lastIndexOf("/"));
    if (!FileUtil.fileExist(strFoldTmp)) {
      GenUtil.systemPrintln("----------1-------- > " + strFoldTmp);
      try {
        FileUtil.createFolders(strFoldTmp);
        GenUtil.systemPrintln("--------2---------- > " + strFoldTmp);
      }
      catch (Exception e) {
        e.printStackTrace();
        GenUtil.systemPrintln("---------3--------- > " + strFoldTmp);
      }
    }

    GenUtil.systemPrintln("-----------4------- > " + desFile);

    System.out.println("------------------ > " + desFile);

    // 打开要保存的文件
    try {
      tmpFile = desFile;
      fsOutput = new FileOutputStream(tmpFile);
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
      setFlag(false);
    }

    // 建立远程连接
    try {
      url = new URL(strWebURL);
      conn = null;

      try {
        conn = url.openConnection();
      }
      catch (SocketTimeoutException e) {
        setFlag(false);
      }
      catch (IOException e) {
        e.printStackTrace();
        setFlag(false);
      }
    }
    catch (MalformedURLException e1) {
      e1.printStackTrace();
      setFlag(false);
    }
  }

  private int getFileSize(String strWebURL) {
    int fTmp = 0;

    try {
      fTmp = conn.getContentLength();
    }
    catch (Exception e1) {
      e1.printStackTrace();
      setFlag(false);
    }
    return fTmp;
  }

  private void runCont() {

  	Log.v("SplashActivity", "01 ");
    try {
      try {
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

        // This block runs in finally, so it also runs after a failed openConnection; the retry
        // started in the catch has already run by then, and the catch cleared conn so that the
        // retry's connection is not used again here. Since startPos advances with every chunk
        // written, a retry requests only the rest: with 0-9999 and 4096 bytes done, it asks for
        // bytes=4096-9999. An unknown length (endPos -2) asks for bytes=0-.
        NumberFormat formatter = new DecimalFormat("0");
        String strRange = "bytes=" + formatter.format(startPos) + "-" + (endPos < 0 ? "" : formatter.format(endPos));
        // 没有连接时直接结束
        if (conn == null)
          return;
        // The Range header must be set before getInputStream, because request properties cannot be
        // changed once the connection is open.
        conn.setRequestProperty("Range", strRange);

        // 记录超时时间
        timeout = conn.getConnectTimeout();

        // The stream is closed however the transfer ends, before the catch below retries.
        try (InputStream inStream = conn.getInputStream()) {

          byte[] buffer = new byte[1024];

          // 写入临时文件大小
          while ((byteread = inStream.read(buffer)) != -1) {
            // 停止下载，跳出循环
            if (stop) {
              // Raising iRun to the limit makes any later runControl call end at once.
              iRun = iRunTotle;
              setFlag(false);
              break;
            }

            // 中断下载，跳出循环
            if (intercept) {
              // One request restarts the transfer once.
              intercept = false;
              runControl();
              break;
            }

            // Only a written chunk is counted, so one dropped by stop or intercept, or by a failed
            // write, is fetched again by the retry.
            fsOutput.write(buffer, 0, byteread);
            bytesum += byteread;

            if (bytesum == downSize) {
              // 如果 路径文件名不相同则表示是分段文件
              if (!tmpFile.equals(desFile)) {
                FileUtil.fileRename(tmpFile, desFile);
              }
              setPercent(100);
            }
            else {
              // 计算完成百分比
              setPercent((double) bytesum / downSize * 100);
            }

            startPos = startPos + byteread;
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
    }
    catch (IOException e) {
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
   * Rounds half up by cutting the text at the dot: 12.6 becomes "13.1" and returns 13.
   */
  public int getInt(double value) {
    String text = (value + 0.5) + "";
    int index = text.indexOf('.');
    return Integer.parseInt(text.substring(0, index));
  }

  /**
   * 获取下载完成的百分比
   * 
   * @return
   */
  public double getPercent() {
    return percent;
  }

  /**
   * 获取下载线程超时的时间
   * 
   * @return
   */
  public int getTimeOut() {
    return timeout;
  }

  /**
   * 缓存下载完成的百分比
   * 
   * @param percent
   */
  public void setPercent(double percent) {
    this.percent = percent;
  }

  /**
   * 判断是否下载完毕
   * 
   * @return
   */
  public boolean isFlag() {
    return flag;
  }

  /**
   * 下载完毕后，修改标识为false
   * 
   * @param flag
   */
  public void setFlag(boolean flag) {
    this.flag = flag;
  }

  /**
   * 获取已经读取的字节数
   * 
   * @return
   */
  public long getStartPos() {
    return startPos;
  }

  /**
   * 设置开始字节位置
   * 
   * @param startPos
   */
  public void setStartPos(int startPos) {
    this.startPos = startPos;
  }

  // 结束字节位置
  public long getEndPos() {
    return endPos;
  }

  // 结束字节位置
  public void setEndPos(int endPos) {
    this.endPos = endPos;
  }

  public long getBytesum() {
    return bytesum;
  }
}
