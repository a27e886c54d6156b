/*
 * Carries a vehicle's last reported position and the time of that report in milliseconds. All
 * three fields are primitives, so an unset position reads as 0.0, 0.0 and an unset time reads as
 * 0.
 */
package cn.velvator.lw.home.bean;

/**
 * 车辆最后位置
 * latitude(纬度)  longitude(经度)  dataTime(数据时间，毫秒时间戳)
 */

public class CarLocationVO {

    private double latitude;
    private double longitude;
    private long dataTime;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getDataTime() {
        return dataTime;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }
}
