/*
 * Callbacks for the common address screen: loaded locations with a refresh flag, deletion done,
 * and edit done flagged by isAdd.
 */
package cn.velvator.lw.home.view;

import cn.velvator.lw.home.bean.CommonLocationVO;

/**
 * 常用地址
 */

public interface CommonAddressView {
    void commonLoaction(CommonLocationVO mCommonLocationVO,boolean isRefresh);
    void commonLocationDel();
    void commonLocationEdit(boolean isAdd);
}
