/*
 * Keeps a persisted list of pending order callbacks and retries them. startCheck records an order
 * id with its callback address, and endCheck removes it. remedyOrder starts a timer whose ticks
 * reload the list and request each callback again, and a successful response ends the check for
 * that order. Entries stay stored until a request succeeds, so they survive restarts and are
 * retried on the next remedyOrder.
 */
package com.app.hw.utils;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.app.hw.entity.BaseBean;
import com.app.hw.entity.OrderCheckBean;
import com.app.hw.http.AppCompatCallback;
import com.app.hw.shared.SharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderCheckUtils {

    /**
     * Shared by every remedyOrder call so only one timer runs; it is created once and restarted
     * afterwards.
     */
    private static CountDownTimer countDownTimer;

    /**
     * Iterates the list parsed from storage, so the rewrites startCheck makes for each order
     * change storage, not the list being looped over.
     */
    private static void findRemedyOrder() {
        String json = SharedPreferences.getString("ORDER_CALLBACK_JSON", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                List<OrderCheckBean> orderList = new Gson().fromJson(json, new TypeToken<List<OrderCheckBean>>() {
                }.getType());
                if (orderList != null) {
                    if (orderList.size() > 0) {
                        for (OrderCheckBean order : orderList) {
                            startRemedyOrder(order);
                        }
                    }
                }
            } catch (Throwable e) {

            }
        }
    }

    /**
     * A matching entry, by OrderCheckBean equality, is removed and re-added, so the new callback
     * address replaces the old one and moves to the end. If the stored JSON cannot be parsed, the
     * new order is not saved.
     */
    public static void startCheck(String orderID, String checkUrl) {
        OrderCheckBean checkBean = new OrderCheckBean();
        checkBean.setOrder_id(orderID);
        checkBean.setCallback_url(checkUrl);

        String json = SharedPreferences.getString("ORDER_CALLBACK_JSON", "");
        if (TextUtils.isEmpty(json)) {
            List<OrderCheckBean> orderList = new ArrayList<>();
            orderList.add(checkBean);
            SharedPreferences.saveString("ORDER_CALLBACK_JSON", new Gson().toJson(orderList));
        } else {
            try {
                List<OrderCheckBean> orderList = new Gson().fromJson(json, new TypeToken<List<OrderCheckBean>>() {}.getType());
                if (!orderList.contains(checkBean)) {
                    orderList.add(checkBean);
                } else {
                    orderList.remove(checkBean);
                    orderList.add(checkBean);
                }
                SharedPreferences.saveString("ORDER_CALLBACK_JSON", new Gson().toJson(orderList));
            } catch (Throwable e) {
                Log.e("=====","进入补单列表数据解析失败");
            }
        }
    }

    /**
     * Builds a probe holding only the order id, so removal depends on OrderCheckBean equality
     * matching on that id. Storage is rewritten only when something was removed.
     */
    public static void endCheck(String orderID) {
        OrderCheckBean checkBean = new OrderCheckBean();
        checkBean.setOrder_id(orderID);

        String json = SharedPreferences.getString("ORDER_CALLBACK_JSON", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                List<OrderCheckBean> orderList = new Gson().fromJson(json, new TypeToken<List<OrderCheckBean>>() {}.getType());
                if (orderList != null) {
                    if (orderList.contains(checkBean)) {
                        orderList.remove(checkBean);
                        SharedPreferences.saveString("ORDER_CALLBACK_JSON", new Gson().toJson(orderList));
                    }
                }
            } catch (Throwable e) {
                Log.e("=====","退出补单列表数据解析失败");
            }
        }
    }

    /**
     * Re-saves the order first, moving it to the end of the stored list, then sends the request.
     * Only onSuccess ends the check, so failures leave the order queued.
     */
    private static void startRemedyOrder(OrderCheckBean checkBean) {
        startCheck(checkBean.getOrder_id(), checkBean.getCallback_url());
        if (!TextUtils.isEmpty(checkBean.getCallback_url())) {
            // "url#data": the part after '#' is posted as the DATA parameter
            if (checkBean.getCallback_url().contains("#")) {
                // A value "x#y" is posted to x with DATA set to y. A value with more than one '#'
                // splits into more than two parts, and no request is sent.
                String[] params = checkBean.getCallback_url().split("#");
                if (params.length == 2) {
                    Map<String, String> headParams = new HashMap<>();
                    headParams.put("DATA", params[1]);
                    PostRequest request;
                    request = OkGo.<BaseBean>post(params[0]).tag(OrderCheckUtils.class.getSimpleName());
                    ((PostRequest) ((PostRequest) ((PostRequest) request.params(headParams)).headers("Accept", "application/json")).isMultipart(false)).execute(new AppCompatCallback<BaseBean>(BaseBean.class) {

                        @Override
                        public void onSuccess(Response<BaseBean> response) {
                            endCheck(checkBean.getOrder_id());
                        }
                    });
                }
            } else {
                OkGo.<BaseBean>get(checkBean.getCallback_url())
                        .tag(OrderCheckUtils.class.getSimpleName())
                        .execute(new AppCompatCallback<BaseBean>(BaseBean.class) {

                            @Override
                            public void onSuccess(Response<BaseBean> response) {
                                endCheck(checkBean.getOrder_id());
                            }
                        });

            }
        }
    }

    public static void remedyOrder() {
        if (countDownTimer == null) {
            // Runs 60 seconds with a tick every 30 seconds, so the stored list is retried at each
            // tick within that window. A later call cancels and restarts the same timer.
            countDownTimer = new CountDownTimer(60 * 1000, 30 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    findRemedyOrder();
                }

                @Override
                public void onFinish() {
                }
            };
        } else {
            countDownTimer.cancel();
        }
        countDownTimer.start();
    }


}
