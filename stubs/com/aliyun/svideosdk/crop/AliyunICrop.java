/*
 * Stand-in for the Aliyun short-video SDK's AliyunICrop. The SDK's native video engine is not
 * rebuilt here: the stand-in transcodes nothing.
 */
package com.aliyun.svideosdk.crop;

public interface AliyunICrop {
    void setCropParam(CropParam param);

    void setCropCallback(CropCallback callback);

    /** Queues the crop and returns at once. */
    void startCrop();

    void cancel();

    void dispose();
}
