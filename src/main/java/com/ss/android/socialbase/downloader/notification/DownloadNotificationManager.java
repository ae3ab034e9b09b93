package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts download notifications to Android's NotificationManager, keyed by download id.
 */
public class DownloadNotificationManager {
    private static final DownloadNotificationManager INSTANCE = new DownloadNotificationManager();
    private Context context;

    public static DownloadNotificationManager getInstance() {
        return INSTANCE;
    }

    /** The host app hands in its application context once, before anything is shown. */
    public void init(Context context) {
        // Until this runs, context is null and notify throws NullPointerException.
        this.context = context;
    }

    public void notify(int id, int status, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again under the same id replaces the shown notification, so each download keeps
        // a single entry.
        manager.notify(id, notification);
    }
}
