/*
 * Stand-in for com.lzy.imagepicker.bean.ImageItem of the photo picker library (not served by any
 * registry here): one picked picture, passed between screens in intents.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /** Absolute path of the picture file. */
    public String path;
}
