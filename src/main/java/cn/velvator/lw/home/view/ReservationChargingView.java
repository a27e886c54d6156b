/*
 * Callback receiving the loaded ReservationChargingVO for the reservation charging screen.
 */
package cn.velvator.lw.home.view;

import cn.velvator.lw.home.bean.ReservationChargingVO;

/**
 * 预约充电
 */

public interface ReservationChargingView {
    void carTelecontrolBespeakList(ReservationChargingVO mReservationChargingVO);
}
