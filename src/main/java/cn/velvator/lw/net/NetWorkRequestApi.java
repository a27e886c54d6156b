/*
 * Retrofit declaration of the backend calls. Every method targets the relative path mpi under
 * ApiService.BASE_URL and sends its payload as the data query parameter and the operation name as
 * the api query parameter, both in the URL even for POST. Each returns an RxJava Observable of an
 * ApiResponse, or of an ApiResponsible whose data Gson parses into the named bean.
 * ModelObservable.wrap requires its type to extend ApiResponse, and every return type here does.
 */
package cn.velvator.lw.net;

import cn.velvator.lw.home.bean.AboutVO;
import cn.velvator.lw.home.bean.BatteryInformationVO;
import cn.velvator.lw.home.bean.CarInfoVO;
import cn.velvator.lw.home.bean.CarLocationVO;
import cn.velvator.lw.home.bean.CommonLocationVO;
import cn.velvator.lw.home.bean.PartnerVO;
import cn.velvator.lw.home.bean.ReservationChargingVO;
import cn.velvator.lw.home.bean.TrafficStatusVO;
import cn.velvator.lw.login.activity.MessageInfo;
import cn.velvator.lw.login.bean.CarBindVO;
import cn.velvator.lw.login.bean.LoginInfoVO;
import cn.velvator.lw.service.bean.PurePartsVO;
import cn.velvator.lw.service.bean.VehicleDetectionVO;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 数据通信引擎所需要的方法
 *
 */

public interface NetWorkRequestApi {
    /**
     * Returns only the envelope, so just the code and msg of the reply are parsed.
     */
    @POST("mpi")
    Observable<ApiResponse> mpiInterface(@Query("data") String data, @Query("api") String api);
    @POST("mpi")
    Observable<ApiResponsible<LoginInfoVO>> login(@Query("data") String data, @Query("api") String api);
    @POST("mpi")
    Observable<ApiResponsible<CarBindVO>> carBindList(@Query("data")String data, @Query("api") String api);
    /**
     * The only GET; HeadTokenInterceptor adds the same query parameters and cookie to it as to the
     * POST calls.
     */
    @GET("mpi")
    Observable<ApiResponsible<MessageInfo>> messageQuery(@Query("data")String data, @Query("api") String api);
    @POST("mpi")
    Observable<ApiResponsible<PartnerVO>> partnet(@Query("data")String data, @Query("api") String api);
    @POST("mpi")
    Observable<ApiResponsible<BatteryInformationVO>> getBatteryChange(@Query("data")String data, @Query("api") String api);
    @POST("mpi")
    Observable<ApiResponsible<AboutVO>> getAbout(@Query("data")String data, @Query("api") String api);
    @POST("mpi")
    Observable<ApiResponsible<PurePartsVO>> partsList(@Query("data")String data, @Query("api") String api);
    @POST("mpi")
    Observable<ApiResponsible<ReservationChargingVO>> carTelecontrolBespeakList(@Query("data")String data,@Query("api") String api);
    @POST("mpi")
    Observable<ApiResponsible<CommonLocationVO>> commonLocation(@Query("data")String data, @Query("api") String api);
    @POST("mpi")
    Observable<ApiResponse> commonLocationEdi(@Query("data")String data, @Query("api") String api);
    @POST("mpi")
    Observable<ApiResponsible<TrafficStatusVO>> runningStat(@Query("data")String data,@Query("api") String api);
    @POST("mpi")
    Observable<ApiResponsible<VehicleDetectionVO>> carDetection(@Query("data")String data,@Query("api") String api);
    @POST("mpi")
    Observable<ApiResponsible<CarLocationVO>> carLocation(@Query("data")String data,@Query("api") String api);
    @POST("mpi")
    Observable<ApiResponsible<CarInfoVO>> carInfo(@Query("data")String data,@Query("api") String api);

}
