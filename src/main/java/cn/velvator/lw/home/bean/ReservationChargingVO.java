/*
 * Holds the list of charging bookings, each row storing its date and time as separate ints plus an
 * on/off status. ReservationTimeAdapter formats these fields into its date and time text and reads
 * status to pick the switch image.
 */
package cn.velvator.lw.home.bean;

import java.util.List;

/**
 * 预约充电列表
 * id(预约id，0表示新增)  year(年)  month(月)  day(日)  hour(时)  minute(分)  status(1开启；0关闭)
 */

public class ReservationChargingVO {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        /**
         * 0 is also the value of an unset int, so a row that has not yet received an id counts as
         * a new booking.
         */
        private int id;
        private int year;
        private int month;
        private int day;
        private int hour;
        private int minute;
        /**
         * ReservationTimeAdapter treats only 1 as on; 0 and any other value show as off.
         */
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
