/*
 * View callback that receives the Delete result after a successful deletion.
 */
package com.app.hw.ui.view;

import com.app.hw.base.mvp.BaseView;
import com.app.hw.entity.Delete;

public interface DeleteView extends BaseView {
    void delSuccess(Delete data);
}
