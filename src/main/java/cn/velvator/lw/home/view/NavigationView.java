/*
 * Callback that hands the navigation screen a loaded CommonLocationVO.
 */
package cn.velvator.lw.home.view;

import cn.velvator.lw.home.bean.CommonLocationVO;

/**
 * 返回经纬度
 */

public interface NavigationView {
    void commonLoaction(CommonLocationVO mCommonLocationVO);
}
