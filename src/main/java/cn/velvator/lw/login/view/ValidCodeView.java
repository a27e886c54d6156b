/*
 * Callback ValidCodePresenter invokes once the verification-code request succeeds.
 */
package cn.velvator.lw.login.view;

/**
 * 短信验证码
 */

public interface ValidCodeView {
    void validCode();
}
