package com.lanrotro.baselibrary.base;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Keeps the open screens in the order they were created, so that they can be closed together.
 */
public class AppUiManager {

    private static final AppUiManager INSTANCE = new AppUiManager();
    private final Stack<Activity> activities = new Stack<>();

    private AppUiManager() {
    }

    public static AppUiManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Forgets the screen and finishes it if it is still running.
     */
    public void finishActivity(Activity activity) {
        if (activity != null && activities.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every open screen; with killProcess the process ends as well.
     */
    public void exitApp(Context context, boolean killProcess) {
        while (!activities.isEmpty()) {
            finishActivity(activities.peek());
        }
        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
