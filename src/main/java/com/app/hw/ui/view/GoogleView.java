package com.app.hw.ui.view;

import com.app.hw.base.mvp.BaseView;
import com.app.hw.entity.GoogleBean;

/**
 * Title:GoogleView
 * <p>
 * Description: 接口回调 用于桥接器
 * </p>
 */
public interface GoogleView extends BaseView {

    /**
     * 查询未消耗订单回调
     */
    void onQueryUnConsumeOrderResult(int status, String purchaseToken);

    /**
     * 创建订单成功后的回调
     */
    void onPayOrderSuccess(GoogleBean googleBean);

    /**
     * 创建订单失败后的回调
     */
    void onPayOrderFailure(String errorMsg);

    /**
     * 消耗或者确认成功后的回调
     */
    void onPayConsumeSuccess(GoogleBean googleBean);
}
