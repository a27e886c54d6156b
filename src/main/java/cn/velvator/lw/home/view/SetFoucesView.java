/*
 * Callback that SetFoucesPresenter calls once the server accepts a logout.
 */
package cn.velvator.lw.home.view;

/**
 * 设置
 */

public interface SetFoucesView {
    void logout();
}
