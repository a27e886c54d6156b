/*
 * Loads one Typeface from a font file in the app's assets only once, creating the single instance
 * with double-checked locking on the class.
 */
package cn.velvator.lw.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * 选取项目需要的特殊的字体
 */

public class TextTypeFaceManager {
    private static AssetManager mgr;
    private static Typeface tf;
    private static TextTypeFaceManager textTypeFaceManager = null;

    public static TextTypeFaceManager getTextTypeFaceManager(Context context) {
        if (textTypeFaceManager == null) {
            synchronized (TextTypeFaceManager.class) {
                if (textTypeFaceManager == null) {
                    textTypeFaceManager = new TextTypeFaceManager();
                    // Only the first call's context is used; later contexts are ignored, and mgr
                    // and tf stay static for the process.
                    mgr = context.getAssets();
                    tf = Typeface.createFromAsset(mgr, "fonts/DIN Condensed Bold.ttf");
                }
            }
        }
        return textTypeFaceManager;
    }

    public Typeface getTypeFace() {
        return tf;
    }
}
