package com.seldario.standard10.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image into the "Exam" folder under fileName, off the main thread. The listener is
 * called with the position in every case, because the callers start their next download from it.
 * A failed download leaves no file, so the readers fall back to the URL.
 */
public class ImageDownloader extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private String imageUrl;
    private String fileName;
    private int position;
    private ImageDownloadListener listener;

    public ImageDownloader(Context context, String imageUrl, String fileName, int position, ImageDownloadListener listener) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.fileName = fileName;
        this.position = position;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File file = null;
        try {
            file = new File(FileUtils.createDir(context, "Exam"), fileName);
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    return false;
                }
                try (InputStream input = connection.getInputStream();
                     OutputStream output = new FileOutputStream(file)) {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                }
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        listener.onCompletedImage(position);
    }
}
