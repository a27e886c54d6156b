/*
 * Keeps one process-wide instance that holds an Android Context, its default SharedPreferences and
 * a map of Group values set by callers. init must run first: otherwise getInstance builds an
 * instance with no context, and getSharedPreferences returns null.
 */
package cn.velvator.lw.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.security.acl.Group;
import java.util.HashMap;

/**
 * 这个class是手机上全局信息类
 */
public class AppContext {

    public Context mContext;
    private static AppContext mAppContext;

    private SharedPreferences mPreferences;
    private HashMap<String, Group> groupMap;

    public static void init(Context context) {
        mAppContext = new AppContext(context);
    }


    public static AppContext getInstance() {
        if (mAppContext == null) {
            mAppContext = new AppContext();
        }

        return mAppContext;
    }

    private AppContext() {

    }

    private AppContext(Context context) {
        this.mContext = context;
        mAppContext = this;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getSharedPreferences() {
        return mPreferences;
    }

    /**
     * Stores the caller's own map rather than a copy, so later changes to it show through
     * getGroupMap.
     */
    public void setGroupMap(HashMap<String,Group> map) {
        this.groupMap = map;
    }
    public HashMap<String,Group> getGroupMap() {
        return groupMap;
    }

}
