/*
 * Callback for the service screen receiving partner rows plus an isRefresh flag.
 */
package cn.velvator.lw.home.view;

import cn.velvator.lw.home.bean.PartnerVO;

import java.util.List;

/**
 * 服务
 */

public interface ServiceFragmentView {
    void getPartner(List<PartnerVO.RowsBean> mRowses,boolean isRefresh);

}
