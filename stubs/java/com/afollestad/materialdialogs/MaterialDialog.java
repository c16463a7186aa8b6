/*
 * Stand-in for material-dialogs 0.9.x's MaterialDialog (com.afollestad.materialdialogs): the served
 * 0.9.6.0 is built on the pre-AndroidX support library. Only the type and its callback interface,
 * which MaterialStyledDialog's onPositive takes; no dialog is built from it, so the dialog a
 * callback gets is null (the app does not use it).
 */
package com.afollestad.materialdialogs;

public class MaterialDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }
}
