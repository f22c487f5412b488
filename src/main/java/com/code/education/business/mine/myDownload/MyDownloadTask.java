/*
 * Downloads one FilePoint's url into its file on a background thread, resuming from the file's
 * current length with an HTTP Range request and appending when the server answers 206. The
 * caller's thread sets the volatile flags isDownloading, isPause, isCancel and isFinished, and the
 * worker loop reads them. start, cancel and stopped are synchronized, so a start or cancel can't
 * interleave with the worker marking itself stopped. Every listener event goes through post, so
 * events reach the listener on the main thread in the order they were posted.
 */
package com.code.education.business.mine.myDownload;

import android.os.Handler;
import android.os.Looper;

import com.code.education.business.bean.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download: fetches the url into FilePoint's folder and file name on a worker thread. A
 * paused task resumes where the file on disk ends (HTTP Range). The listener hears progress
 * (0..1), pause, cancel and finish on the main thread.
 */
public class MyDownloadTask {
    /**
     * Shared by every task and created lazily in getClient.
     */
    private static OkHttpClient client;
    private FilePoint mPoint;
    private DownloadListener mListener;
    /**
     * Total size in bytes: bytes already on disk plus the response length, -1 while the server
     * gives no length, and the bytes written once finished.
     */
    private long mFileLength;
    private volatile boolean isDownloading;
    private volatile boolean isPause;
    private volatile boolean isCancel;
    private volatile boolean isFinished;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public MyDownloadTask(FilePoint point, DownloadListener l) {
        this.mPoint = point;
        this.mListener = l;
    }

    /**
     * Starts or resumes the download; a task already running or finished is left as it is.
     */
    public synchronized void start() {
        if (isDownloading || isFinished) {
            return;
        }
        isDownloading = true;
        isPause = false;
        isCancel = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    public void pause() {
        if (isDownloading) {
            // Only a running task can be paused; the worker sees the flag after its next read and
            // stops there.
            isPause = true;
        }
    }

    /**
     * Stops the download and deletes the partial file. A finished file is kept.
     */
    public synchronized void cancel() {
        if (isFinished) {
            return;
        }
        if (isDownloading) {
            isCancel = true;
        } else {
            // No worker is running, so the partial file is removed here and the cancel is reported
            // at once.
            getFile().delete();
            post(CANCEL, 0);
        }
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public FilePoint getmPoint() {
        return mPoint;
    }

    public void setListner(DownloadListener l) {
        this.mListener = l;
    }

    public long getmFileLength() {
        return mFileLength;
    }

    private File getFile() {
        return new File(mPoint.getFilePath(), mPoint.getFileName());
    }

    private void download() {
        File file = getFile();
        // Creates the target folder if needed, so the FileOutputStream below can open the file.
        file.getParentFile().mkdirs();
        long done = file.exists() ? file.length() : 0;
        // Asks for everything from the first byte not yet on disk; e.g. 1000 bytes already saved
        // gives "bytes=1000-".
        Request request = new Request.Builder().url(mPoint.getUrl()).header("Range", "bytes=" + done + "-").build();
        try (Response response = getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (response.code() == 416) {
                // The file on disk is already whole.
                mFileLength = done;
                finish();
                return;
            }
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // 206 means the server honoured the range, so bytes are appended; any other success,
            // such as 200, carries the whole file, so writing restarts at byte 0 and overwrites.
            boolean append = response.code() == 206;
            if (!append) {
                done = 0;
            }
            // E.g. 1000 bytes on disk and a 206 body of 500 gives 1500; an unknown body length
            // (-1) leaves the total unknown.
            mFileLength = body.contentLength() < 0 ? -1 : done + body.contentLength();
            InputStream in = body.byteStream();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // The chunk just read is dropped, not written; nothing is lost, because the
                    // next start asks again from the file's length on disk.
                    if (isPause || isCancel) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (mFileLength > 0) {
                        // Progress is posted only when the whole percent changes, about one event
                        // per percent; e.g. 750 of 1500 bytes posts 0.5.
                        int percent = (int) (done * 100 / mFileLength);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            post(PROGRESS, (float) done / mFileLength);
                        }
                    }
                }
            } finally {
                out.close();
            }
            if (isCancel || isPause) {
                stopped(file);
            } else {
                // With no length from the server, the bytes written become the file length.
                if (mFileLength < 0) {
                    mFileLength = done;
                }
                finish();
            }
        } catch (IOException e) {
            // The partial file is kept for a later resume unless a cancel was asked for.
            e.printStackTrace();
            stopped(file);
        }
    }

    /**
     * The download stopped before its end (paused, cancelled or failed). A cancel asked for while it ran, even
     * before it got through, deletes the file and is heard as a cancel; any other stop is a pause.
     */
    private synchronized void stopped(File file) {
        isDownloading = false;
        if (isCancel) {
            file.delete();
            post(CANCEL, 0);
        } else {
            post(PAUSE, 0);
        }
    }

    private void finish() {
        isFinished = true;
        isDownloading = false;
        // Progress 1 is posted before the finish event, so the listener sees a full bar even when
        // the length was unknown or the file was already whole.
        post(PROGRESS, 1f);
        post(FINISHED, 0);
    }

    private static final int PROGRESS = 0, PAUSE = 1, CANCEL = 2, FINISHED = 3;

    private void post(final int what, final float progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the event runs, not when it was posted, so one set
                // later by setListner still gets events already queued; with none set the event is
                // dropped.
                DownloadListener l = mListener;
                if (l == null) {
                    return;
                }
                switch (what) {
                    case PROGRESS:
                        l.onProgress(progress);
                        break;
                    case PAUSE:
                        l.onPause();
                        break;
                    case CANCEL:
                        l.onCancel();
                        break;
                    case FINISHED:
                        l.onFinished();
                        break;
                }
            }
        });
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
