package com.quanovex.uni_videocrop;

import android.os.Environment;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** A page of the host with the module, a 1080x1920 source of 15 s and an empty save directory. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedCropPlugTest {
    /**
     * The bytes are never decoded: size and length come from registerVideo. A crop output is
     * expected to be exactly this size.
     */
    static final int SOURCE_SIZE = 50000;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    CropPlugExample.Host host;
    File source;
    File saveDirectory;

    @Before
    public void setUp() throws Exception {
        host = new CropPlugExample.Host();
        source = folder.newFile("in.mp4");
        Files.write(source.toPath(), new byte[SOURCE_SIZE]);
        CropPlugExample.registerVideo(source.getPath(), "1080x1920,15000,0");
        saveDirectory = folder.newFolder("save");
    }

    JSONObject lastMessage() {
        // Throws if no message has arrived yet.
        return host.callback.messages.get(host.callback.messages.size() - 1);
    }

    /** Where SaveUtils puts the album copy of a cropped video. */
    static File albumCopy(String mp4) {
        // Mirrors SaveUtils.saveVideoToAlbum, so the two must change together.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), new File(mp4).getName());
    }
}
