/*
 * Stand-in for the Aliyun short-video SDK's VideoCodecs. The SDK's native video engine is not
 * rebuilt here: the stand-in transcodes nothing.
 */
package com.aliyun.svideosdk.common.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE,
    H264_SOFT_OPENH264
}
