/*
 * Stand-in for the Aliyun short-video SDK's VideoQuality. The SDK's native video engine is not
 * rebuilt here: the stand-in transcodes nothing.
 */
package com.aliyun.svideosdk.common.struct.common;

public enum VideoQuality {
    SSD,
    HD,
    SD,
    LD
}
