package com.lanrotro.baselibrary.dialog;

/**
 * 自定义的一个加载进度的工具类
 * */
public interface ShowDialog {
    /**
     * 显示进度条
     * */
    public void showDialog();

    /**
     *关闭进度条
     * */
    public void cancelDialog();
}
