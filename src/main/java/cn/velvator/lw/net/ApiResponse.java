/*
 * Common envelope of every reply. A code of 0 means success, and msg carries the server's error
 * text.
 */
package cn.velvator.lw.net;

/**
 *  响应代码
 */

public class ApiResponse {
    private int code;
    private String msg;

    public boolean isSuccess() {
        return code == 0;
    }

    public String getErrorMessage() {
        return msg;
    }
}
