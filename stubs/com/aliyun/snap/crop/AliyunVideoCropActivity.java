/*
 * Stand-in for the Aliyun short-video SDK's crop screen, where a user picks a range and an area of
 * a video and then crops it. This one has no layout: it crops at once on create, as if the user
 * had accepted the whole video, through the engine stand-in.
 */
package com.aliyun.snap.crop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aliyun.svideo.common.utils.DateTimeUtils;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.crop.AliyunICrop;
import com.aliyun.svideosdk.crop.CropCallback;
import com.aliyun.svideosdk.crop.CropParam;
import com.aliyun.svideosdk.crop.impl.AliyunCropCreator;

public class AliyunVideoCropActivity extends Activity {
    private AliyunICrop crop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String saveDirectory = intent.getStringExtra("saveDirectory");
        if (saveDirectory == null || saveDirectory.isEmpty()) {
            saveDirectory = getExternalCacheDir().getPath();
        }
        String outputPath = saveDirectory + "/cropVideo/"
                + DateTimeUtils.getDateTimeFromMillisecond(System.currentTimeMillis()) + "-crop.mp4";
        CropParam param = new CropParam();
        param.setInputPath(intent.getStringExtra("video_path"));
        param.setOutputPath(outputPath);
        param.setOutputWidth(intent.getIntExtra("outputWidth", 0));
        param.setOutputHeight(intent.getIntExtra("outputHeight", 0));
        param.setScaleMode((VideoDisplayMode) intent.getSerializableExtra("crop_mode"));
        param.setQuality((VideoQuality) intent.getSerializableExtra("video_quality"));
        param.setVideoCodec((VideoCodecs) intent.getSerializableExtra("video_codec"));
        param.setGop(intent.getIntExtra("video_gop", 5));
        param.setFrameRate(intent.getIntExtra("video_framerate", 25));
        int maxtime = intent.getIntExtra("maxtime", 0);
        if (maxtime > 0) {
            param.setEndTime(maxtime * 1000L);
        }
        crop = AliyunCropCreator.createCropInstance(this);
        crop.setCropParam(param);
        crop.setCropCallback(new CropCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int errorCode) {
                setResult(RESULT_FIRST_USER, new Intent().putExtra("code", String.valueOf(errorCode)));
                finish();
            }

            @Override
            public void onComplete(long durationUs) {
                setResult(RESULT_OK, new Intent().putExtra("crop_path", outputPath)
                        .putExtra("duration", String.valueOf(durationUs / 1000)));
                finish();
            }

            @Override
            public void onCancelComplete() {
                finish();
            }
        });
        crop.startCrop();
    }

    @Override
    protected void onDestroy() {
        crop.dispose();
        super.onDestroy();
    }
}
