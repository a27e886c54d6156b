/*
 * Callbacks for the home screen, each taking one loaded result: car location, bound-car list or
 * car information.
 */
package cn.velvator.lw.home.view;

import cn.velvator.lw.home.bean.CarInfoVO;
import cn.velvator.lw.home.bean.CarLocationVO;
import cn.velvator.lw.login.bean.CarBindVO;

import java.util.List;

/**
 * 状态接口
 */

public interface HomeView {
    void getCarLocation(CarLocationVO carLocationVO);
    void carBindList(List<CarBindVO.CarBindListBean> carBindList);
    void getCarInfo(CarInfoVO carInfoVO);

}
