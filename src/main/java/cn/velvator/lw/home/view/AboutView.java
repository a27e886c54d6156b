/*
 * Callback that receives the loaded AboutVO for the about screen.
 */
package cn.velvator.lw.home.view;

import cn.velvator.lw.home.bean.AboutVO;

/**
 * 关于
 */

public interface AboutView {
    void getAbout(AboutVO aboutVO);
}
