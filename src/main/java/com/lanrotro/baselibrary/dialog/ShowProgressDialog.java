/*
 * Contract for screens that show a loading dialog, with or without a visible progress value, and
 * close it again.
 */
package com.lanrotro.baselibrary.dialog;

public interface ShowProgressDialog {

    /**
     * 显示对话框(需要进度)
     * @param needProgress
     */
    public void showProgressDialog(boolean needProgress);

    /**
     * 关闭对话框
     */
    public void cancelProgressDialog();
}
