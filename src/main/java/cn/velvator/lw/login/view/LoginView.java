/*
 * Callback LoginPresenter invokes after a successful login has stored the token.
 */
package cn.velvator.lw.login.view;

/**
 *  登录回调
 */

public interface LoginView {
    void login();
}
