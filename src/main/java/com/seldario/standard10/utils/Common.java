package com.seldario.standard10.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.seldario.standard10.ImageZoomViewDialog;
import com.seldario.standard10.R;
import com.seldario.standard10.model.DeviceResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Static helpers shared by the screens: network check, message dialogs, toast and snackbar,
 * input checks, sharing, the root and blocked-user checks, dates, the cached JSON files and
 * number formatting.
 */
public class Common {

    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Not cancelable: callers that close their screen do it in okListener, so the dialog only
     * goes away through its button.
     */
    public static void showMessageOK(Context ctx, String message, String okText, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(ctx)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * An empty title shows no title.
     */
    public static void showMessageOKCancel(Context ctx, String title, String message, String okText, String cancelText,
                                           DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .setCancelable(false)
                .create()
                .show();
    }

    public static void showMessageOKwithTitle(Context ctx, String title, String message, String okText, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setCancelable(false)
                .create()
                .show();
    }

    public static void showToast(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tells the user, on a snackbar anchored on the given view, that the internet is needed.
     */
    public static void snackInternet(Activity activity, View anchor) {
        Snackbar.make(anchor, activity.getString(R.string.internet_need), Snackbar.LENGTH_LONG).show();
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shares the app name and its store link as text, through the chooser.
     */
    public static void shareApp(Context ctx) {
        String msg = ctx.getString(R.string.app_name)
                .concat("\n\n")
                .concat("https://play.google.com/store/apps/details?id=")
                .concat(ctx.getPackageName());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        ctx.startActivity(Intent.createChooser(intent, "Share With"));
    }

    /**
     * True when the device looks rooted: a build signed with test keys, or an su binary in one of
     * the usual places.
     */
    public static boolean checkRoot(Context ctx) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
                "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the stored "userdata" as DeviceResponse and returns its user's IsBlock. False when
     * nothing is stored or the record has no user.
     */
    public static boolean isUserBlock(Context ctx) {
        String user = new SharedPref(ctx).getStringPref("userdata");
        if (user.isEmpty()) {
            return false;
        }
        DeviceResponse response = new Gson().fromJson(user, DeviceResponse.class);
        return response != null && response.getUser() != null && response.getUser().IsBlock;
    }

    /**
     * Both dates are "dd/MM/yyyy". True when todayDate is a later day than storedDate, that is
     * when a refresh is due. A date that cannot be read also gives true, so the data is fetched
     * again.
     */
    public static boolean compareTwoDate(String storedDate, String todayDate) {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        try {
            return df.parse(todayDate).after(df.parse(storedDate));
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * The licence value is decoded with a key that the native library hides, and that decoder is
     * not part of this build. It returns an empty list for every input (null included), so each
     * caller takes its refusal path, which expects exactly six fields.
     */
    public static ArrayList<String> getAllParams(Context ctx, String encoded, String key) {
        return new ArrayList<>();
    }

    /**
     * Overwrites the app-private file fileName with data.
     */
    public static void writeToFile(Context ctx, String data, String fileName) {
        try (FileOutputStream fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            fos.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isFilePresent(Context ctx, String fileName) {
        return new File(ctx.getFilesDir(), fileName).exists();
    }

    /**
     * Returns the text of the app-private file fileName, or "" when it cannot be read.
     */
    public static String readFromFile(Context ctx, String fileName) {
        try (FileInputStream fis = ctx.openFileInput(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = fis.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatDateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Whole numbers without ".0", fractions with up to two decimals: 120 gives "120", 0.25 gives
     * "0.25".
     */
    public static String formatDoubleToString(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * Shows ImageZoomViewDialog, which prefers the downloaded copy imageName in the "Exam" folder
     * and falls back to imageUrl.
     */
    public static void openImageZoomDialog(FragmentManager fm, Context ctx, String imageName, String imageUrl) {
        new ImageZoomViewDialog(ctx, imageName, imageUrl).show(fm, "ImageZoomViewDialog");
    }
}
