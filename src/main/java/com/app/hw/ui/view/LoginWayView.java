/*
 * Single callback telling the view which login type to switch to, passed as a string.
 */
package com.app.hw.ui.view;

import com.app.hw.base.mvp.BaseView;

public interface LoginWayView extends BaseView{

    void toLoginType(String type);

}
