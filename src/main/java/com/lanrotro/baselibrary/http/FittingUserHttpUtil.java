/*
 * Holds the base URLs for the user API and the image host as public, mutable static strings.
 */
package com.lanrotro.baselibrary.http;

public class FittingUserHttpUtil {
    public static String HTTP_USER_URL = "http://api.retailer.example/";
    public static String HTTP_QINIU_URL = "http://img.retailer.example/";
}
