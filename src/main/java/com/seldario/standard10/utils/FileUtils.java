package com.seldario.standard10.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app under its external files directory, which the FileProvider also serves.
 */
public class FileUtils {

    /**
     * Absolute path of the folder dirName, without a trailing separator. The folder may not exist.
     */
    public static String getDirPath(Context ctx, String dirName) {
        return new File(ctx.getExternalFilesDir(null), dirName).getAbsolutePath();
    }

    /**
     * Deletes the folder dirName and everything in it. Nothing happens when it does not exist.
     */
    public static void deleteDir(Context ctx, String dirName) {
        deleteFile(new File(getDirPath(ctx, dirName)));
    }

    /**
     * Creates the folder dirName when missing and returns its absolute path.
     */
    public static String createDir(Context ctx, String dirName) {
        File dir = new File(getDirPath(ctx, dirName));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
