/*
 * Holds the notification state for one download (id, title, status, byte counts, a counter, a
 * lazily set start time, a paused flag) and leaves drawing the notification to subclasses through
 * onStatusChanged. Callers move the status with updateStatus or markCompleted: updateStatus calls
 * the hook only when the status differs or isUpdateAll is set, while markCompleted always calls
 * it. show passes a finished Notification to the DownloadNotificationManager singleton, keyed by
 * download id and current status.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public abstract class DownloadNotificationItem {
    private int downloadId;
    private String title;
    /**
     * Starts at 0, so a first updateStatus(0, ...) without isUpdateAll fires no callback.
     */
    private int status = 0;
    protected Notification notification;
    private long downloadedBytes;
    private long totalBytes;
    private int count;
    private long startTime;
    private boolean paused;

    public DownloadNotificationItem(int downloadId, String title) {
        this.downloadId = downloadId;
        this.title = title;
    }


    /**
     * A null info leaves id and title as they were; status and byte counts are never touched here.
     */
    public void bindDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        this.downloadId = downloadInfo.getId();
        this.title = downloadInfo.getTitle();
    }
    public int getDownloadId() {
        return downloadId;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getTitle() {
        return title;
    }


    public int getStatus() {
        return status;
    }

    public void updateStatus(int status, BaseException baseException, boolean needShow){
        updateStatus(status,baseException,needShow,false);
    }

    public void updateStatus(int status, BaseException baseException, boolean needShow, boolean isUpdateAll) {
        // With the current status 2, updateStatus(2, e, true) does nothing, but adding isUpdateAll
        // true reruns onStatusChanged with the new exception.
        if(isUpdateAll || this.status != status) {
            // Stored before the hook runs so subclasses see the new value through getStatus.
            this.status = status;
            onStatusChanged(baseException, needShow);
        }
    }

    public abstract void onStatusChanged(BaseException baseException, boolean needShow);

    public long getStartTime() {
        // Zero means unset, so the time recorded is that of the first call, not of construction.
        if (this.startTime == 0) {
            this.startTime = System.currentTimeMillis();
        }
        return startTime;
    }

    public void markCompleted(long downloadSize, long totalBytes) {
        this.downloadedBytes = downloadSize;
        this.totalBytes = totalBytes;
        // Sets status directly and calls the hook unconditionally, with no exception and needShow
        // false.
        this.status = 4;
        onStatusChanged(null, false);
    }

    public void show(Notification notification) {
        // Id 0 or a null notification posts nothing.
        if(downloadId == 0 || notification == null) return;
        DownloadNotificationManager.getInstance().notify(downloadId,status,notification);
    }

    /**
     * Synchronized on this item so concurrent increments are not lost.
     */
    public synchronized void increaseCount() {
        count++;
    }

    public int getCount() {
        return count;
    }

    public boolean isPaused() {
        return paused;
    }

    protected void setPaused(boolean paused) {
        this.paused = paused;
    }
}
