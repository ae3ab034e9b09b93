/*
 * Opens the microphone at 8000 Hz with 16-bit PCM and, on a background thread, repeatedly reads a
 * buffer, turns its mean squared sample value into a decibel figure and passes it to
 * AppActivity.returnNative with a second argument of 1. The loop runs while isGetVoiceRun is true
 * and pauses about 100 ms on mLock each pass. On exit it stops and releases the recorder and
 * clears mAudioRecord, which also marks whether a recording is in progress.
 */
package org.cocos2dx.javascript;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * 获取音频分贝值
 */
public class AudioRecordDemo {
    private static final String TAG = "AudioRecord";
    static final int SAMPLE_RATE_IN_HZ = 8000;
    /**
     * Computed once when the class loads, from the platform minimum for this rate, channel setting
     * and sample format.
     */
    static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    AudioRecord mAudioRecord;
    Object mLock;

    boolean isGetVoiceRun;
    AppActivity appActivity;

    public AudioRecordDemo(final AppActivity appActivity) {
        this.appActivity = appActivity;

        mLock = new Object();
    }

    //获取声音大小
    public void getNoiseLevel( boolean start) {
        // Returns when start is false or a recorder already exists, so at most one recorder is
        // open through this object.
        if (!start || mAudioRecord != null) {
            Log.e(TAG, "还在录着呢");
            return;
        }

        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT,
                AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        // A recorder the platform could not initialise is released and the field cleared, so a
        // later call can try again.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e("sound", "mAudioRecord初始化失败");
            mAudioRecord.release();
            mAudioRecord = null;
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isGetVoiceRun) {
                    mAudioRecord.startRecording();
                    short[] buffer = new short[BUFFER_SIZE];
                    int samplesRead = mAudioRecord.read(buffer, 0, BUFFER_SIZE);
                    //根据读取到的数据，计算分贝值
                    long energy = 0;
                    for (int i = 0; i < buffer.length; i++) {
                        // Squares of every sample in the buffer are summed; samples 100 and -100
                        // give 10000 + 10000 = 20000.
                        energy += buffer[i] * buffer[i];
                    }
                    // With energy 20000 over 2 samples read, mean is 10000 and decibels is 10 ·
                    // log10(10000) = 40.
                    double mean = energy / (double) samplesRead;
                    double decibels = 10 * Math.log10(mean);
                    Log.i(TAG, "分贝值:" + decibels);
                    //此处可以获取得到监听值，看自己项目需求是否抛出事件
                    appActivity.returnNative(decibels,1);
                    synchronized (mLock) {
                        try {
                            // The timed wait paces the loop; a notify on mLock would end the pause
                            // early.
                            mLock.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //释放资源
                mAudioRecord.stop();
                // Cleared after release so getNoiseLevel can create a new recorder on its next
                // call.
                mAudioRecord.release();
                mAudioRecord = null;
            }
        }).start();
    }

}
