/*
 * A started service that works through the download queue table in the background. An
 * ACTION_DOWNLOAD start intent, when rows are queued, starts a DownloaderTask. The task fetches
 * each queued uri over HTTP into the app's external music directory and shows progress in a single
 * notification. On success it deletes the queue row and flags the kirtan as downloaded. When the
 * task ends normally, VerifyDeleteRunnable queues again any flagged kirtan whose file has gone
 * missing, and starts this service again.
 */
package com.evvero.kirtanavali.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.evvero.kirtanavali.Kirtan;
import com.evvero.kirtanavali.R;
import com.evvero.kirtanavali.activity.MyItemActivity;
import com.evvero.kirtanavali.db.DAOKirtan;
import com.evvero.kirtanavali.db.DBCommand;
import com.evvero.kirtanavali.db.DBUtil;
import com.evvero.kirtanavali.db.model.Download;
import com.evvero.shunyalibrary.trailer.db.DBException;
import com.evvero.shunyalibrary.utils.AsyncUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadService extends Service {
	
	private final static String TAG = DownloadService.class.getSimpleName();
	
	public static final String ACTION_DOWNLOAD = "com.evvero.kirtanavali.download.DownloadService.action.download";
	
	/**
	 * Task from the latest start, kept so the next start can replace it.
	 */
	private DownloaderTask downloaderTask;
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "Download Service is created");
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service only works through startService.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Intents that are null, have no action or have another action do nothing.
		if(intent !=null && intent.getAction() != null && intent.getAction().equals(ACTION_DOWNLOAD)){
			Log.i(TAG, "I'll start Download");
			// With an empty queue no task is started, so no notification appears.
			if(DBCommand.hasDownload(this)){
				AsyncUtil.cancel(this.downloaderTask);
				// The new task reads the queue itself, so rows queued since an earlier start are
				// included.
				this.downloaderTask = new DownloaderTask(getApplicationContext());
				AsyncUtil.execute(downloaderTask);
			}
		}
		
		// The system does not recreate the service after killing it, so an interrupted queue
		// resumes only on the next start intent.
		return START_NOT_STICKY;
	}
	
	/**
	 * Progress snapshot passed from the background loop to onProgressUpdate. title is the file
	 * name, progress is a percent, length is the size of the current pass's list and count is the
	 * 1-based position in that list.
	 */
	private static class KirtanItem{
		String title;
		long progress;
		int length;
		int count;
		
		public KirtanItem(String title,long progress,int length,int count) {
			this.title = title;
			this.progress = progress;
			this.length = length;
			this.count =  count;
		}
	}
	
	/**
	 * Runs every queued download in turn, then re-reads the table and repeats until it comes back
	 * empty or a pass downloads nothing, so rows added mid-run are picked up.
	 */
	private static class DownloaderTask extends AsyncTask<Void, KirtanItem, Void>{
		private Notification.Builder mBuilder;
		/**
		 * One fixed id, so each notify call replaces the same notification.
		 */
		int mNotificationId = 145;
		private NotificationManager mNotifyManager;
		private Context mContext;
		
		public DownloaderTask(Context context) {
			this.mContext = context;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			initNotification();
		}
			
		@Override
		protected Void doInBackground(Void... params) {
			
			File downloadDir = mContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
			// getExternalFilesDir returns null when external storage is not available, and then
			// nothing is downloaded.
			if(downloadDir == null){
				return null;
			}
			if(! downloadDir.exists()){
				downloadDir.mkdirs();
			}
			
			boolean downloaded;
			do{
				// The flag is reset on each pass, so one success is enough to run another full
				// pass, and that pass also retries the earlier failures.
				downloaded = false;
				ArrayList<Download> downloadList = DBCommand.getDownlodList(mContext);
				if(downloadList.size() > 0){
					for(int i = 0;i < downloadList.size();i++){
						Download download = downloadList.get(i);
			          
						BufferedInputStream bis = null;
						FileOutputStream outStream = null;
						try {
							//send request
				          HttpClient httpclient = new DefaultHttpClient();
				          HttpGet httpget = new HttpGet(download.getUri());
				          HttpResponse response = httpclient.execute(httpget);
				          // An error status is a failed request, so its body is not saved as the file.
				          if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				              throw new IOException(response.getStatusLine().toString());
				          }
				          //write the output stream
				          HttpEntity entity = response.getEntity();
				          // An existing file with the same prefixed name, such as "42_Aarti", is
				          // overwritten.
				          File downloadFile = new File(downloadDir, download.getName());
				          bis = new BufferedInputStream(entity.getContent());
				          outStream = new FileOutputStream(downloadFile);
				          byte[] buff = new byte[5*1024];
				
				          //read bytes in the buffer then write to the file
				          int len ;
				          long total = 0;
				          // getContentLength gives -1 when the length is unknown. The percent then
				          // turns negative, e.g. 100*5120/-1 = -512000, which onProgressUpdate
				          // shows as an indeterminate bar.
				          long fileLength = entity.getContentLength();
				          // A cancelled task stops reading and leaves before the steps below, so its
				          // partial file is neither flagged nor taken off the queue.
				          while ((len = bis.read(buff)) != -1 && !isCancelled()) {
				              total += len;
				              // With 20480 of 102400 bytes read, the progress is 20. The third row
				              // of five gives a count of 3 and a length of 5.
				              final KirtanItem item = new KirtanItem(download.getName(), ((100*total)/fileLength), downloadList.size(), i+1);
				              publishProgress(item);
				              outStream.write(buff, 0, len);
				          }
				          outStream.flush();
				          outStream.close();
				          bis.close();
				          if (isCancelled()) {
				              return null;
				          }

						  // The queue row is removed and the kirtan flagged only after the file is
						  // written; a failed request leaves the row so a later pass or start retries it.
						  SQLiteDatabase db = DBUtil.getWritableDatabase(mContext);
						  db.delete("Downloads", "_id = "+download.getId(), null);
						  DAOKirtan  daoVato = new DAOKirtan(db);
						  ContentValues cv = new ContentValues();
						  // The flag is stored as the text "true", which is the value the 'true'
						  // queries compare against.
						  cv.put("downloded", String.valueOf(true));
						  daoVato.update(cv, download.getVato_id());
						  db.close();
						  downloaded = true;
				          
				      } catch (ClientProtocolException e) {
				          e.printStackTrace();
				      } catch (IOException e) {
				          e.printStackTrace();
				      } finally {
				          // Closing again after the normal close does nothing; after a failure it
				          // releases the streams.
				          try {
				              if (outStream != null) outStream.close();
				              if (bis != null) bis.close();
				          } catch (IOException e) {
				              e.printStackTrace();
				          }
				      }
				      
					}
				}else{
					break;
				}
			}while(downloaded);
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(KirtanItem... values) {
			super.onProgressUpdate(values);
			KirtanItem item = values[0];
			// A negative percent, from an unknown length, switches the bar to indeterminate.
			mBuilder.setProgress(100, (int)item.progress, item.progress < 0);
			// Produces a title such as "3 of 5[42_Aarti]".
			mBuilder.setContentTitle(new StringBuilder().append(item.count).append(" of ").append(item.length).append("[").append(item.title).append("]").toString());
			mNotifyManager.notify(mNotificationId, mBuilder.build());
		}
		
		@SuppressWarnings("deprecation")
		private void initNotification() {
			mNotifyManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mBuilder = new Notification.Builder(mContext)
					.setSmallIcon(R.drawable.ic_stat_av_download)
					.setContentTitle("Downloding Kirtan")
					.setContentText("Download in Progress");

			mBuilder.setTicker("Downloading Kirtan");

			Intent resultIntent = new Intent(mContext, MyItemActivity.class);
			resultIntent.putExtra(MyItemActivity.LOAD_TYPE, MyItemActivity.LOAD_DOWNLOAD);

			PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);

			mNotifyManager.notify(mNotificationId, mBuilder.build());
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Once the task ends, files that were flagged as downloaded but are missing from disk are
			// checked for again.
			new Thread(new VerifyDeleteRunnable(mContext)).start();
			// The text reads "incomplete" while rows are still queued, such as failed downloads.
			// setProgress(0, 0, false) removes the bar.
			mBuilder.setContentText(DBCommand.hasDownload(mContext) ? "Download incomplete" : "Download complete").setProgress(0, 0, false);
			mNotifyManager.notify(mNotificationId, mBuilder.build());
		}
	}
	
	/**
	 * Reads every kirtan flagged 'true' in downloded and rebuilds its file name with
	 * Download.getFileName(title, id). It finds the file only if the file was queued under the
	 * kirtan's title. For each missing file it inserts a new queue row with the playable uri, sets
	 * the flag back to "false" and starts the service. A start is sent once for each missing file,
	 * and each one replaces the running task.
	 */
	public static class VerifyDeleteRunnable implements Runnable {
		private Context mContext;
		
		public VerifyDeleteRunnable(Context context) {
			this.mContext = context;
		}
		
		@Override
		public void run() {
			SQLiteDatabase sqliteDb = DBUtil.getWritableDatabase(mContext);
			String query = "Select * from " + Kirtan.class.getSimpleName()
					+ " where downloded = 'true' order by type";
			DAOKirtan daoKirtan = new DAOKirtan(sqliteDb);
			try {
				ArrayList<Kirtan> list = daoKirtan.read(query);
				for(Kirtan kirtan : list){
					File downloadDir = mContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
					File downloadFile = new File(downloadDir, Download.getFileName(kirtan.getTitle(), kirtan.getId()));
					if(! downloadFile.exists()){
						Download download = new Download(kirtan.getId(), kirtan.getTitle(), kirtan.getPlayableUri());
						sqliteDb.insert("Downloads", null, download.getContentValues());
						ContentValues cv = new ContentValues();
						cv.put("downloded", String.valueOf(false));
						daoKirtan.update(cv , download.getVato_id());
						Intent startDownload = new Intent(DownloadService.ACTION_DOWNLOAD);
						// Setting the package makes the intent explicit to this app, which newer
						// Android versions require for starting a service.
						startDownload.setPackage(mContext.getPackageName());
						mContext.startService(startDownload);
					}
				}
				sqliteDb.close();
			} catch (DBException e) {
				e.printStackTrace();
			}
		}

	}
}
