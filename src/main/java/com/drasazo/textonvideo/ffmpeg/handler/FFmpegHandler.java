/*
 * Runs one FFmpeg command line on a pooled worker thread and turns its callbacks into messages on
 * the caller's Handler. MSG_PROGRESS carries the percent in arg1 and the play position in arg2; at
 * the end, one MSG_FINISH or MSG_CANCEL carries the exit code in arg1 and the FFmpeg log as obj.
 * The isCancel flag is shared between the caller thread, which sets it through cancelExecute, and
 * the worker, which reads it to drop progress and to choose the final message.
 */
package com.drasazo.textonvideo.ffmpeg.handler;

import android.os.Handler;

import com.drasazo.textonvideo.callback.OnHandleListener;
import com.drasazo.textonvideo.ffmpeg.FFmpegCmd;
import com.drasazo.textonvideo.util.ThreadPoolUtil;

/**
 * Runs an FFmpeg command off the main thread and posts its progress and end to the caller's Handler
 */
public class FFmpegHandler {
    public static final int MSG_PROGRESS = 1002;
    public static final int MSG_FINISH = 1112;
    public static final int MSG_CANCEL = 2022;

    private final Handler handler;
    /**
     * Volatile because it is written on the caller's thread and read on the worker thread.
     */
    private volatile boolean isCancel;

    public FFmpegHandler(Handler handler) {
        this.handler = handler;
    }

    public void executeFFmpegCmd(final String[] commandLine) {
        // A null command sends no message at all.
        if (commandLine == null) return;
        // Cleared before each run, so a cancel from an earlier command does not turn this one's
        // end into MSG_CANCEL.
        isCancel = false;
        ThreadPoolUtil.executeSingleThreadPool(new Runnable() {
            @Override
            public void run() {
                FFmpegCmd.execute(commandLine, new OnHandleListener() {
                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void onProgress(int percent, int playTimePosition) {
                        if (!isCancel) handler.obtainMessage(MSG_PROGRESS, percent, playTimePosition).sendToTarget();
                    }

                    @Override
                    public void onEnd(int code, String logFFmpeg) {
                        handler.obtainMessage(isCancel ? MSG_CANCEL : MSG_FINISH, code, 0, logFFmpeg).sendToTarget();
                    }
                });
            }
        });
    }

    /**
     * Passing false only clears the flag; it neither stops nor resumes a task.
     */
    public void cancelExecute(boolean cancel) {
        isCancel = cancel;
        if (cancel) FFmpegCmd.cancelTask();
    }
}
