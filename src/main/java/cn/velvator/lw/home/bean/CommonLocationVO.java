/*
 * Holds a list of saved places, each with an id, alias, address, coordinates and a type code; rows
 * stays null until set. Each row also carries an edit flag, which defaults to false.
 */
package cn.velvator.lw.home.bean;

import java.util.List;

/**
 * 常用地址
 * id(地址id，0表示尚未保存)  alias(地址别名)  address(详细地址)
 * longitude(经度)  latitude(纬度)  addressType(地址类型：0普通；1公司；2家)
 * edit(是否处于编辑状态)
 */

public class CommonLocationVO {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        /**
         * 0 is also the default for an unset int, so a row built locally counts as not yet saved
         * until it is given an id.
         */
        private int id;
        private String alias;
        private String address;
        private double longitude;
        private double latitude;
        /**
         * An unset type reads as 0, the ordinary type, not company or home.
         */
        private int addressType;
        private boolean edit;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public int getAddressType() {
            return addressType;
        }

        public void setAddressType(int addressType) {
            this.addressType = addressType;
        }

        public boolean isEdit() {
            return edit;
        }

        public void setEdit(boolean edit) {
            this.edit = edit;
        }
    }
}
