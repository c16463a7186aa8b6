package com.seldario.standard10.utils;

/**
 * Called by ImageDownloader when its download has ended, whether it succeeded or not.
 */
public interface ImageDownloadListener {

    void onCompletedImage(int position);
}
