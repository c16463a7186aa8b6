/*
 * Shows one exam image full-screen in a dialog with pinch-to-zoom. It uses the local file of that
 * name in the app's "Exam" directory when one exists, and otherwise the remote URL. The name and
 * URL come in through the three-argument constructor and are kept in the saved state, so a
 * restored dialog loads the same image.
 */
package com.seldario.standard10;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.seldario.standard10.utils.FileUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageZoomViewDialog extends DialogFragment {
    ImageView imgResult, imgClose;
    Context context;
    String strImageName = "", strImageURL = "";

    /**
     * For the fragment manager, which makes the dialog again after a rotation or a restart.
     */
    public ImageZoomViewDialog() {
    }

    /**
     * The context is held for the path lookup and the touch handler; after recreation it is
     * replaced in onCreate with the host activity.
     */
    public ImageZoomViewDialog(Context context, String strName, String strURL) {
        this.context = context;
        this.strImageName = strName;
        this.strImageURL = strURL;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // This runs only on restore, when the no-arg constructor has left the fields at their
        // defaults, so they are refilled from the bundle written by onSaveInstanceState.
        if (savedInstanceState != null) {
            context = getActivity();
            strImageName = savedInstanceState.getString("strImageName");
            strImageURL = savedInstanceState.getString("strImageURL");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("strImageName", strImageName);
        outState.putString("strImageURL", strImageURL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_imagezoom, container);

        imgResult = view.findViewById(R.id.imgResult);
        imgClose = view.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageZoomViewDialog.this.dismiss();
            }
        });

        String strPath = FileUtils.getDirPath(context, "Exam");
        // strImageName is a bare file name: for example, "q1.png" resolves to q1.png inside the
        // "Exam" directory.
        String strFinalPath = strPath + File.separator + strImageName;

        // Prefer the downloaded copy, fall back to the remote URL
        File currentFile = new File(strFinalPath);
        if (currentFile.exists()) {
            // The file's cache entry is invalidated and both caches are bypassed, so a
            // re-downloaded file with the same name is shown fresh, not as an older cached bitmap.
            Picasso.get().invalidate(currentFile);
            Picasso.get().load(currentFile).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).into(imgResult);
        } else
            Picasso.get().load(strImageURL).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).into(imgResult);

        // The handler drives imgResult's image matrix for pinch and drag gestures.
        ImageMatrixTouchHandler im = new ImageMatrixTouchHandler(context);
        imgResult.setOnTouchListener(im);

        return view;
    }
}
