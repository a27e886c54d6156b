/*
 * Callback that receives the bound-car list from VehicleManagementPresenter.getCarList.
 */
package cn.velvator.lw.home.view;

import cn.velvator.lw.login.bean.CarBindVO;

import java.util.List;

/**
 * 车辆管理
 */

public interface VehicleManagementView {
    void carBindList(List<CarBindVO.CarBindListBean> carBindList);
}
