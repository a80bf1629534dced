/*
 * A bound service downloads an installer package and reports its progress. A client binds, gets
 * the instance through DownBinder.getService, registers UpdateProgress and EndDownload, then calls
 * startDownload. That call posts a notification and streams the HTTP body on a new thread into a
 * cache file. On success the notification is cancelled and onEnd runs; on failure the notification
 * is cancelled and the file is deleted. Every callback runs on the worker thread, not the main
 * thread.
 */
package com.elbedor.app.zz.activity.home.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.loopj.android.http.HttpGet;
import com.zhy.autolayout.R;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadService extends Service
{
	public class DownBinder extends Binder{
		public DownloadService getService(){
			return DownloadService.this;
		}
	}
	public interface UpdateProgress{
		void setProgress(int progress);
		void setMax(int max);
		void onProgress(int progress,int max);
	}
	public interface EndDownload{
		void onEnd();
	}
	
	/**
	 * The same binder is returned from every onBind, so all clients reach this one service
	 * instance.
	 */
	private final IBinder binder = new DownBinder();
	NotificationManager mNotificationManager;
	UpdateProgress updateProgress;
	EndDownload endDownload;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	public void setUpdateProgress(UpdateProgress updateProgress){
		this.updateProgress=updateProgress;
	}
	
	public void startDownload(String url){
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);  
	    // 设置通知时间  
	    builder.setWhen(System.currentTimeMillis())  
	            // 设置通知消息的优先级  
	            .setPriority(Notification.PRIORITY_DEFAULT)  
	            // 设置这个标志当用户单击面板就可以让通知将自动取消  
	            .setOngoing(false).setAutoCancel(true)  
	            // 设置通知小ICON  
	            .setSmallIcon(com.elbedor.app.aphone.cn.directseller.R.mipmap.ic_launcher)  
	            // 设置通知标题  
	            .setContentTitle(getString(R.string.app_name))  
	            // 设置通知内容  
	            .setContentText("直销客正在下载......");  
	    // 创建通知  
	    Notification notify = builder.build();  
	    // The id -1 must match the cancel calls in fail and down, which remove this notification.
	    mNotificationManager.notify(-1, notify);
	    
	    downFile(url);
	      
	}
	
	@Nullable
	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}
	
	private void downFile(final String url){
		// Network I/O runs off the main thread. UI listeners must post their updates back
		// themselves.
		new Thread(){
			@Override
			public void run()
			{
				// 首先取得http的客户端
				HttpClient client = new DefaultHttpClient();
				// 用url来做一个get请求
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try
				{
					response = client.execute(get);
					// 服务器的错误页不是安装包
					if (response.getStatusLine().getStatusCode() != 200)
						throw new IOException(response.getStatusLine().toString());
					//取得响应中的主体信息
					HttpEntity entity = response.getEntity();
					// getContentLength gives -1 when the server sends no length, so setMax can
					// receive -1.
					int length=(int)entity.getContentLength();
					if(updateProgress!=null){
						updateProgress.setMax(length);
					}
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					// With a null stream nothing is written, yet down() still reports success.
					if (is != null)
					{
						// The same cache path is reused, so each download overwrites the previous
						// file.
						File file = new File(getCacheDir(), "zxk.apk");
						fileOutputStream = new FileOutputStream(file);
						// 这个是缓冲区，即一次读取多少字节
						byte[] buf = new byte[1024];
						int ch = -1;
						int process = 0;
						// process is cumulative. For example, after three full 1024-byte reads it
						// is 3072, and setProgress receives that total rather than the chunk size.
						while ((ch = is.read(buf)) != -1)
						{
							fileOutputStream.write(buf, 0, ch);
							process += ch;
							if(updateProgress!=null){
								updateProgress.setProgress(process);
							}
						}
						is.close();
					}
					if (fileOutputStream != null)
					{
						fileOutputStream.flush();
						fileOutputStream.close();
					}
					down();
				}
				catch (ClientProtocolException e)
				{
					e.printStackTrace();
					fail();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					fail();
				}
				// Reached after success and after either caught failure, so the connection manager
				// is shut down in those cases.
				client.getConnectionManager().shutdown();
			}
		}.start();
	}

	void fail(){
		mNotificationManager.cancel(-1);
		// Removes a partly written file so a failed download leaves no truncated package behind.
		new File(getCacheDir(), "zxk.apk").delete();
	}

	void down(){
		mNotificationManager.cancel(-1);
		if(endDownload!=null){
			endDownload.onEnd();
		}
	}
	
	public void setEndDownload(EndDownload endDownload)
	{
		this.endDownload = endDownload;
	}
}
