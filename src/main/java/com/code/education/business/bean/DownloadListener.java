/*
 * Callback contract for a download: progress as a float, then pause, cancel or finish events.
 */
package com.code.education.business.bean;

public interface DownloadListener {
    void onProgress(float currentLength);

    void onPause();

    void onCancel();

    void onFinished();
}
