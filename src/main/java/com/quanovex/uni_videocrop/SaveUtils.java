package com.quanovex.uni_videocrop;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Saves finished videos where the gallery shows them.
 */
public class SaveUtils {

    /**
     * Copies the video into the public DCIM folder under its own file name and has the media
     * scanner index the copy. An IO failure is printed, not thrown.
     */
    public static void saveVideoToAlbum(Context context, String path) {
        // The file name is kept, so a later video of the same name replaces the earlier copy in
        // DCIM (REPLACE_EXISTING) instead of failing.
        File source = new File(path);
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File copy = new File(album, source.getName());
        try {
            album.mkdirs();
            Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Reached only after a successful copy; the scan lets the gallery list the copy.
        MediaScannerConnection.scanFile(context, new String[]{copy.getPath()}, null, null);
    }
}
