/*
 * Holds a list of branch locations, each with a name, address, phone, coordinates and a branch
 * type code. Only the row class is Serializable, so a list of rows can be put in an Intent while
 * the wrapper itself cannot.
 */
package cn.velvator.lw.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 服务网点（服务商）列表
 * name(网点名称)  address(地址)  mobile(联系电话)
 * latitude(纬度)  longitude(经度)  branchType(门店类型：1销售网点；2服务网点)
 */

public class PartnerVO {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 网点列表通过Intent传给地图页面，所以需要实现Serializable
     */
    public static class RowsBean implements Serializable {
        /**
         * No serialVersionUID is declared, so Java derives one from the class structure. The
         * sending side and the receiving side of a serialized row must therefore use the same
         * class definition.
         */
        private String name;
        private String address;
        private String mobile;
        private double latitude;
        private double longitude;
        /**
         * An unset value reads as 0, which is neither a sales point (1) nor a service point (2).
         */
        private int branchType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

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

        public int getBranchType() {
            return branchType;
        }

        public void setBranchType(int branchType) {
            this.branchType = branchType;
        }
    }
}
