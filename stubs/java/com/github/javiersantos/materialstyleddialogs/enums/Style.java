/*
 * Stand-in for MaterialStyledDialogs 2.x's Style (com.github.javiersantos.materialstyleddialogs,
 * not served here). Only the style the app uses: a coloured header holding the icon.
 */
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    HEADER_WITH_ICON
}
