/*
 * Stand-in for the Aliyun short-video SDK's MediaType. The SDK's native video engine is not
 * rebuilt here: the stand-in transcodes nothing.
 */
package com.aliyun.svideosdk.common.struct.common;

public enum MediaType {
    ANY_VIDEO_TYPE
}
