/*
 * Stand-in for the Aliyun short-video SDK's VideoDisplayMode. The SDK's native video engine is not
 * rebuilt here: the stand-in transcodes nothing.
 */
package com.aliyun.svideosdk.common.struct.common;

/** SCALE fits the picture into the output (with a fill colour), FILL fills it and cuts over. */
public enum VideoDisplayMode {
    SCALE,
    FILL
}
