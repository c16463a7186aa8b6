package com.seldario.standard10.utils;

/**
 * Shared constant values.
 */
public class Constants {

    /**
     * Preference key of the FCM registration token.
     */
    public static final String SHARED_PREF_DEVICETOKEN = "devicetoken";

    /**
     * Package-name fragments of apps the user is asked to uninstall: screen recorders and game
     * cheat tools. MainActivity trims and lowercases each entry before matching.
     */
    public static final String[] BLOCK_APPS = {"screenrecorder", "screencast", "gamekiller", "luckypatcher", "cheat"};
}
