/*
 * Wraps the system DownloadManager for one download per instance. download() builds a request,
 * enqueues it and keeps the id in taskId. It then registers a completion receiver and a content
 * observer on the downloads provider. Both callbacks run checkDownloadStatus, which queries that
 * id and posts the status to the main thread, where OnDownloadListener hears about progress,
 * pause, pending, success or failure. Success, failure or stop() calls release(), which
 * unregisters both callbacks and clears registered; posts still queued after that are dropped.
 */
package com.code.education.frame.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.webkit.MimeTypeMap;

import com.code.education.R;
import com.code.education.frame.app.WorkApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadUtil {
	private static final int ONE_HUNDERD = 100;
	private long taskId;
	private OnDownloadListener onDownloadListener;
	private boolean registered;

	/**
	 * Static, so every instance shares it. Each download() stores the system service here before
	 * enqueueing.
	 */
	private static volatile DownloadManager downloadManager;

	/**
	 * Completion broadcasts can concern other downloads. checkDownloadStatus filters by taskId, so
	 * those broadcasts only re-read this task's own status.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			checkDownloadStatus();
		}
	};

	/**
	 * Runs on the main looper and fires on any change under the downloads provider. This is how
	 * progress, pause and pending states are seen before completion.
	 */
	private ContentObserver downloadObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			checkDownloadStatus();
		}
	};

	private DownloadUtil() {
	}

	/**
	 * Each instance keeps its own taskId, listener and registration flag.
	 */
	public static DownloadUtil createInstance() {
		return new DownloadUtil();
	}

	public static String getDownloadFileCacheDir() {
		return StorageUtils.getCacheDirectory(WorkApplication.getInstance()).getAbsolutePath();
	}

	/**
	 * For url U and prefix "pdf", the path is the cache directory + "/" + MD5 of U + ".pdf", so
	 * one URL always maps to the same file name.
	 */
	public static String getDownloadFileCachePath(@NonNull String url, String cachePrefix) {
		return getDownloadFileCacheDir() + "/" + Md5Utils.string2MD5(url) + "." + cachePrefix;
	}

	public static boolean fileIsExist(String url, String cachePrefix) {
		File file = new File(getDownloadFileCachePath(url, cachePrefix));
		if (file.exists()) {
			return true;
		}
		return false;
	}

	public long download(String url, Map<String, String> heads, boolean isVisibleInDownloadsUi, String cachePrefix) {
		return download(WorkApplication.getInstance().getResources().getString(R.string.app_name), url, heads, isVisibleInDownloadsUi, cachePrefix);
	}

	public long download(String title, String url, Map<String, String> heads, boolean isVisibleInDownloadsUi, String cachePrefix) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// A null map adds no headers.
		if (heads != null) {
			for (Map.Entry<String, String> entry : heads.entrySet()) {
				request.addRequestHeader(entry.getKey(), entry.getValue());
			}
		}
		request.setAllowedOverRoaming(true);
		// make sure the file can be scan by system
		MimeTypeMap map = MimeTypeMap.getSingleton();
		String fileExt = MimeTypeMap.getFileExtensionFromUrl(url);
		// The MIME type is looked up from the URL's extension and is null when the extension is
		// unknown.
		String type = map.getMimeTypeFromExtension(fileExt);

		request.setMimeType(type);
		request.setTitle(title);
		request.setDescription(Md5Utils.string2MD5(url) + "." + fileExt);
		request.setNotificationVisibility(isVisibleInDownloadsUi ? DownloadManager.Request.VISIBILITY_VISIBLE : DownloadManager.Request.VISIBILITY_HIDDEN);
		request.setVisibleInDownloadsUi(isVisibleInDownloadsUi);
		// 文件名取url的MD5，保证同一url对应同一文件
		request.setDestinationInExternalPublicDir(defaultCache, Md5Utils.string2MD5(url) + "." + fileExt);

		downloadManager = (DownloadManager) WorkApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
		// enqueue returns the id that checkDownloadStatus and stop() use.
		taskId = downloadManager.enqueue(request);

		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		WorkApplication.getInstance().registerReceiver(receiver, filter);

		WorkApplication.getInstance().getContentResolver().registerContentObserver(Uri.parse("content://downloads/"), true, downloadObserver);
		registered = true;
		return taskId;
	}

	public void stop() {
		if (downloadManager != null) {
			// remove() cancels the download and deletes its file. release() then detaches the
			// callbacks.
			downloadManager.remove(taskId);
		}
		release();
	}

	private void release() {
		// This guard makes a second call a no-op. Calling unregisterReceiver a second time would
		// throw IllegalArgumentException.
		if (!registered) {
			return;
		}
		registered = false;
		WorkApplication.getInstance().unregisterReceiver(receiver);
		WorkApplication.getInstance().getContentResolver().unregisterContentObserver(downloadObserver);
	}

	private void checkDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		//通过下载的id查找
		query.setFilterById(taskId);
		Cursor cursor = downloadManager.query(query);
		if (cursor.moveToFirst()) {
			// Values are copied into finals on the calling thread, so the cursor can be closed
			// below, before the posted runnable runs.
			final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			final String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
			final long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			final long currentSoFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			final DownloadUtil instance = this;
			//switch to main thread
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Checked again inside the post because release() may have run between the
					// query and the post.
					if (!registered) {
						return;
					}
					if (onDownloadListener == null) {
						// Even with no listener, a finished or failed task still releases its
						// callbacks.
						if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
							release();
						}
						return;
					}
					switch (status) {
						case DownloadManager.STATUS_RUNNING:
							if (totalSize > 0) {
								// 总大小未知时不回调进度
								onDownloadListener.onRunning(instance, (int) (currentSoFar * 100 / totalSize));
							}
							break;
						case DownloadManager.STATUS_PAUSED:
							onDownloadListener.onPaused(instance);
							break;
						case DownloadManager.STATUS_PENDING:
							onDownloadListener.onPending(instance);
							break;
						case DownloadManager.STATUS_SUCCESSFUL:
							onDownloadListener.onSuccess(instance, filePath);
							// Releasing after the callback stops later observer changes from
							// reporting success again.
							release();
							break;
						case DownloadManager.STATUS_FAILED:
							onDownloadListener.onFailed(instance);
							release();
							break;
						default:
							break;
					}
				}
			});
		}
		cursor.close();
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public OnDownloadListener getOnDownloadListener() {
		return onDownloadListener;
	}

	public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
		this.onDownloadListener = onDownloadListener;
	}

	/**
	 * Instance field set at construction from the application package name. download() uses it as
	 * the external destination directory.
	 */
	public String defaultCache = "/Android/data/" + WorkApplication.getInstance().getPackageName() + "/cache";

	/**
	 * All callbacks arrive on the main thread. onRunning's int is a percentage from 0 to 100, not
	 * a byte count.
	 */
	public interface OnDownloadListener {
		void onPending(DownloadUtil util);

		void onRunning(DownloadUtil util, int currentSoFar);

		void onSuccess(DownloadUtil util, String filePath);

		void onFailed(DownloadUtil util);

		void onPaused(DownloadUtil util);
	}
}
