/*
 * Single callback reporting a successful account upgrade for the given request type.
 */
package com.app.hw.ui.view;

import com.app.hw.base.mvp.BaseView;

public interface UpgradeView extends BaseView {

    void onUpgradeSuccess(int requestType);

}
