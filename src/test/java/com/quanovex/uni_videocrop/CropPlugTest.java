package com.quanovex.uni_videocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.File;

/** getVideoInfo, deleteCache and destroy, called as the host calls them. */
public class CropPlugTest extends HostedCropPlugTest {
    @Test
    public void getVideoInfoGivesTheDisplayedSizeAndDuration() throws Exception {
        host.call("getVideoInfo", new JSONObject().fluentPut("url", "file://" + source));
        assertEquals("{\"duration\":15000,\"width\":1080,\"height\":1920}", lastMessage().toJSONString());

        File turned = folder.newFile("turned.mp4");
        CropPlugExample.registerVideo(turned.getPath(), "1920x1080,8000,90");
        host.call("getVideoInfo", new JSONObject().fluentPut("url", turned.getPath()));
        assertEquals("{\"duration\":8000,\"width\":1080,\"height\":1920}", lastMessage().toJSONString());

        host.call("getVideoInfo", new JSONObject().fluentPut("url", "file:///no/such.mp4"));
        // Error codes from the call come back as strings.
        assertEquals("-2", lastMessage().getString("code"));
    }

    /** Makes one crop and its thumbnail with videoToZip, then has deleteCache clear them. */
    private void assertDeleteCacheEmpties(File directory, JSONObject args) throws Exception {
        // saveToAlbum false keeps the crop out of DCIM.
        host.call("videoToZip", args.fluentPut("url", source.getPath()).fluentPut("saveToAlbum", false));
        host.waitForWork();
        File video = new File(directory, "cropVideo");
        File image = new File(directory, "cropImage");
        assertEquals(1, video.listFiles().length);
        assertEquals(1, image.listFiles().length);
        // A subfolder must survive: deleteCache removes only files.
        File kept = new File(video, "kept");
        assertTrue(kept.mkdir());

        host.call("deleteCache", null);
        // deleteCache works off the calling thread, so this polls up to 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && (video.listFiles().length > 1 || image.listFiles().length > 0); i++) {
            Thread.sleep(50);
        }
        assertEquals(0, image.listFiles().length);
        assertEquals(1, video.listFiles().length);
        assertTrue(kept.isDirectory());
    }

    @Test
    public void deleteCacheEmptiesTheFoldersUnderTheLastSaveDirectory() throws Exception {
        // The trailing "/" must still lead to the same folder.
        assertDeleteCacheEmpties(saveDirectory, new JSONObject().fluentPut("saveDirectory", saveDirectory + "/"));
    }

    @Test
    public void deleteCacheWithNoSaveDirectoryEmptiesTheCacheDir() throws Exception {
        assertDeleteCacheEmpties(host.page.getExternalCacheDir(), new JSONObject());
    }

    @Test
    public void destroyDisposesAQueuedCrop() throws Exception {
        host.call("videoToZip", new JSONObject().fluentPut("url", source.getPath())
                .fluentPut("resolution", "480p").fluentPut("ratio", "1/1").fluentPut("saveDirectory", saveDirectory.getPath()));
        // destroy comes before any work runs, so the crop never reports and no cropVideo folder is
        // made.
        host.module.destroy();
        host.waitForWork();
        assertTrue(host.callback.messages.isEmpty());
        assertFalse(new File(saveDirectory, "cropVideo").exists());
    }
}
