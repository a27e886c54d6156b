/*
 * Carries driving totals for a period (mileage, average and top speed, travel time) plus a
 * breakdown by sub-period in details. The totals are doubles while each detail's mileage is a
 * float, so detail values keep fewer significant digits.
 */
package cn.velvator.lw.home.bean;

import java.util.List;

/**
 * 行驶统计
 * mileage(里程)  avgSpeed(平均速度)  maxSpeed(最高速度)  travelTime(行驶时长，分钟)
 * details(各期间明细：mileage(里程)  startDate/endDate(期间起止日期 yyyy-MM-dd))
 */

public class TrafficStatusVO {

    private double mileage;
    private double avgSpeed;
    private double maxSpeed;
    /**
     * Travel time in minutes, so 135 means 2 hours 15 minutes.
     */
    private long travelTime;
    private List<DetailsBean> details;

    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public long getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(long travelTime) {
        this.travelTime = travelTime;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    public static class DetailsBean {
        private float mileage;
        /**
         * The start and end dates stay as yyyy-MM-dd strings; any parsing into dates or labels is
         * up to the reader.
         */
        private String startDate;
        private String endDate;

        public float getMileage() {
            return mileage;
        }

        public void setMileage(float mileage) {
            this.mileage = mileage;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }
    }
}
