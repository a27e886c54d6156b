/*
 * Reduces input text to ASCII letters, digits and common CJK ideographs, dropping everything else.
 */
package com.lanrotro.baselibrary.utils;

/**
 * 业务输入处理
 */
public final class BizLogicUtils {

    private BizLogicUtils() {
    }

    /**
     * 只保留字母、数字和汉字，去掉其余字符（用于搜索框，结果再过滤一次不变）
     */
    public static String stringFilter(String str) {
        return str.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]", "");
    }
}
