/*
 * Callback through which PurePartsPresenter delivers a page of parts with its refresh flag.
 */
package cn.velvator.lw.service.view;

import cn.velvator.lw.service.bean.PurePartsVO;

import java.util.List;

public interface PurePartsView {
    void getPurePartsList(List<PurePartsVO.RowsBean> purePartsList, boolean isRefresh);
}
