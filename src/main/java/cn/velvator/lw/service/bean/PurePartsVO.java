package cn.velvator.lw.service.bean;

import java.util.List;

/**
 * 纯正配件列表
 * rows(配件列表；本工程中没有调用方读取配件行的字段)
 */

public class PurePartsVO {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
    }
}
