/*
 * Stand-in for the Aliyun short-video SDK's crop engine. The SDK's native video engine is not
 * rebuilt here: the stand-in transcodes nothing. It logs what a real engine would render, copies
 * the source to the output and reports as the engine does.
 */
package com.aliyun.svideosdk.crop.impl;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aliyun.svideosdk.crop.AliyunICrop;
import com.aliyun.svideosdk.crop.CropCallback;
import com.aliyun.svideosdk.crop.CropParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AliyunCropCreator {

    public static AliyunICrop createCropInstance(Context context) {
        return new CopyingCrop();
    }

    private static class CopyingCrop implements AliyunICrop {
        private static final String TAG = "AliyunCrop";
        /** The source could not be read or the output could not be written. */
        private static final int ERROR_IO = -1;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private CropParam param;
        private CropCallback callback;
        private Runnable job;

        @Override
        public void setCropParam(CropParam param) {
            this.param = param;
        }

        @Override
        public void setCropCallback(CropCallback callback) {
            this.callback = callback;
        }

        @Override
        public void startCrop() {
            job = this::run;
            mainHandler.post(job);
        }

        @Override
        public void cancel() {
            if (job != null) {
                mainHandler.removeCallbacks(job);
                job = null;
                callback.onCancelComplete();
            }
        }

        @Override
        public void dispose() {
            mainHandler.removeCallbacks(job);
            job = null;
            callback = null;
        }

        private void run() {
            job = null;
            Log.i(TAG, "crop " + param.getInputPath() + " -> " + param.getOutputPath()
                    + " " + param.getOutputWidth() + "x" + param.getOutputHeight()
                    + " " + param.getScaleMode() + " rect=" + param.getCropRect()
                    + " " + param.getQuality() + " " + param.getVideoCodec()
                    + " gop=" + param.getGop() + " fps=" + param.getFrameRate()
                    + " time=" + param.getStartTime() + "-" + param.getEndTime() + "ms");
            File input = new File(param.getInputPath());
            File output = new File(param.getOutputPath());
            long endTime;
            try {
                endTime = param.getEndTime() > 0 ? param.getEndTime() : sourceDuration(input);
                copy(input, output);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "crop failed: " + e);
                output.delete();
                callback.onError(ERROR_IO);
                return;
            }
            callback.onComplete((endTime - param.getStartTime()) * 1000);
        }

        private static long sourceDuration(File input) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(input.getPath());
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        }

        private void copy(File input, File output) throws IOException {
            output.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
                byte[] buffer = new byte[8192];
                long total = Math.max(1, input.length());
                long done = 0;
                int reported = -1;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = (int) (done * 100 / total);
                    if (progress != reported) {
                        reported = progress;
                        callback.onProgress(progress);
                    }
                }
            }
        }
    }
}
