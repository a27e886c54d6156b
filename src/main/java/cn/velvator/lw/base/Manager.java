/*
 * Builds every remote call the app makes from one shared entry point. Each public method turns the
 * caller's parameter map into a JSON string with Gson, asks ApiService for a NetWorkRequestApi
 * implementation, and calls the matching endpoint method with that JSON and a fixed method-name
 * string. It then wraps the returned call in a ModelObservable. Methods that expect a payload use
 * their own typed endpoint and return ApiResponsible of a specific VO, while validCode, regist,
 * forgetPass and logout all go through the single mpiInterface endpoint and differ only in the
 * name sent. The class holds no state of its own, so calls need no particular order.
 */
package cn.velvator.lw.base;

import cn.velvator.lw.home.bean.AboutVO;
import cn.velvator.lw.home.bean.BatteryInformationVO;
import cn.velvator.lw.home.bean.CarInfoVO;
import cn.velvator.lw.home.bean.CarLocationVO;
import cn.velvator.lw.home.bean.CommonLocationVO;
import cn.velvator.lw.home.bean.PartnerVO;
import cn.velvator.lw.home.bean.ReservationChargingVO;
import cn.velvator.lw.home.bean.TrafficStatusVO;
import cn.velvator.lw.login.bean.CarBindVO;
import cn.velvator.lw.login.bean.LoginInfoVO;
import cn.velvator.lw.net.ApiResponse;
import cn.velvator.lw.net.ApiResponsible;
import cn.velvator.lw.net.ApiService;
import cn.velvator.lw.net.ModelObservable;
import cn.velvator.lw.net.NetWorkRequestApi;
import cn.velvator.lw.service.bean.PurePartsVO;
import cn.velvator.lw.service.bean.VehicleDetectionVO;

import com.google.gson.Gson;

import java.util.Map;

public class Manager {

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates INSTANCE, only on the
     * first getInstance call, and class initialization runs once even with concurrent callers, so
     * no locking is needed.
     */
    private static class AccountManagerInstanceHolder {
        private final static Manager INSTANCE = new Manager();
    }

    public static Manager getInstance() {
        return AccountManagerInstanceHolder.INSTANCE;
    }


    //登录
    public ModelObservable<ApiResponsible<LoginInfoVO>> login(Map<String, Object> map) {
        // Gson writes entries in the map's own iteration order, so a HashMap gives no fixed key
        // order in the JSON; for example a map of a to 1 and b to "x" becomes {"a":1,"b":"x"}, and
        // a null map becomes the text null. A new Gson is built on every call here and in each
        // method below.
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        // login goes through its own typed endpoint, so the reply comes back as ApiResponsible of
        // LoginInfoVO instead of a bare ApiResponse.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).login(stringMap, "mpi.lw.login"));
    }

    /**
     * 业务类接口
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponse> mpiInterface(Map<String, Object> map, String methodName) {
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        // Here the caller supplies the method-name string; validCode, regist, forgetPass and
        // logout reach this same endpoint with a hard-coded name, so calling mpiInterface with one
        // of those names sends the same request.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).mpiInterface(stringMap, methodName));
    }

    /**
     * 获取验证码
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponse> validCode(Map<String, Object> map) {
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).mpiInterface(stringMap, "mpi.kl.validCode"));
    }

    /**
     * 注册
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponse> regist(Map<String, Object> map) {
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).mpiInterface(stringMap, "mobile.lw.regist"));
    }

    /**
     * 忘记密码
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponse> forgetPass(Map<String, Object> map) {
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).mpiInterface(stringMap, "mpi.kl.resetPwd"));
    }


    /**
     * 退出登录
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponse> logout(Map<String, Object> map) {
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).mpiInterface(stringMap, "mobile.logout"));
    }

    /**
     * 车辆绑定信息
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponsible<CarBindVO>> carBindList(Map<String, Object> map) {
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        // Each typed method from here on pairs one NetWorkRequestApi method with one method-name
        // string, and its generic return type comes from that endpoint method, so both must be
        // changed together when adding or moving a call.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).carBindList(stringMap, "mpi.lw.carBindList"));
    }

    /**
     * 获取车辆状态信息
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponsible<CarInfoVO>> carInfo(Map<String, Object> map) {
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).carInfo(stringMap, "mpi.lw.carInfo"));
    }

    /**
     * 车辆定位
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponsible<CarLocationVO>> carLocation(Map<String, Object> map) {
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).carLocation(stringMap, "mpi.common.carLocation"));
    }

    /**
     * 车辆换电信息
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponsible<BatteryInformationVO>> getBatteryChange(Map<String, Object> map) {
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getBatteryChange(stringMap, "mpi.lw.batteryChange"));
    }

    /**
     * 车辆运行状态
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponsible<TrafficStatusVO>> runningStat(Map<String, Object> map) {
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).runningStat(stringMap, "mpi.lw.runningStat"));
    }

    /**
     * 车辆体检
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponsible<VehicleDetectionVO>> carDetection(Map<String, Object> map) {
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).carDetection(stringMap, "mpi.lw.carDetection"));
    }

    /**
     * 预约充电
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponsible<ReservationChargingVO>> carTelecontrolBespeakList(Map<String, Object> map) {
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).carTelecontrolBespeakList(stringMap, "mpi.lw.carTelecontrolBespeakList"));
    }

    /**
     * 常用地址列表
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponsible<CommonLocationVO>> commonLocation(Map<String, Object> map) {
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        // The Java method is commonLocation but the name sent ends in List; the edit call below
        // returns a plain ApiResponse, yet it uses its own commonLocationEdi endpoint rather than
        // mpiInterface.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).commonLocation(stringMap, "mpi.lw.commonLocationList"));
    }

    /**
     * 常用地址编辑
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponse> commonLocationEdi(Map<String, Object> map) {
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).commonLocationEdi(stringMap, "mpi.lw.commonLocationEdit"));
    }

    /**
     * 关于
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponsible<AboutVO>> getAbout(Map<String, Object> map) {
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getAbout(stringMap, "mpi.common.about"));
    }

    /**
     * 配件列表
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponsible<PurePartsVO>> partsList(Map<String, Object> map) {
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).partsList(stringMap, "mpi.lw.partsList"));
    }

    /**
     * 获取合作伙伴
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponsible<PartnerVO>> partner(Map<String, Object> map) {
        Gson gson = new Gson();
        String stringMap = gson.toJson(map);
        // The endpoint method on NetWorkRequestApi is spelled partnet while this public method is
        // partner, so searches for one spelling miss the other.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).partnet(stringMap, "mpi.lw.partner"));
    }
}
