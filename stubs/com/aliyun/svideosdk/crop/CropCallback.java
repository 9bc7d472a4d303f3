/*
 * Stand-in for the Aliyun short-video SDK's CropCallback. The SDK's native video engine is not
 * rebuilt here: the stand-in transcodes nothing.
 */
package com.aliyun.svideosdk.crop;

/** What a crop reports, on the main thread. */
public interface CropCallback {
    /** The share done, 0 to 100. */
    void onProgress(int progress);

    /** The crop failed; the code is negative. */
    void onError(int errorCode);

    /** The crop is written; durationUs is the output's length in microseconds. */
    void onComplete(long durationUs);

    /** The crop was cancelled before it was written. */
    void onCancelComplete();
}
