/*
 * Checks that download notification items post each notification under their download's id and
 * react only to real status changes. A test subclass counts onStatusChanged calls and posts a
 * notification showing the title and byte counts. The test drives it through updateStatus and
 * markCompleted and reads back what the shadowed NotificationManager holds.
 */
package com.ss.android.socialbase.downloader.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationItemTest {

    static class Item extends DownloadNotificationItem {
        private final Context context;
        int changes;

        Item(Context context, DownloadInfo downloadInfo) {
            super(0, null);
            this.context = context;
            // Binding sets the id the notification is posted under; the item with id 0 below is
            // expected never to post.
            bindDownloadInfo(downloadInfo);
        }

        @Override
        public void onStatusChanged(BaseException baseException, boolean needShow) {
            changes++;
            // Ignores the exception and needShow; the text is downloaded/total bytes, so
            // markCompleted(10, 10) shows 10/10.
            show(new Notification.Builder(context, "downloads").setContentTitle(getTitle())
                    .setContentText(getDownloadedBytes() + "/" + getTotalBytes()).build());
        }
    }

    @Test
    public void postsEachDownloadUnderItsIdWhenItsStatusChanges() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowNotificationManager posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        Item first = new Item(activity, new DownloadInfo(1, "first"));
        Item second = new Item(activity, new DownloadInfo(2, "second"));
        first.updateStatus(1, null, true);
        second.updateStatus(1, null, true);
        assertEquals("first", posted.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("second", posted.getNotification(2).extras.getString(Notification.EXTRA_TITLE));

        // Repeating status 1 is expected not to call onStatusChanged again, so changes stays 1;
        // the four-argument form with true forces a second call.
        first.updateStatus(1, null, true);
        assertEquals(1, first.changes);
        first.updateStatus(1, null, true, true);
        assertEquals(2, first.changes);
        first.markCompleted(10, 10);
        assertEquals(3, first.changes);
        assertEquals("10/10", posted.getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Id 0 still counts a status change but posts nothing, so the manager keeps only the two
        // earlier notifications.
        Item unbound = new Item(activity, new DownloadInfo(0, "unbound"));
        unbound.updateStatus(1, null, true);
        assertEquals(1, unbound.changes);
        assertEquals(2, posted.size());
    }
}
