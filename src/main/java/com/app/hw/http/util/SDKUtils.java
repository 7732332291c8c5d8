/*
 * Static helpers that read app identity from CommonInit.mContext, through MetaUtils, AppMgr and
 * the PackageManager, and keep SDK settings under fixed string keys in the project's
 * SharedPreferences class. Lists and beans are stored as Gson JSON text and, for the two lists,
 * read back with TypeToken types, so each save and get pair must share its key and element type.
 * The list readers return null rather than throwing when the stored text is missing or cannot be
 * parsed.
 */
package com.app.hw.http.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.hw.commom.CommonInit;
import com.app.hw.entity.bean.SDKInitBean;
import com.app.hw.shared.SharedPreferences;
import com.app.hw.utils.MetaUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SDKUtils {
    public static String getAppId() {
        return MetaUtils.getAppID(CommonInit.mContext);
    }

    public static String getAppName() {
        // Null when no context has been set; an empty string when the label lookup throws.
        if (CommonInit.mContext==null){
          return null;
        }
        String appName = "";
        try {
            appName = String.valueOf(CommonInit.mContext.getPackageManager()
                    .getApplicationLabel(CommonInit.mContext.getApplicationInfo()));
        } catch (Throwable e) {

        }
        return appName;
    }

    public static String getAppVersion() {
        return AppMgr.getInstance().getAppVerName(CommonInit.mContext);
    }

    public static String getFacebookCallBack(){
        return SharedPreferences.getString("facebook_wechat_callback");
    }

    public static String getFloatBallPosition(){
        return SharedPreferences.getString("float_ball_position");
    }

    public static String getGAME_ID() {
        return MetaUtils.getGameID(CommonInit.mContext);
    }

    public static String getGoogleCallBack(){
        return SharedPreferences.getString("sdk_google_callback");
    }

    public static String getPackageName(){
        String bundleId = "";
        try {
            PackageManager manager = CommonInit.mContext.getPackageManager();
            // Asks the PackageManager about this app's own package, so success returns the
            // context's package name; any failure yields "".
            PackageInfo info = manager.getPackageInfo(CommonInit.mContext.getPackageName(),0);
            bundleId = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundleId;
    }

    public static String getPayResourceId(){
        return SharedPreferences.getString("PAY_RESOURCE_ID","");
    }

    public static String getPayUrl(){
        return SharedPreferences.getString("PAY_BASE_URL","");
    }

    public static List<SDKInitBean.ProductList> getProduct_list(){
       // Null covers both a missing key and JSON that fails to parse, so callers cannot tell the
       // two apart.
       String productListJson=SharedPreferences.getString("product_list","");
       if (productListJson.isEmpty()){
           return null;
       }
       try {
           // The anonymous TypeToken subclass keeps the List element type that a plain List.class
           // would lose to erasure.
           return new Gson().fromJson(productListJson,
                   new TypeToken<List<SDKInitBean.ProductList>>(){}.getType());
       }catch (Throwable e){
            return null;
       }
    }

    public static String getScreenRatio() {
        int height = AppMgr.getInstance().getPhoneHeight(CommonInit.mContext);
        int width = AppMgr.getInstance().getPhoneWidth(CommonInit.mContext);
        // Height comes first, e.g. "1920*1080" for a screen 1080 pixels wide and 1920 tall.
        return height + "*" + width;
    }

    public static List<SDKInitBean.SupportLoginBean> getSupportLoginType(){
        String supportLoginType=SharedPreferences.getString("support_login_type","");
        if (supportLoginType.isEmpty()){
            return null;
        }
        try{
            return new Gson().fromJson(supportLoginType,
                    new TypeToken<List<SDKInitBean.SupportLoginBean>>(){}.getType());
        }catch (Throwable e){
            return null;
        }
    }

    public static void saveFloatBallPosition(String position){
        SharedPreferences.saveString("float_ball_position", position);
    }

    public static void saveNotice(SDKInitBean.NoticeBean bean){
        // A null bean leaves any earlier notice in place.
        if (bean!=null){
            SharedPreferences.saveString("sdk_notice_info",new Gson().toJson(bean));
        }
    }

    public static void saveProduct_list(List<SDKInitBean.ProductList> productLists){
        // A null list leaves the stored value untouched, while an empty list overwrites it with
        // "[]".
        if (productLists!=null){
            SharedPreferences.saveString("product_list",new Gson().toJson(productLists));
        }
    }

    public static void saveSupportLoginType(List<SDKInitBean.SupportLoginBean> typeLists){
        if (typeLists!=null){
            // The filtered copy keeps input order; an empty or fully filtered list is still saved
            // as "[]", which getSupportLoginType reads back as an empty list rather than null.
            List<SDKInitBean.SupportLoginBean> supportLoginLists =new ArrayList();
            for (SDKInitBean.SupportLoginBean supportLoginBean:typeLists){
                //只保留 account、google、facebook、guest 登录方式
                if(supportLoginBean.getType().equals("account") || supportLoginBean.getType().equals("google")
                        || supportLoginBean.getType().equals("facebook")
                        || supportLoginBean.getType().equals("guest")){
                    supportLoginLists.add(supportLoginBean);
                }

            }
            SharedPreferences.saveString("support_login_type",new Gson().toJson(supportLoginLists));
        }
    }

    public static void setAutoLogin(boolean auto_login){
       SharedPreferences.saveBoolean("auto_login", auto_login);
    }
}
