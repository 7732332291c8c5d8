/*
 * Sends the app's API calls through OkGo and reports each outcome to a BasePresenter. Every public
 * request method changes the caller's map: hwParams, afParams and danaParams may add encoded
 * fields, and the two general methods then add device and app fields and a sign. That same map is
 * handed back in every presenter callback. A request is sent only when NetworkUtils reports a
 * connection; otherwise loadDataFail is called at once with the network error code. Successes
 * reach onLoadDataSuccess only if isViewAttached agrees, and failures map a null body to the data
 * error code and any other body to the network code.
 */
package com.app.hw.http;

import com.app.hw.base.mvp.BasePresenter;
import com.app.hw.commom.CommonInit;
import com.app.hw.entity.BaseApiResponse;
import com.app.hw.entity.BaseGPApiResponse;
import com.app.hw.http.config.HttpMessage;
import com.app.hw.http.contract.HttpContract;
import com.app.hw.http.contract.HttpInterfaceConfig;
import com.app.hw.http.util.NetworkUtils;
import com.app.hw.http.util.SDKUtils;
import com.app.hw.http.util.SignUtils;
import com.app.hw.http.xxtea.XXUtils;
import com.app.hw.utils.Log;
import com.app.hw.utils.OperateUtil;
import com.app.hw.utils.OrderCheckUtils;
import com.appsflyer.AppsFlyerLib;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields; each call works only on its arguments and the static helpers it calls.
 */
public class AppRepository {


    /**
     * 支付接口专用
     * @param map
     * @param tag
     */
    public <M extends BaseApiResponse> void doGetForPay(Map<String, String> map, final HttpInterfaceConfig.HttpHelperTag tag
    , final String model, final Class<M> clazz, final BasePresenter presenter){
        // These three fields are chosen by the general API URL for the tag, not the pay URL the
        // request is sent to. So they are added only when that general URL contains
        // HttpContract.BASE_URL.
        hwParams(HttpInterfaceConfig.getHttpApiUrl(tag), map);
        afParams(HttpInterfaceConfig.getHttpApiUrl(tag), map);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(tag), map);

        // For an order-send request the full GET URL is rebuilt here, before the network check, so
        // OrderCheckUtils starts tracking the order id even when the request is never sent. The
        // query is joined with "&" when the pay URL already has a "?", and with "?" otherwise.
        if (tag== HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Send_Order){
            String url = HttpInterfaceConfig.getHttpApiUrlForPay(tag, model);
            if (url.contains("?")){
                url=url+"&"+SignUtils.formDataConnect(map);
            }else{
                url=url+"?"+SignUtils.formDataConnect(map);
            }
            OrderCheckUtils.startCheck(map.get("order_id"), url);
        }



        // Unlike doGetRequestData, this path adds no sign or device fields; the map carries only
        // the caller's entries and the encoded fields added above.
        if (NetworkUtils.isAvailable(CommonInit.mContext)) {

            // Tagging with this repository instance lets OkGo cancel these requests by that tag.
            OkGo.<M>get(HttpInterfaceConfig.getHttpApiUrlForPay(tag, model))
                    .tag(this)
                    .params(map)
                    .execute(new AppCompatCallback<M>(clazz) {

                        @Override
                        public void onSuccess(Response<M> response) {

                            if (presenter != null && presenter.isViewAttached(response.body(), tag, map)) {


                                presenter.onLoadDataSuccess(tag, response.body(), map);
                            }
                            // Tracking of the order ends after any success that reaches this
                            // callback, whether or not the presenter was told.
                            if (tag== HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Send_Order){
                                OrderCheckUtils.endCheck(map.get("order_id"));
                            }


                        }

                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (presenter != null) {
                                // A null body means no parsed response exists, as when
                                // AppCompatCallback rethrows a conversion error; a non-null body
                                // is reported as a network error instead.
                                if (response.body()==null){
                                    presenter.loadDataFail(tag, HttpMessage.DATA_ERROR_CODE, map, HttpMessage.ERROR_MSG);
                                }else{
                                    presenter.loadDataFail(tag, HttpMessage.NET_ERROR_CODE, map, HttpMessage.ERROR_NET_MSG);
                                }

                            }
                            if (tag== HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Send_Order){
                                // A failed order send, like an offline one below, goes to
                                // OrderCheckUtils.remedyOrder instead of ending its check.
                                OrderCheckUtils.remedyOrder();
                            }
                            // Logged on every error, after the presenter has been told, with the
                            // HTTP code, message and pay URL.
                            Log.event("code=" + response.code() + ",msg=" + response.message()
                                    + ",http=" + HttpInterfaceConfig.getHttpApiUrlForPay(tag, model));
                        }
                    });
        } else {
            if (presenter != null) {
                presenter.loadDataFail(tag, HttpMessage.NET_ERROR_CODE, map, HttpMessage.ERROR_NET_MSG);
            }
            if (tag== HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Send_Order){
                OrderCheckUtils.remedyOrder();
            }
        }
    }





    /**
     * Signed GET: besides the encoded fields it adds fixed app, device and SDK fields and then a
     * sign, all into the caller's map, and sends them as query parameters to the tag's general
     * URL.
     */
    public <M extends BaseApiResponse> void doGetRequestData(Map<String, String> map, final HttpInterfaceConfig.HttpHelperTag tag
                                                       , final Class<M> clazz, final BasePresenter presenter){

        hwParams(HttpInterfaceConfig.getHttpApiUrl(tag), map);
        afParams(HttpInterfaceConfig.getHttpApiUrl(tag), map);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(tag), map);
        // equip and device_id both take the same value from OperateUtil.getAppEquip(), while
        // reg_from, reg_type, ad_id and sdk_version are fixed strings.
        map.put("appid", SDKUtils.getAppId());
        map.put("equip", OperateUtil.getAppEquip());
        map.put("device_id", OperateUtil.getAppEquip());
        map.put("device_name", android.os.Build.MODEL);
        map.put("reg_from", "3");
        map.put("reg_type", "2");
        map.put("ad_id", "0");
        map.put("app_version", SDKUtils.getAppVersion());
        map.put("sdk_version", "1.0.7");
        map.put("token", OperateUtil.getToken());
        map.put("package_name", SDKUtils.getPackageName());
        // The sign must be computed last, from the map as filled so far, so every field above is
        // covered. A key put after this line would be sent but not signed, and "sign" is absent
        // from its own input unless the caller supplied it.
        map.put("sign", SignUtils.getSignParams(map));

        if (NetworkUtils.isAvailable(CommonInit.mContext)) {

            OkGo.<M>get(HttpInterfaceConfig.getHttpApiUrl(tag))
                    .tag(this)
                    .params(map)
                    .execute(new AppCompatCallback<M>(clazz) {

                        @Override
                        public void onSuccess(Response<M> response) {

                            if (presenter != null && presenter.isViewAttached(response.body(), tag, map)) {


                                presenter.onLoadDataSuccess(tag, response.body(), map);
                            }

                        }

                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (presenter != null) {
                                if (response.body()==null){
                                    presenter.loadDataFail(tag, HttpMessage.DATA_ERROR_CODE, map, HttpMessage.ERROR_MSG);
                                }else{
                                    presenter.loadDataFail(tag, HttpMessage.NET_ERROR_CODE, map, HttpMessage.ERROR_NET_MSG);
                                }

                            }

                            // Same error log as the pay GET, but naming the general URL for the
                            // tag.
                            Log.event("code=" + response.code() + ",msg=" + response.message()
                            + ",http=" + HttpInterfaceConfig.getHttpApiUrl(tag));
                        }
                    });
        } else {
            if (presenter != null) {
                presenter.loadDataFail(tag, HttpMessage.NET_ERROR_CODE, map, HttpMessage.ERROR_NET_MSG);
            }
        }
    }


    /**
     * Posts the map as a JSON body to the pay URL. Here M is a BaseGPApiResponse, whose msg and
     * code are repackaged as a BaseApiResponse before reaching the presenter.
     */
    public <M extends BaseGPApiResponse> void doPostPay(Map<String, String> map, final HttpInterfaceConfig.HttpHelperTag tag
            , final String model, final Class<M> clazz, final BasePresenter presenter){
        hwParams(HttpInterfaceConfig.getHttpApiUrl(tag), map);
        afParams(HttpInterfaceConfig.getHttpApiUrl(tag), map);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(tag), map);


        JSONObject jObject = new JSONObject(); // 总的需要传的json

        // Values stay strings in the JSON, so an amount goes out as {"amount":"10"} rather than a
        // number. An entry that JSONObject rejects is printed and skipped, and the remaining
        // entries are still sent.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                jObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }




        if (NetworkUtils.isAvailable(CommonInit.mContext)) {


            OkGo.<M>post(HttpInterfaceConfig.getHttpApiUrlForPay(tag, model))
                    .tag(this)
                    .upJson(jObject)
                    .headers("content-type", "application/json")
                    .isMultipart(false)
                    .execute(new AppCompatCallback<M>(clazz) {

                        @Override
                        public void onSuccess(Response<M> response) {
                            // The presenter gets this new BaseApiResponse instead of the parsed
                            // body, with the body's code stored as ret, so onLoadDataSuccess sees
                            // the same type as from the other methods.
                            BaseApiResponse baseApiResponse=new BaseApiResponse();
                            baseApiResponse.setMsg(response.body().getMsg());
                            baseApiResponse.setRet(response.body().getCode());
                            if (presenter != null && presenter.isViewAttached(baseApiResponse, tag, map)) {


                                presenter.onLoadDataSuccess(tag, baseApiResponse, map);
                            }


                        }

                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (presenter != null) {
                                if (response.body()==null){
                                    presenter.loadDataFail(tag, HttpMessage.DATA_ERROR_CODE, map, HttpMessage.ERROR_MSG);
                                }else{
                                    presenter.loadDataFail(tag, HttpMessage.NET_ERROR_CODE, map, HttpMessage.ERROR_NET_MSG);
                                }

                            }

                            Log.event("code=" + response.code() + ",msg=" + response.message()
                                    + ",http=" + HttpInterfaceConfig.getHttpApiUrlForPay(tag, model));
                        }
                    });
        } else {
            if (presenter != null) {
                presenter.loadDataFail(tag, HttpMessage.NET_ERROR_CODE, map, HttpMessage.ERROR_NET_MSG);
            }
        }
    }


    /**
     * xxtea加密
     * @param map
     * @param tag
     */
    public <M extends BaseApiResponse> void doPostRequestData(Map<String, String> map, final HttpInterfaceConfig.HttpHelperTag tag
            , final Class<M> clazz, final BasePresenter presenter){
        // Signed POST built the same way as doGetRequestData. The form body is the map returned by
        // XXUtils.getXXTEAMap, with an encrypt-type header of xxtea, while the plain signed map is
        // what the callbacks pass back.
        hwParams(HttpInterfaceConfig.getHttpApiUrl(tag), map);
        afParams(HttpInterfaceConfig.getHttpApiUrl(tag), map);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(tag), map);


        map.put("appid", SDKUtils.getAppId());
        map.put("equip", OperateUtil.getAppEquip());
        map.put("device_id", OperateUtil.getAppEquip());
        map.put("device_name", android.os.Build.MODEL);
        map.put("reg_from", "3");
        map.put("reg_type", "2");
        map.put("ad_id", "0");
        map.put("app_version", SDKUtils.getAppVersion());
        map.put("sdk_version", "1.0.7");
        map.put("token", OperateUtil.getToken());
        map.put("package_name", SDKUtils.getPackageName());
        map.put("sign", SignUtils.getSignParams(map));

        if (NetworkUtils.isAvailable(CommonInit.mContext)) {

            // Posted as a non-multipart form to the general URL for the tag, with an Accept header
            // asking for JSON.
            OkGo.<M>post(HttpInterfaceConfig.getHttpApiUrl(tag))
                    .tag(this)
                    .params(XXUtils.getXXTEAMap(map))
                    .headers("Accept", "application/json")
                    .headers("encrypt-type", "xxtea")
                    .isMultipart(false)
                    .execute(new AppCompatCallback<M>(clazz) {

                        @Override
                        public void onSuccess(Response<M> response) {

                            if (presenter != null && presenter.isViewAttached(response.body(), tag, map)) {


                                presenter.onLoadDataSuccess(tag, response.body(), map);
                            }


                        }

                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);

                            if (presenter != null) {
                                if (response.body()==null){
                                    presenter.loadDataFail(tag, HttpMessage.DATA_ERROR_CODE, map, HttpMessage.ERROR_MSG);
                                }else{
                                    presenter.loadDataFail(tag, HttpMessage.NET_ERROR_CODE, map, HttpMessage.ERROR_NET_MSG);
                                }
                            }

                            Log.event("code=" + response.code() + ",msg=" + response.message()
                                    + ",http=" + HttpInterfaceConfig.getHttpApiUrl(tag));
                        }
                    });
        } else {
            if (presenter != null) {
                presenter.loadDataFail(tag, HttpMessage.NET_ERROR_CODE, map, HttpMessage.ERROR_NET_MSG);
            }
        }
    }


    /**
     * Builds "__hw" by turning the public parameters from NetworkUtils into "&key=value" pairs and
     * encoding "_res=" + screen ratio + those pairs + bundle_name and did. For example, with ratio
     * 1.5 and publicMap {os=android}, the input to SignUtils.encode starts
     * "_res=1.5&os=android&bundle_name=".
     */
    public void hwParams(String api, Map<String, String> map){
        HashMap<String, String> publicMap=new HashMap<String, String>();
        NetworkUtils.publicParameters(CommonInit.mContext, publicMap);

        String hwString="";

        // Pairs follow HashMap iteration order, which is unspecified, so key order in the encoded
        // string is not fixed.
        for (String key: publicMap.keySet()){
            hwString=hwString+"&"+key+"="+publicMap.get(key);
        }

        if (api.contains(HttpContract.BASE_URL)){
            map.put("__hw", SignUtils.encode("_res="+ SDKUtils.getScreenRatio()+hwString +"&bundle_name="+SDKUtils.getAppName()+
                    "&did="+OperateUtil.getAppEquip()));
        }

    }

    /**
     * Adds "_dana_v2" only for BASE_URL APIs. Its plain input is terminal=android followed by app
     * name, package name, app id and device id.
     */
    public void danaParams(String api, Map<String, String> map){
        if (api.contains(HttpContract.BASE_URL)){
            map.put("_dana_v2", SignUtils.encode("terminal=android&bundle_name="+SDKUtils.getAppName()+"&bundle_id="+SDKUtils.getPackageName() +
                    "&appid="+SDKUtils.getAppId()+"&did="+OperateUtil.getAppEquip()));
        }
    }

    /**
     * Adds "_af" only for BASE_URL APIs, combining app id, the GPS ad id and the AppsFlyer UID for
     * the app context. A null from either lookup is concatenated as the text "null".
     */
    public void afParams(String api, Map<String, String> map){
        if (api.contains(HttpContract.BASE_URL)){
            map.put("_af", SignUtils.encode("appid="+SDKUtils.getAppId()+"&gps_adid="+OperateUtil.getFirebaseGPSAdid()+
                    "&appsflyer_id="+ AppsFlyerLib.getInstance().getAppsFlyerUID(CommonInit.mContext)));
        }
    }

}
