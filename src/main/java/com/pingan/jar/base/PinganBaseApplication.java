package com.pingan.jar.base;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's application statics, served by the app's Application: the SDK's base activities add
 * and remove themselves in {@link #activities}; the application is the one App hands to Utils.
 */
public class PinganBaseApplication {

    public static final List<Activity> activities = new ArrayList<>();

    public static Application getAppInstance() {
        return Utils.getApp();
    }
}
