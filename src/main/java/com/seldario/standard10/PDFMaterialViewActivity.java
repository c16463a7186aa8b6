package com.seldario.standard10;

import com.seldario.standard10.utils.FileUtils;

import java.io.File;

/**
 * Shows an e-library PDF from the "EMATERIAL" folder with PDFViewActivity's rendering, without a
 * watermark.
 */
public class PDFMaterialViewActivity extends PDFViewActivity {

    /**
     * The file ELibraryActivity downloaded into the "EMATERIAL" folder.
     */
    @Override
    void openPdf() {
        showPdf(new File(FileUtils.getDirPath(this, "EMATERIAL"), getIntent().getStringExtra("filename")));
    }
}
