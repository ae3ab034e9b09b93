/*
 * Drives AppActivity under Robolectric the way the game script would, then checks what reaches the
 * script, the microphone recorder and started activities. Script output is read back from the log
 * entries the bridge writes under its TAG. Recorder work that may finish later is polled with
 * await. Meter tests grant or answer the record-audio permission first and stop the meter at the
 * end, so no recording outlives its test.
 */
package org.cocos2dx.javascript;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Parcel;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        // setup() runs onCreate, which stores this activity in the static field the static entry
        // points use and creates its audio demo.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static boolean bridgeGot(String script) {
        // Requires an exact match, so number formatting must agree with the script text, such as
        // 40.0 rather than 40.
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream().anyMatch(item -> item.msg.equals(script));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 tries 50 ms apart, about 5 seconds, before the final assertion fails the
        // test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void stopMeter() throws InterruptedException {
        AppActivity.getNoiseLevel(false);
        // The recorder may be released after getNoiseLevel returns, so this polls until the field
        // is null.
        await(() -> activity.audioRecordDemo.mAudioRecord == null);
    }

    @Test
    public void startsAndHandsValuesToTheScript() {
        assertEquals("org.cocos2dx.javascript", activity.getPackageName());
        activity.returnNative(12.5, 3);
        assertTrue(bridgeGot("returnNative(12.5,3)"));
    }

    @Test
    public void meterSendsDecibelsUntilStopped() throws InterruptedException {
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        // Every read fills the buffer with samples alternating between 100 and -100, a steady
        // level the meter is expected to report as 40.0 with type 1.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (i % 2 == 0 ? 100 : -100);
                }
                return size;
            }
        });
        AppActivity.getNoiseLevel(true);
        await(() -> bridgeGot("returnNative(40.0,1)"));
        AudioRecord running = activity.audioRecordDemo.mAudioRecord;
        // A second start while running must keep the same recorder instead of opening another.
        AppActivity.getNoiseLevel(true);
        assertSame(running, activity.audioRecordDemo.mAudioRecord);
        stopMeter();
    }

    /** A recorder whose setup fails, as without the microphone permission on a device. */
    @Implements(AudioRecord.class)
    public static class ShadowFailingAudioRecord {
        // Replaces Robolectric's own shadow, which gives AudioRecordDemo.BUFFER_SIZE when the class loads here.
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
            return 640;
        }

        /**
         * Failing native setup leaves the AudioRecord uninitialized, so the demo is expected to
         * drop it and leave mAudioRecord null.
         */
        @Implementation
        protected int native_setup(Object record, Object attributes, int[] sampleRate, int channelMask, int channelIndexMask,
                int format, int bufferSize, int[] session, Parcel source, long nativeRecord, int historyMs, int halFlags) {
            return AudioRecord.ERROR;
        }
    }

    @Test
    @Config(shadows = ShadowFailingAudioRecord.class)
    public void meterDoesNotStartWhenTheRecorderFailsToInitialize() {
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        AppActivity.getNoiseLevel(true);
        assertNull(activity.audioRecordDemo.mAudioRecord);
    }

    @Test
    public void meterStartsOnlyOnceRecordAudioIsGranted() throws InterruptedException {
        // No permission is granted beforehand, so this only raises the request that the shadow
        // records.
        AppActivity.getNoiseLevel(true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{RECORD_AUDIO}, request.requestedPermissions);

        // A denial must not start the recorder; only the later grant with the same request code
        // does.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertNull(activity.audioRecordDemo.mAudioRecord);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertTrue(activity.audioRecordDemo.isGetVoiceRun);
        assertNotNull(activity.audioRecordDemo.mAudioRecord);
        stopMeter();
    }

    @Test
    public void moreGamesOpensTheStorePageOfKnownIds() {
        ShadowActivity shadow = shadowOf(activity);
        AppActivity.downloadGameByPackageID("com.ze.dm2", "taptap");
        // Each getNextStartedActivity call consumes one started intent, so the checks follow call
        // order.
        assertEquals("https://www.taptap.com/app/130634", shadow.getNextStartedActivity().getDataString());

        AppActivity.downloadGameByPackageID("com.ze.dm1", "GP");
        Intent market = shadow.getNextStartedActivity();
        assertEquals("market://details?id=com.ze.dm1", market.getDataString());
        // The market link is pinned to the store app's package.
        assertEquals("com.android.vending", market.getPackage());

        AppActivity.downloadGameByPackageID("com.ze.other", "4399");
        AppActivity.downloadGameByPackageID("com.ze.dm1", "other");
        AppActivity.downloadGameByPackageID("", "GP");
        // An unknown id, an unknown store name and an empty id each start nothing, so the queue is
        // empty.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void playStoreFallsBackToItsWebPage() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.ze.byz"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // nothing resolves; only the web page is registered, so the market intent fails and the
        // web fallback opens.
        shadowOf(activity.getApplication()).checkActivities(true);
        AppActivity.downloadGameByPackageID("com.ze.byz", "GP");
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
