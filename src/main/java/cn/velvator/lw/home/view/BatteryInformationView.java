/*
 * Callback receiving the row list from a BatteryInformationVO for the battery screen.
 */
package cn.velvator.lw.home.view;

import cn.velvator.lw.home.bean.BatteryInformationVO;

import java.util.List;

/**
 * 电池信息
 */

public interface BatteryInformationView {
    void getBatteryInformation(List<BatteryInformationVO.RowsBean> mRowses);
}
