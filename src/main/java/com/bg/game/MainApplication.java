/*
 * Application subclass that, on startup, publishes itself through two static fields and
 * initializes SmallUtils with itself before any activity starts. A private reflection helper can
 * mark the framework's hidden-API warning as already shown.
 */
package com.bg.game;

import android.app.Application;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MainApplication extends Application {
    public static Application application;
    public static MainApplication mainApplication;
    /**
     * Gets the current ActivityThread through its static currentActivityThread method, then sets
     * that object's mHiddenApiWarningShown flag to true; any reflection failure is printed and
     * ignored.
     */
    private void closeAndroidPDialog(){
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            System.out.println("SDK closeAndroidPDialog err");
            e.printStackTrace();
        }
    }
    @Override
    public  void onCreate() {
        super.onCreate();
        // Both static fields stay null until onCreate has run.
        application = this;
        mainApplication = this;
        System.out.println("APPoncreate");
        SmallUtils.init(this);

    }


}
