/*
 * Offers an app update, then downloads and installs it. showVersionDlg shows the change log with
 * upgrade and cancel buttons; upgrade starts DownloadVerTask. The task shows a horizontal progress
 * dialog and streams appurl over HTTP into a file on external storage, publishing the running byte
 * count. It then either shows a failure toast or passes the file to installApk. The progress
 * dialog is an outer field shared by all of the task's callbacks.
 */
package cn.dalvovo.fdc.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CheckVerUtil
{
	/** 日志 */
	private final static String TAG = CheckVerUtil.class.getName();	
	/** 对话框实例 */
	private AlertDialog dlgVersion;
	/** 进度框实例 */
	private ProgressDialog progDlgDownloadApk;
	/** 网址 */
	private String appurl;
	/** 客户端安装包名称*/
	private String appname;
	/** 客户端安装包大小*/
	private long appsize;
    
	Context context;
	
	/**
	 * The download task reads the URL and size set here. appsize becomes the progress bar maximum,
	 * so it must be in the same byte units the download counts.
	 */
	public  CheckVerUtil(Context context,String appurl,String appname,long appsize)
	{
		this.context = context;
		this.appurl = appurl;
		this.appname = appname;
		this.appsize = appsize;
	}
	/**
	 * 显示版本更新对话框
	 * @param context  
	 * @param appVersionName		客户端安装包的版本名
	 * @param appChangeLog			版本更新记录
	 */
	public void showVersionDlg(final Context context, 
			final String appVersionName, 
			String appChangeLog)
	{
        // dlgVersion is assigned before any button can be pressed, so the upgrade listener can
        // cancel it through the field before starting the download.
        dlgVersion = new AlertDialog.Builder(context)
	        .setTitle("更新提示")
	        .setMessage(appChangeLog)
	        .setPositiveButton(
	        		"升级", 
	        		new DialogInterface.OnClickListener()
	        		{
	        			public void onClick(DialogInterface dialog, int which)
	        			{
	        				dlgVersion.cancel();
	        				// The version name is the task's only parameter; the task keeps it in
	        				// versionInfo.
	        				new DownloadVerTask(context).execute(appVersionName);
	        			}	
	        		}
	        )
	        .setNegativeButton(
	        		"取消", 
	        		new DialogInterface.OnClickListener()
	        		{
	        			public void onClick(DialogInterface dialog, int which)
	        			{
	        				dialog.cancel();
	        			}	
	        		}	
	        )
	        .create();   
	        dlgVersion.show();
	}
	
	/**
	 * 安装APK
	 *
	 * 参数格式说明：
	 * {@param context}	调用者上下文
	 * {@param apkPath}	APK文件路径+文件名
	 */
	private void installApk(Context context, String apkPath)
	{
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		File fileApk = new File(apkPath);
		// This MIME type routes the file URI to the system package installer.
		intent.setDataAndType(Uri.fromFile(fileApk), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	
	/**
	 * 异步下载新版本安装包
	 */
	class DownloadVerTask extends AsyncTask<String, Integer, Integer>
	{
		/** 上下文 */
		private Context context;
		/** 版本信息 */
		private String versionInfo;
		/** APK存放路径*/
		private String apkPath;
		/** 当前下载数量　*/
		private int currDownSize = 0;

		
		/**
		 * 构造器
		 *
		 * 参数格式说明：
		 * {@param context}	调用者上下文
		 */
		public DownloadVerTask(Context context)
		{   
			this.context = context;
	    } 	
		@Override
		protected void onPreExecute()
		{
			// 初始化进度对话框
	        progDlgDownloadApk = new ProgressDialog(context);
	        progDlgDownloadApk.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        progDlgDownloadApk.setTitle("正在现在更新包");
	        progDlgDownloadApk.show(); 
		}
		@Override
		protected Integer doInBackground(String... params)
		{
			/*
				-1	失败：找不到SDCARD
				-2	失败：下载或文件写入错误
				-3	失败：网络错误，下载安装包失败
				0	成功
			*/
			versionInfo = params[0];
			// The int cast keeps the maximum correct only for sizes below Integer.MAX_VALUE.
			progDlgDownloadApk.setMax((int)appsize);
	        // 若SDCARD不可用
	        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	        	return -1;
	         // 开始下载
	         DefaultHttpClient httpClient = new DefaultHttpClient();
	         HttpGet request = new HttpGet(appurl);
	 	     FileOutputStream fos = null;
	         try
	         {
	            HttpResponse response = httpClient.execute(request);
	            HttpEntity entity = response.getEntity(); 
	            // Any status other than 200 returns -3 before the file is opened, so nothing is
	            // written.
	            if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
	            {
	            	return -3;
	            }
	            InputStream in = entity.getContent();  
	            // The file name is fixed, so each download overwrites the previous file.
	            apkPath = Environment.getExternalStorageDirectory().getAbsolutePath()
	            		+ "/YQSerber.apk";
	            File file = new File(apkPath);
	            fos = new FileOutputStream(file);
	            byte[] buf = new byte[1024];
	            int len = -1;
	            // Each chunk read is written and the running total is published. For example, a
	            // 3000-byte body read in full buffers gives chunks of 1024, 1024 and 952, and
	            // progress of 1024, 2048 and 3000.
	            while((len = in.read(buf)) != -1) 
	            {
	                fos.write(buf, 0, len);
	                currDownSize += len;
	                publishProgress(currDownSize);
	            }
	         }
	         catch(ClientProtocolException e)
	         {
	        	 e.printStackTrace();
	        	 return -2;
	         }
	         catch(IOException e)
	         {
	        	 e.printStackTrace();
	        	 return -2;
	         }
	         finally{
	             // Runs on every path, including the early -3 return: it closes the file if it was
	             // opened and shuts down the client's connections.
	             if(fos != null){
	            	 try 
	            	 {
	            		 fos.close();
		             } 
	            	 catch (IOException e) 
	            	 {
		            	 e.printStackTrace();
	            	 }
	             }
	             httpClient.getConnectionManager().shutdown();
	         }
	         // Reached only when the stream ended without an exception.
	         return 0;
		}
		@Override
		protected void onPostExecute(Integer result)
		{
	        // The progress dialog is closed before the result is handled, whatever the outcome.
	        if(progDlgDownloadApk != null && progDlgDownloadApk.isShowing())
	    		progDlgDownloadApk.cancel();
		    // Every non-zero code (-1, -2 or -3) shows the same toast; only 0 goes on to install.
		    if(result != 0)
		    	Toast.makeText(context, "抱歉，下载安装包失败，请稍后重试", Toast.LENGTH_LONG).show();
		    else
		    	installApk(context, apkPath);
		}
		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			// Runs on the UI thread with the latest running byte total.
			progDlgDownloadApk.setProgress(values[0]);
		}	    
	}
}
