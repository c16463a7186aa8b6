package com.seldario.standard10;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.seldario.standard10.api.RetrofitApiClient;
import com.seldario.standard10.api.RetrofitInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Downloads the circular PDF at the "URL" extra into the cache folder and shows it with
 * PDFViewActivity's rendering.
 */
public class CircularViewActivity extends PDFViewActivity {

    ProgressDialog progressDialog;

    @Override
    void openPdf() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        new DownloadFile().execute(getIntent().getStringExtra("URL"));
    }

    /**
     * Fetches and writes the file off the main thread. It returns null on any failure.
     */
    private class DownloadFile extends AsyncTask<String, Void, File> {
        @Override
        protected File doInBackground(String... urls) {
            try {
                Response<ResponseBody> response = RetrofitApiClient.getClient().create(RetrofitInterface.class).downloadFileByUrl(urls[0]).execute();
                if (!response.isSuccessful()) {
                    return null;
                }
                File file = new File(getCacheDir(), "circular.pdf");
                InputStream input = response.body().byteStream();
                OutputStream output = new FileOutputStream(file);
                byte[] data = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.close();
                input.close();
                return file;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // The dialog is dismissed on every outcome. A failed download gives null, which
            // showPdf reports with its message as a file it cannot open.
            progressDialog.dismiss();
            showPdf(file);
        }
    }
}
