/*
 * Data shape for a vehicle check: a count of normal items, a count of abnormal items, and a list
 * of detail entries that each give an item, its group and a state code. Every field has a getter
 * and setter, and nothing here keeps the two counts in step with the detail list.
 */
package cn.velvator.lw.service.bean;

import java.util.List;

/**
 * 车辆检测
 * normal(正常项数)  abnormal(异常项数)
 * detail(检测明细：classification(分类)  testing(检测项名称)  normalState(状态：0异常；其他正常))
 */

public class VehicleDetectionVO {

    private int normal;
    private int abnormal;
    /**
     * Null until setDetail is called.
     */
    private List<DetailBean> detail;

    public int getNormal() {
        return normal;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public int getAbnormal() {
        return abnormal;
    }

    public void setAbnormal(int abnormal) {
        this.abnormal = abnormal;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    public static class DetailBean {
        private String classification;
        private String testing;
        /**
         * An unset value stays 0, which the rule above reads as abnormal.
         */
        private int normalState;

        public String getClassification() {
            return classification;
        }

        public void setClassification(String classification) {
            this.classification = classification;
        }

        public String getTesting() {
            return testing;
        }

        public void setTesting(String testing) {
            this.testing = testing;
        }

        public int getNormalState() {
            return normalState;
        }

        public void setNormalState(int normalState) {
            this.normalState = normalState;
        }
    }
}
