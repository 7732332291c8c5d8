/*
 * Binds a presenter to its view through attachView.
 */
package com.app.hw.base.mvp;

public interface Presenter<V extends BaseView> {
    void attachView(V view);
}
