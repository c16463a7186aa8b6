/*
 * Stand-in for MaterialStyledDialogs 2.x (com.github.javiersantos.materialstyleddialogs, not
 * served here). Small working replacement on androidx AlertDialog: a header coloured with the
 * colour resource and holding the icon, then the title and the description, and one positive
 * button that dismisses the dialog and calls its callback with DialogAction.POSITIVE.
 */
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog {

    private final AlertDialog dialog;

    private MaterialStyledDialog(final Builder builder) {
        Context context = builder.context;
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout header = new FrameLayout(context);
        header.setBackgroundColor(ContextCompat.getColor(context, builder.headerColorRes));
        header.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        icon.setImageResource(builder.iconRes);
        header.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(padding, padding, padding, 0);
        root.addView(title);

        TextView description = new TextView(context);
        description.setText(builder.description);
        description.setPadding(padding, padding / 2, padding, 0);
        root.addView(description);

        dialog = new AlertDialog.Builder(context)
                .setView(root)
                .setCancelable(builder.cancelable)
                .setPositiveButton(builder.positiveTextRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The callback gets null as its MaterialDialog argument in this stub,
                        // whereas MaterialStyledDialogs passes the dialog itself, so a callback
                        // that uses its dialog argument fails here.
                        builder.positiveCallback.onClick(null, DialogAction.POSITIVE);
                    }
                })
                .create();
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence description;
        private boolean cancelable = true;
        private int iconRes;
        private int headerColorRes;
        private int positiveTextRes;
        private MaterialDialog.SingleButtonCallback positiveCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setCancelable(Boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * HEADER_WITH_ICON is the only style, so there is nothing to keep.
         */
        public Builder setStyle(Style style) {
            return this;
        }

        public Builder setIcon(Integer iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setHeaderColor(int colorRes) {
            this.headerColorRes = colorRes;
            return this;
        }

        public Builder setPositiveText(int textRes) {
            this.positiveTextRes = textRes;
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            this.positiveCallback = callback;
            return this;
        }

        public MaterialStyledDialog show() {
            MaterialStyledDialog styledDialog = new MaterialStyledDialog(this);
            styledDialog.dialog.show();
            return styledDialog;
        }
    }
}
