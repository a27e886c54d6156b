/*
 * Holds the list of bound vehicles that the carBindList endpoint returns as its data. Gson fills
 * the fields by matching JSON keys to field names, so carBindList, alias, carImg and vin must keep
 * the server's spelling.
 */
package cn.velvator.lw.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Vin(车辆Vin)  alias(车辆别称)
 *  carImg(车图)
 *
 */

public class CarBindVO {


    private List<CarBindListBean> carBindList;

    public List<CarBindListBean> getCarBindList() {
        return carBindList;
    }

    public void setCarBindList(List<CarBindListBean> carBindList) {
        this.carBindList = carBindList;
    }

    /**
     * One vehicle entry. It is Serializable while the outer wrapper is not, so single entries, not
     * the whole list object, can go through Java serialization.
     */
    public static class CarBindListBean implements Serializable {
        private String alias;
        private String carImg;
        private String vin;

        public String getCarImg() {
            return carImg;
        }

        public void setCarImg(String carImg) {
            this.carImg = carImg;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }
    }
}
