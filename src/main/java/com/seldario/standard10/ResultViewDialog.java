/*
 * Shows an exam result card as a full-screen dialog: the marks as received over total, a grade
 * image chosen by percentage, the user's name from stored preferences, and the exam name, subject
 * and date passed in. Its fields are filled by the constructor on first display and restored from
 * the saved bundle after the system recreates the fragment. The share button captures the card's
 * main layout to an image file in the app's pictures directory and sends it with a promotional
 * text through the system share sheet.
 */
package com.seldario.standard10;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.seldario.standard10.model.DeviceResponse;
import com.seldario.standard10.utils.Common;
import com.seldario.standard10.utils.SharedPref;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ResultViewDialog extends DialogFragment {
    /**
     * Both come from the constructor or the saved bundle; totalMarks is the divisor for the grade
     * percentage.
     */
    double totalMarks,receivedMarks;
    ImageView imgClose,imgShare,imgResult;
    RelativeLayout relMain;
    TextView txtMarks,txtName,txtExam,txtSubject,txtDate;
    Activity activity;
    Context context;
    /**
     * onCreateView appends the chosen grade file name to this asset folder path.
     */
    String imageFilePath = "file:///android_asset/result/";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together, though only the write permission is checked
     * first.
     */
    private static final String[] PERMISSION_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String strComExamName = "";
    private  String strComExamSubject  = "";
    private String strComExamDate = "";

    /**
     * For the fragment manager, which makes the card again after a rotation or a restart.
     */
    public ResultViewDialog() {
    }

    /**
     * Used when the dialog is first shown; the marks and labels stored here are what
     * onSaveInstanceState later writes out.
     */
    public ResultViewDialog(Context context,Activity activity, double totalMarks, double receivedMarks,
                            String strComExamName,String strComExamSubject,String strComExamDate) {
        this.context = context;
        this.activity = activity;
        this.totalMarks = totalMarks;
        this.receivedMarks = receivedMarks;
        this.strComExamName = strComExamName;
        this.strComExamSubject = strComExamSubject;
        this.strComExamDate = strComExamDate;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        if (savedInstanceState != null) {
            // After recreation the no-argument constructor left context and activity unset, so
            // both take the host activity, and the marks and labels come back from the keys
            // written in onSaveInstanceState.
            context = activity = getActivity();
            totalMarks = savedInstanceState.getDouble("totalMarks");
            receivedMarks = savedInstanceState.getDouble("receivedMarks");
            strComExamName = savedInstanceState.getString("strComExamName");
            strComExamSubject = savedInstanceState.getString("strComExamSubject");
            strComExamDate = savedInstanceState.getString("strComExamDate");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read in onCreate; context and activity are not saved and are
        // rebuilt from getActivity there.
        outState.putDouble("totalMarks", totalMarks);
        outState.putDouble("receivedMarks", receivedMarks);
        outState.putString("strComExamName", strComExamName);
        outState.putString("strComExamSubject", strComExamSubject);
        outState.putString("strComExamDate", strComExamDate);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exam_result, container);
        imgResult = (ImageView) view.findViewById(R.id.imgResult);
        relMain = (RelativeLayout) view.findViewById(R.id.relMain);
        imgClose = (ImageView) view.findViewById(R.id.imgClose);
        imgShare = (ImageView) view.findViewById(R.id.imgShare);
        txtMarks = (TextView) view.findViewById(R.id.txtMarks);
        // Shows e.g. "45/60", with both numbers formatted by Common.formatDoubleToString.
        txtMarks.setText(Common.formatDoubleToString(receivedMarks).concat("/").concat(Common.formatDoubleToString(totalMarks)));
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtExam = (TextView) view.findViewById(R.id.txtExam);
        txtSubject = (TextView) view.findViewById(R.id.txtSubject);
        txtDate = (TextView) view.findViewById(R.id.txtDate);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeScreenShot(relMain);
            }
        });

        // The percentage of marks chooses the grade image. For example, 45 of 60 is 75%, which
        // falls above 60 up to 80 and picks result_04.png. Each band starts just above the last
        // one's bound, so fractional percentages such as 40.5 land in the next band.
        double dPertange = ((receivedMarks/totalMarks)*100.00);
        // A negative percentage needs negative marks and gets its own image.
        if(dPertange<0){
            imageFilePath = imageFilePath.concat("result_01.png");
        } else if(dPertange>=0 && dPertange<=40){
            imageFilePath = imageFilePath.concat("result_02.png");
        }else if(dPertange>40 && dPertange<=60){
            imageFilePath = imageFilePath.concat("result_03.png");
        }else if(dPertange>60 && dPertange<=80){
            imageFilePath = imageFilePath.concat("result_04.png");
        }else if(dPertange>80 && dPertange<=90){
            imageFilePath = imageFilePath.concat("result_05.png");
        }else if(dPertange>90 && dPertange<100){
            imageFilePath = imageFilePath.concat("result_06.png");
        } else {
            imageFilePath = imageFilePath.concat("result_07.png");
        }


        Picasso.get().load(imageFilePath).into(imgResult);

        // Asks for storage permission as the card opens, before any share.
        verifyStoragePermission(activity);

        // userdata holds the user as JSON; the name is filled only when it is non-empty, and
        // otherwise the text view keeps its layout text.
        String sUserData = new SharedPref(activity).getStringPref("userdata");
        if(!sUserData.isEmpty()){
            Gson gson = new Gson();
            DeviceResponse userData = gson.fromJson(sUserData, DeviceResponse.class);
            txtName.setText(userData.getUser().FirstName.concat(" ").concat(userData.getUser().LastName));
        }
        txtExam.setText(strComExamName);
        txtSubject.setText(strComExamSubject);
        txtDate.setText(strComExamDate);
        return view;
    }

    private void takeScreenShot(View v) {
        // The share and close buttons are hidden so they are left out of the captured bitmap, and
        // shown again after the try block whether writing succeeded or threw an IOException.
        imgShare.setVisibility(View.INVISIBLE);
        imgClose.setVisibility(View.INVISIBLE);
        // The timestamp makes each file name distinct down to the second, in 12-hour time without
        // an AM or PM marker.
        CharSequence now = DateFormat.format("MM-dd-yyyy_hh:mm:ss", new Date());
        try {
            // App-specific external pictures directory; mkdir creates it when absent.
            File mainDir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "");
            if (!mainDir.exists()) {
                mainDir.mkdir();
            }
            String path = mainDir + "/Option-" + now + ".jpeg";
            v.setDrawingCacheEnabled(true);
            // The cached bitmap is copied first, so the copy stays usable after the drawing cache
            // is turned off on the next line.
            Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);
            File imageFile = new File(path);
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            shareScreenShot(imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        imgShare.setVisibility(View.VISIBLE);
        imgClose.setVisibility(View.VISIBLE);
    }

    /**
     * Shareing screenshot image
     *
     * @param imageFile screenshot file
     */
    private void shareScreenShot(File imageFile) {
        // The share text starts with the app name and ends with a store link built from the
        // application package name.
        String msg = context.getResources().getString(R.string.app_name)
                .concat(" Learning App એ આપને Best Quality ધરાવતો સાયન્સનો Free Demo કોર્સ આપી રહ્યું છે.\n\n")
                .concat("આપ આપના Friendsને share કરો અને ")
                .concat("સંપૂર્ણ કોર્સ પર ડિસ્કાઉન્ટ મેળવો.\n\n")
                .concat("Play store પર આ App ને 5 stars આપો અને ")
                .concat("સંપૂર્ણ કોર્સ પર વધારાનું ડિસ્કાઉન્ટ મેળવો.\n\n")
                .concat("App ને download કરવા નીચેની લીંકને ટચ કરો.\n\n")
                .concat("https://play.google.com/store/apps/details?id=")
                .concat(context.getApplicationContext().getPackageName());
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared with that authority whose paths cover the pictures directory, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(
                context,
                activity.getApplicationContext()
                        .getPackageName() + ".provider", imageFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            startActivity(Intent.createChooser(intent, "Share With"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Static so any activity can use it; checks only the write permission and, when it is missing,
     * requests both read and write with request code 1.
     */
    public static void verifyStoragePermission(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSION_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }
}
