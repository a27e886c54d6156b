/*
 * Callback the forgot-password presenter invokes once the server accepts the reset.
 */
package cn.velvator.lw.login.view;

/**
 *  忘记密码回调
 */

public interface ForgetPasswordView {
    void forgetPassword();
}
