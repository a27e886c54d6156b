/*
 * Callback that receives the TrafficStatusVO loaded by TrafficStatustucsPresenter.runningStat.
 */
package cn.velvator.lw.home.view;

import cn.velvator.lw.home.bean.TrafficStatusVO;

/**
 * 流量
 */

public interface TrafficStatustucsView {
    void runningStat(TrafficStatusVO mTrafficStatusVO);
}
