/*
 * Fixed names of backend operations, one per feature, kept as constants so every caller passes an
 * identical string. The values do not share one prefix (mobile.lw, mpi.lw, mpi.kl, mpi.common). A
 * new entry must therefore be written out in full rather than derived from its neighbours.
 */
package cn.velvator.lw.net;

public class HttpUrl {

    public static final String REGIST  = "mobile.lw.regist";        //注册
    public static final String LOGIN = "mpi.lw.login";               //登录
    public static final String FORGETPASS="mpi.kl.resetPwd";        //忘记密码
    public static final String VALIDCODE="mpi.kl.validCode";        //短信验证码
    public static final String CARBINDLIST="mpi.lw.carBindList";    //已绑定车辆
    public static final String PARTNER = "mpi.lw.partner";          //合作伙伴
    public static final String BATTERY_CHANGE = "mpi.lw.batteryChange"; //电池更换
    public static final String ABOUT= "mpi.common.about";              //关于
    public static final String PARTSLIST="mpi.lw.partsList";           //部件列表
    public static final String CAR_TELECONTROLBESPEAKLIST="mpi.lw.carTelecontrolBespeakList"; //预约充电列表
    public static final String CAR_TELECONTROLBESPEAK="mpi.lw.carTelecontrolBespeak"; //预约充电
    public static final String COMMON_LOCATIONLIST = "mpi.lw.commonLocationList";      //常用位置列表
    public static final String COMMON_LOCATIONLIST_DEL   = "mpi.lw.commonLocationDel"; //常用位置列表删除
    /**
     * The constant's name ends in EDI while its value ends in commonLocationEdit, so retyping the
     * value from the name would produce a different string.
     */
    public static final String COMMON_LOCATIONLIST_EDI   = "mpi.lw.commonLocationEdit";  //常用位置列表修改
    public static final String RUNNING_STAT ="mpi.lw.runningStat";             //行车统计
    public static final String CAR_DETECTION = "mpi.lw.carDetection";          //车辆检测
    public static final String CAR_LOCATION = "mpi.common.carLocation";        //当前定位
    public static final String CAR_INFO = "mpi.lw.carInfo";                    //车辆详情
    public static final String CAR_NAVIGATE = "mpi.lw.carNavigate";            //车辆导航

}
