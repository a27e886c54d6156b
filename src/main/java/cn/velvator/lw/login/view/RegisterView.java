/*
 * Callback RegisterPresenter invokes after the server reports a successful registration.
 */
package cn.velvator.lw.login.view;

/**
 * 注册回调
 */

public interface RegisterView {
    void register();
}
