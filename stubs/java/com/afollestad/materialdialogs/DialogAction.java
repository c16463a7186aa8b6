/*
 * Stand-in for material-dialogs 0.9.x's DialogAction (com.afollestad.materialdialogs): the served
 * 0.9.6.0 is built on the pre-AndroidX support library. The button a callback is told of.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE
}
