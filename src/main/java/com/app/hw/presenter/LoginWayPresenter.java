/*
 * Builds the login-method buttons for one area of the login screen from the SDK's supported login
 * types and binds them to a RecyclerView. bindLoginWays filters the types through getLoginWays and
 * picks a vertical or horizontal single-span layout from the same gridSpan value. It routes item
 * clicks to the LoginWayView's toLoginType with the clicked login way.
 */
package com.app.hw.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hw.adapter.LoginWayAdapter;
import com.app.hw.base.mvp.BasePresenter;
import com.app.hw.entity.BaseApiResponse;
import com.app.hw.entity.bean.SDKInitBean;
import com.app.hw.http.contract.HttpInterfaceConfig;
import com.app.hw.http.util.SDKUtils;
import com.app.hw.ui.fragment.holder.BaseHolder;
import com.app.hw.ui.view.LoginWayView;

import java.util.ArrayList;
import java.util.List;

public class LoginWayPresenter extends BasePresenter {
    public LoginWayPresenter(LoginWayView loginWayView) {
        super(loginWayView);

    }
    public void bindLoginWays(BaseHolder holder, Context context, RecyclerView recyclerView, int gridSpan) {
        List<SDKInitBean.SupportLoginBean> dataList = getLoginWays(gridSpan);

        // gridSpan 0 and 2 lay items out vertically, and any other value, such as 1 for the
        // google/facebook row, lays them out horizontally. The same value is passed to the
        // adapter.
        if (gridSpan == 0 || gridSpan == 2) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        LoginWayAdapter loginWayAdapter = new LoginWayAdapter(holder, dataList, new LoginWayAdapter.OnLoginWayClickListener() {
            @Override
            public void onLoginWayItemClicked(String loginWay) {
                ((LoginWayView) getMvpView()).toLoginType(loginWay);
            }
        }, gridSpan);

        recyclerView.setAdapter(loginWayAdapter);
    }

    public final List<SDKInitBean.SupportLoginBean> getLoginWays(int gridCount) {
        List<SDKInitBean.SupportLoginBean> list = SDKUtils.getSupportLoginType();
        // A null source list gives an empty list, so the adapter never receives null.
        if (list == null) {
            return new ArrayList<>();
        }
        List<SDKInitBean.SupportLoginBean> supportList = new ArrayList<>();
        // The filter keeps the source order. gridCount 0 keeps account and guest, 1 keeps google
        // and facebook, and any other value keeps every type except guest.
        for (int i = 0; i < list.size(); i++) {
            if (gridCount == 0) {
                if (TextUtils.equals(list.get(i).getType(), "account") || TextUtils.equals(list.get(i).getType(), "guest")) {
                    supportList.add(list.get(i));
                }
            } else if (gridCount == 1) {
                if (TextUtils.equals(list.get(i).getType(), "google") || TextUtils.equals(list.get(i).getType(), "facebook")) {
                    supportList.add(list.get(i));
                }
            } else {
                if (!TextUtils.equals(list.get(i).getType(), "guest")) {
                    supportList.add(list.get(i));
                }
            }
        }
        return supportList;
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse data) {

    }
}
