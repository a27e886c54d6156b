/*
 * Callback receiving the detection answer from VehicleDetectionPresenter; the model may be null.
 */
package cn.velvator.lw.service.view;

import cn.velvator.lw.net.ApiResponsible;
import cn.velvator.lw.service.bean.VehicleDetectionVO;

public interface VehicleDetectionView {

    void carVehicleDetection(ApiResponsible<VehicleDetectionVO> model);

}
