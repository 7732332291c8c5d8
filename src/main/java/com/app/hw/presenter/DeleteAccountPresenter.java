/*
 * Fetches account-deletion information with a parameterless GET and hands the parsed Delete object
 * to DeleteView. Failures get only the base-class handling; no loading view is shown or dismissed.
 */
package com.app.hw.presenter;

import android.content.Context;

import com.app.hw.base.mvp.BasePresenter;
import com.app.hw.entity.BaseApiResponse;
import com.app.hw.entity.Delete;
import com.app.hw.http.AppRepository;
import com.app.hw.http.contract.HttpInterfaceConfig;
import com.app.hw.ui.view.DeleteView;

import java.util.HashMap;
import java.util.Map;

public class DeleteAccountPresenter extends BasePresenter<DeleteView> {
    public DeleteAccountPresenter(DeleteView mvpView) {
        super(mvpView);
    }

    public void requestDeleteInfo(final Context context) {
        Map<String, String> params = new HashMap<>();
        // Passing Delete.class here is what makes the cast in onLoadDataSuccess hold.
        new AppRepository().doGetRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Account_Dellete_Info, Delete.class, this);

    }


    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int code, Map map, String message) {
        // The switch adds no work for this tag beyond the base handling.
        super.loadDataFail(tag, code, map, message);
        switch (tag) {
            case Http_Tag_Account_Dellete_Info:
                break;
        }

    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse response) {
        switch (tag) {
            case Http_Tag_Account_Dellete_Info:
                // response.getData() is passed to delSuccess unchecked, so a null body reaches the
                // view as null.
                Delete info = (Delete) response.getData();
                getMvpView().delSuccess(info);
                break;
        }
    }
}
