package com.seldario.standard10;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seldario.standard10.utils.Common;

import java.io.File;

/**
 * Shows a downloaded PDF as page images in a vertical list, with the watermark text over it.
 * PDFMaterialViewActivity and CircularViewActivity reuse the rendering and override openPdf().
 */
public class PDFViewActivity extends AppCompatActivity {

    public native String dirName();

    static {
        System.loadLibrary("native-lib");
    }

    LinearLayout linPages;
    TextView txtWatermark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        linPages = findViewById(R.id.linPages);

        // Without the "watermark" extra the text stays empty, so no watermark shows.
        txtWatermark = findViewById(R.id.txtWatermark);
        txtWatermark.setText(getIntent().getStringExtra("watermark"));
        // The colour is licence field 4. An empty one keeps the layout's default colour.
        String strColor = getIntent().getStringExtra("watermarkcolor");
        if (!TextUtils.isEmpty(strColor)) {
            txtWatermark.setTextColor(Color.parseColor(strColor));
        }
        openPdf();
    }

    /**
     * The file TopicActivity downloaded: the lowercased storage root, dirName() and "filename".
     */
    void openPdf() {
        String strPath = Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase() + File.separator + dirName();
        showPdf(new File(strPath, getIntent().getStringExtra("filename")));
    }

    /**
     * Renders every page at the screen width. If the file cannot be opened or rendered, a message
     * is shown and OK closes the screen.
     */
    void showPdf(File file) {
        try {
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // Pages render onto a transparent bitmap, so it is filled white first.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                linPages.addView(imageView);
            }
            renderer.close();
        } catch (Throwable e) {
            // A missing or damaged file throws IOException, a password-protected one
            // SecurityException, and a page too large for memory OutOfMemoryError.
            Common.showMessageOK(this, getString(R.string.pdf_open_error), getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }
}
