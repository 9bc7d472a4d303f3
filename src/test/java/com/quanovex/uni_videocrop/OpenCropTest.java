package com.quanovex.uni_videocrop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** openCrop, the crop screen that it starts and the result that comes back to JS. */
public class OpenCropTest extends HostedCropPlugTest {
    private JSONObject args() {
        return new JSONObject().fluentPut("url", "file://" + source).fluentPut("saveDirectory", saveDirectory.getPath());
    }

    private Intent openCrop(JSONObject args) throws Exception {
        host.call("openCrop", args);
        ShadowActivity.IntentForResult started = shadowOf(host.page).getNextStartedActivityForResult();
        // onActivityResult must be given this same request code.
        assertEquals(1000, started.requestCode);
        return started.intent;
    }

    @Test
    public void openCropStartsTheScreenAndItsResultReachesJs() throws Exception {
        // Starts true, so a callback that never runs fails the assertFalse below.
        boolean[] copiedBeforeCallback = {true};
        host.module.openCrop(args().fluentPut("resolution", "720P").fluentPut("mode", "fill").fluentPut("quality", "hd"),
                new CropPlugExample.PrintingCallback() {
                    @Override
                    public void invoke(Object data) {
                        // Checked at the moment JS is answered. The test expects no album copy
                        // yet, so the copy is made after the callback.
                        copiedBeforeCallback[0] = albumCopy(((JSONObject) data).getString("mp4")).exists();
                        host.callback.invoke(data);
                    }
                });
        Intent intent = shadowOf(host.page).peekNextStartedActivityForResult().intent;
        // "720P" is case-insensitive and maps to 3. With no ratio given, video_ratio is 2, the
        // "9/16" entry below, so 720 wide gives 720 × 16 / 9 = 1280 high.
        assertEquals(3, intent.getIntExtra("video_resolution", -1));
        assertEquals(720, intent.getIntExtra("outputWidth", -1));
        assertEquals(1280, intent.getIntExtra("outputHeight", -1));
        assertEquals(2, intent.getIntExtra("video_ratio", -1));
        assertEquals(VideoDisplayMode.FILL, intent.getSerializableExtra("crop_mode"));
        // With no maximum given, maxtime is 0 and the tip still names 0 seconds.
        assertEquals(0, intent.getIntExtra("maxtime", -1));
        assertEquals("裁剪超出最大时间限制,控制在 0 秒内", intent.getStringExtra("maxTimeTip"));

        host.waitForWork();
        JSONObject done = lastMessage();
        assertEquals(0, done.getIntValue("code"));
        File mp4 = new File(done.getString("mp4"));
        assertEquals(new File(saveDirectory, "cropVideo"), mp4.getParentFile());
        // Size comes back as a number equal to the source, while the duration is whole seconds as
        // a string: 15000 ms gives "15".
        assertEquals(SOURCE_SIZE, done.getLongValue("size"));
        assertEquals("15", done.getString("duration"));
        byte[] image = Files.readAllBytes(new File(done.getString("image")).toPath());
        // 0xFF 0xD8 starts every JPEG file.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(image, 2));
        assertFalse(copiedBeforeCallback[0]);
        assertEquals(SOURCE_SIZE, albumCopy(mp4.getPath()).length());
    }

    @Test
    public void optionsAndTheirDefaultsAreMappedForTheScreen() throws Exception {
        // With no options the output keeps the source's 1080x1920, in SCALE mode at SD quality.
        Intent defaults = openCrop(args());
        assertEquals(1080, defaults.getIntExtra("outputWidth", -1));
        assertEquals(1920, defaults.getIntExtra("outputHeight", -1));
        assertEquals(VideoDisplayMode.SCALE, defaults.getSerializableExtra("crop_mode"));
        assertEquals(VideoQuality.SD, defaults.getSerializableExtra("video_quality"));
        String[] ratios = {"1/1", "3/4", "4/3", "9/16", "16/9"};
        // The ratio codes are not in the order of the ratio list: "1/1" maps to 1, "3/4" to 0,
        // "16/9" to 4.
        int[] ratioModes = {1, 0, 3, 2, 4};
        for (int i = 0; i < ratios.length; i++) {
            assertEquals(ratios[i], ratioModes[i], openCrop(args().fluentPut("ratio", ratios[i])).getIntExtra("video_ratio", -1));
        }
        // An absent codecs and "1" give hardware encoding; "2" and "3" give OpenH264 software
        // encoding.
        VideoCodecs[] codecs = {VideoCodecs.H264_HARDWARE, VideoCodecs.H264_HARDWARE, VideoCodecs.H264_SOFT_OPENH264,
                VideoCodecs.H264_SOFT_OPENH264};
        for (int i = 0; i < codecs.length; i++) {
            JSONObject args = args();
            if (i > 0) {
                args.put("codecs", String.valueOf(i));
            }
            assertEquals(codecs[i], openCrop(args).getSerializableExtra("video_codec"));
        }
        // The extra is the opposite of the argument: absent gives true, and true gives false.
        assertTrue(openCrop(args()).getBooleanExtra("showModeButton", false));
        assertFalse(openCrop(args().fluentPut("showModeButton", true)).getBooleanExtra("showModeButton", true));
    }

    @Test
    public void aCancelledOrFailedScreenReachesJs() throws Exception {
        openCrop(args());
        // A cancelled screen, even with no data, gives JS code 1 as a number.
        host.module.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        assertEquals(1, lastMessage().getIntValue("code"));

        // A folder as the source makes the engine fail. JS gets code 2 and a message ending in the
        // engine's code, -1, after a full-width colon.
        host.call("openCrop", args().fluentPut("url", folder.getRoot().getPath())
                .fluentPut("resolution", "480p").fluentPut("ratio", "1/1"));
        host.waitForWork();
        assertEquals(2, lastMessage().getIntValue("code"));
        assertTrue(lastMessage().getString("msg"), lastMessage().getString("msg").endsWith("：-1"));
    }

    @Test
    public void openCropRefusesAMissingVideo() throws Exception {
        // An empty url gives "-1" and a missing file "-2", and neither starts a screen.
        host.call("openCrop", args().fluentPut("url", ""));
        assertEquals("-1", lastMessage().getString("code"));
        host.call("openCrop", args().fluentPut("url", "/no/such.mp4"));
        assertEquals("-2", lastMessage().getString("code"));
        assertEquals(null, shadowOf(host.page).getNextStartedActivityForResult());
    }
}
