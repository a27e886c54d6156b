/*
 * Wraps a list of battery records, each carrying only a charge percentage as an int. rows stays
 * null until set, and an unset soc reads as 0.
 */
package cn.velvator.lw.home.bean;

import java.util.List;

/**
 * 电池更换记录
 * rows(记录列表)  soc(电量百分比)
 */

public class BatteryInformationVO {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private int soc;

        public int getSoc() {
            return soc;
        }

        public void setSoc(int soc) {
            this.soc = soc;
        }
    }
}
