package com.quanovex.uni_videocrop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** videoToZip and cancel, called as the host calls them, with the engine stand-in. */
public class VideoToZipTest extends HostedCropPlugTest {
    private JSONObject args() {
        return new JSONObject().fluentPut("url", "file://" + source).fluentPut("saveDirectory", saveDirectory.getPath());
    }

    private List<Object> codes() {
        // Codes in the order they first appear; progress messages repeat code 1, so each counts
        // once.
        return Arrays.asList(host.callback.messages.stream().map(m -> m.get("code")).distinct().toArray());
    }

    /** The log line in which the engine tells what it would have rendered. */
    private String engineLog() {
        // Only the last line for the tag is read, so each check must follow the waitForWork of its
        // own call.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AliyunCrop");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void videoToZipCropsWithProgressAndSavesToTheAlbum() throws Exception {
        host.call("videoToZip", args().fluentPut("resolution", "480p").fluentPut("ratio", "9/16")
                .fluentPut("startTime", 2).fluentPut("endTime", 7));
        host.waitForWork();

        // Progress (1) comes before completion (0), and nothing else is reported.
        assertEquals(Arrays.asList(1, 0), codes());
        JSONObject done = lastMessage();
        File mp4 = new File(done.getString("mp4"));
        assertEquals(new File(saveDirectory, "cropVideo"), mp4.getParentFile());
        assertEquals(SOURCE_SIZE, mp4.length());
        assertEquals(SOURCE_SIZE, done.getLongValue("size"));
        assertEquals("5", done.getString("duration"));
        byte[] image = Files.readAllBytes(new File(done.getString("image")).toPath());
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(image, 2));
        File albumCopy = albumCopy(mp4.getPath());
        assertEquals(SOURCE_SIZE, albumCopy.length());
        // The album copy was also handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(albumCopy.getPath()));
    }

    @Test
    public void saveToAlbumFalseMakesNoAlbumCopy() throws Exception {
        host.call("videoToZip", args().fluentPut("saveToAlbum", false));
        host.waitForWork();
        assertEquals(0, lastMessage().getIntValue("code"));
        assertFalse(albumCopy(lastMessage().getString("mp4")).exists());
    }

    @Test
    public void outputSizeFollowsResolutionRatioAndSource() throws Exception {
        host.call("videoToZip", args().fluentPut("resolution", "480p").fluentPut("ratio", "9/16"));
        host.waitForWork();
        // 480 × 16 / 9 = 853.3; the expected height 848 is that brought down to a multiple of 16
        // (53 × 16).
        assertTrue(engineLog(), engineLog().contains(" 480x848 "));

        host.call("videoToZip", args().fluentPut("resolution", "720p"));
        host.waitForWork();
        // With no ratio, the source's own 9:16 applies: 720 wide gives 1280 high.
        assertTrue(engineLog(), engineLog().contains(" 720x1280 "));

        CropPlugExample.registerVideo(source.getPath(), "1920x1080,15000,90");
        // With no resolution the output is the displayed size of the source, even when a ratio is
        // given: 1920x1080 turned 90 degrees gives 1080x1920.
        host.call("videoToZip", args().fluentPut("ratio", "1/1"));
        host.waitForWork();
        assertTrue(engineLog(), engineLog().contains(" 1080x1920 "));
    }

    @Test
    public void onlyScaleModeAppliesTheCropRect() throws Exception {
        JSONObject cropRect = new JSONObject().fluentPut("offsetX", 10).fluentPut("offsetY", 20)
                .fluentPut("width", 300).fluentPut("height", 400);
        host.call("videoToZip", args().fluentPut("mode", "Scale").fluentPut("cropRect", cropRect));
        host.waitForWork();
        // "Scale" is matched case-insensitively. The rect runs from the offset to offset plus
        // size: 10 + 300 = 310 and 20 + 400 = 420.
        assertTrue(engineLog(), engineLog().contains(" SCALE rect=Rect(10, 20 - 310, 420) "));

        host.call("videoToZip", args().fluentPut("cropRect", cropRect));
        host.waitForWork();
        // The default mode is FILL, which drops the rect.
        assertTrue(engineLog(), engineLog().contains(" FILL rect=null "));
    }

    @Test
    public void errorsReachJs() throws Exception {
        // Argument errors are answered at once, as string codes.
        host.call("videoToZip", args().fluentPut("url", ""));
        assertEquals("-1", lastMessage().getString("code"));
        host.call("videoToZip", args().fluentPut("url", "/no/such.mp4"));
        assertEquals("-2", lastMessage().getString("code"));

        // An engine failure gives the number -3 with the engine's negative errorCode, and leaves
        // no file in cropVideo.
        host.call("videoToZip", args().fluentPut("url", folder.getRoot().getPath())
                .fluentPut("resolution", "480p").fluentPut("ratio", "1/1").fluentPut("endTime", 3));
        host.waitForWork();
        assertEquals(-3, lastMessage().getIntValue("code"));
        assertTrue(lastMessage().getIntValue("errorCode") < 0);
        assertEquals(0, new File(saveDirectory, "cropVideo").listFiles().length);
    }

    @Test
    public void aSecondCallWhileOneRunsIsRefusedAndKeepsTheFirstCallback() throws Exception {
        CropPlugExample.PrintingCallback second = new CropPlugExample.PrintingCallback();
        host.call("videoToZip", args());
        // Called directly to pass a second callback. While a job runs the call is refused with
        // "-4", and the first job still reports to its own callback.
        host.module.videoToZip(args(), second);
        host.waitForWork();
        assertEquals(1, second.messages.size());
        assertEquals("-4", second.messages.get(0).getString("code"));
        assertEquals(0, lastMessage().getIntValue("code"));
    }

    @Test
    public void cancelStopsTheJobAndLetsANewOneStart() throws Exception {
        host.call("videoToZip", args());
        // Cancelled before any work runs: JS gets only code 2, and no cropVideo folder is made.
        host.call("cancel", null);
        host.waitForWork();
        assertEquals(Arrays.asList(2), codes());
        assertFalse(new File(saveDirectory, "cropVideo").exists());

        // A cancelled job frees the module for a new one.
        host.call("videoToZip", args());
        host.waitForWork();
        assertEquals(0, lastMessage().getIntValue("code"));
    }
}
