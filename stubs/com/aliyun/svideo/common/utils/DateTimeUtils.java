/*
 * Stand-in for the Aliyun short-video SDK's DateTimeUtils, with the one call that CropPlug and the
 * crop-screen stand-in make.
 */
package com.aliyun.svideo.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /** The local date and time to the second, as digits and dashes, safe in a file name. */
    public static String getDateTimeFromMillisecond(long millisecond) {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date(millisecond));
    }
}
