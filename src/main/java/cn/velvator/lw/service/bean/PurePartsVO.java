/*
 * Data shape for the parts list: a list of rows, each a RowsBean whose fields are only read
 * through getters here.
 */
package cn.velvator.lw.service.bean;

import java.util.List;

/**
 * 纯正配件列表
 * rows(配件列表)
 * name(名称)  carModel(适用车型)  price(价格)  listingDate(上架日期)  picture(图片地址)
 */

public class PurePartsVO {

    /**
     * Null until setRows is called, so getRows can return null.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One part. Its fields stay null or 0.0 until they are filled.
     */
    public static class RowsBean {
        private String name;
        private String carModel;
        private double price;
        private String listingDate;
        private String picture;

        public String getName() {
            return name;
        }

        public String getCarModel() {
            return carModel;
        }

        public double getPrice() {
            return price;
        }

        public String getListingDate() {
            return listingDate;
        }

        public String getPicture() {
            return picture;
        }
    }
}
