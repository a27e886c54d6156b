/*
 * Holds one service outlet for the booking history. Its values are set once in the constructor and
 * only read afterwards, since the class has no setters.
 */
package cn.velvator.lw.service.bean;

/**
 * 历史预约的网点
 * name(网点名称)  address(地址)  lat/lon(纬度/经度)  type(网点类型，传给导航页)
 */
public class CarInformationBean {

    private String name;
    private String address;
    private double lat;
    private double lon;
    /**
     * Kept as an int code; this class gives it no meaning of its own.
     */
    private int type;

    public CarInformationBean(String name, String address, double lat, double lon, int type) {
        this.name = name;
        this.address = address;
        this.lat = lat;
        this.lon = lon;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getType() {
        return type;
    }
}
