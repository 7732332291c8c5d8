/*
 * Bridges MainActivityBase's overrides to vt: login, pay, event reports, role data and sharing are
 * turned into vt calls, and results come back through sendCallback with codes declared outside
 * this class. initOnCreate sets the log flag and the activity field before initSDKLog calls
 * vt.initSDK. A successful login stores the user id in uid, the real-name queries reuse it, and
 * onLogout clears it. Version and configuration getters read static ConfigInfo fields and the
 * shared HotUpdateMgr instance.
 */
package com.dornelia.mumonarch2.google;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.app.hw.vt;
import com.app.hw.callback.CallBack;
import com.app.hw.callback.LoginCallBack;
import com.app.hw.callback.RealCallBack;
import com.app.hw.callback.ShareCallback;
import com.app.hw.entity.GPInfo;
import com.app.hw.entity.RoleBean;
import com.app.hw.entity.UserInfo;
import com.mu.MainActivityBase;
import com.mu.data.MUPayData;
import com.mu.data.MuGameData;
import com.mu.update.ConfigInfo;
import com.mu.update.HotUpdateMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MainActivityBase implements LoginCallBack {
    public int state = 0;
    /**
     * Holds the id from the last onLoginSuccess; it starts as the empty literal and onLogout
     * resets it to that literal, which onShowUserinfo then checks by reference.
     */
    private String uid="" ;
    /**
     * Set in initOnCreate; logoutAccount and onLoginSuccess pass this field rather than this, so
     * they depend on initOnCreate having run.
     */
    Activity activity = null;
    Boolean mInitializedSDK = false;

    @Override
    public void changeAccount() {
    }

    @Override
    public void logoutGame() {

    }

    @Override
    public void exitGame() {

    }

    @Override
    public void initOnCreate(Bundle savedInstanceState) {
        // Log enablement is applied before initSDKLog so its success message obeys
        // ConfigInfo.openlog; activity is also assigned before the vt call.
        InitSecurityDevice();
        Logger.setLogEnabled(ConfigInfo.openlog);
        activity = this;
        initSDKLog();
    }

    public void initSDKLog() {
        // Also re-run from onLoginFailure for codes 20001 and 20005; only the success path logs
        // anything.
        vt.initSDK(this, getApplication(), new CallBack() {
            @Override
            public void onSuccess() {
                Logger.d("sdk初始化成功 ");
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    public void sdklogin() {
        // This activity is both the context and the LoginCallBack, so results arrive in the
        // LoginCallBack overrides below.
        vt.login(this, this);
    }

    @Override
    public boolean IsNeedRuntimeUpdate() {
        return true;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch goes to vt first; the returned value comes only from the normal dispatch.
        vt.dispatchTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        vt.onWindowFocusChanged(hasFocus);
        // After both the base class and vt have been told of the change, vt.showBall runs on
        // gaining focus and vt.hideBall on losing it.
        if (hasFocus) {
            vt.showBall(this);
        } else {
            vt.hideBall(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        vt.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mUnityPlayer comes from the base class and may still be null, so each call is guarded on
        // its own; focus true is signalled on every resume whatever the window's actual focus.
        if (mUnityPlayer != null)
            mUnityPlayer.resume();
        if (mUnityPlayer != null)
            mUnityPlayer.windowFocusChanged(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Equivalent to returning super's result directly.
        if (super.onKeyDown(keyCode, event))
            return true;
        return false;
    }

    @Override
    public void login() {
        sdklogin();
    }

    @Override
    public void login(String content) {
        // content is ignored; both login overloads do the same thing.
        sdklogin();
    }

    @Override
    public void pay(String content) {
        // Maps the parsed order onto GPInfo; app_extra1 joins the product id and ConfigInfo.pId
        // with a colon, e.g. product "p1" and pId "7" give "p1:7".
        MUPayData m_PayData = MUPayData.ParsePayData(content);
        GPInfo  gps=new GPInfo();
        gps.role_id=m_PayData.game_Role_Id;
        gps.role_name=m_PayData.app_user_Name;
        gps.server_name=m_PayData.serverName;
        gps.server_id=m_PayData.sid;
        gps.product_name=m_PayData.product_name;
        gps.pay_id=m_PayData.app_Ext2;
        gps.pay_amount=m_PayData.amount;
        gps.purchase_type=GPInfo.INAPP;
        gps.app_order_id=m_PayData.app_order_Id;
        gps.notify_url= "";
        gps.app_extra1=m_PayData.product_Id+":"+ConfigInfo.pId;
        // ReqPy receives "1" before vt.gpPay is called, then "0" on success or the failure message
        // on failure, so the caller sees a start signal followed by the result.
        sendCallback(ReqPy,"1");
        vt.gpPay(gps, new CallBack() {
            @Override
            public void onSuccess() {
                Logger.d("回传给游戏支付成功");
                sendCallback(ReqPy,"0");
            }
            @Override
            public void onFail(int code, String msg) {
                Logger.d("回传给游戏支付失败："+msg);
                sendCallback(ReqPy,msg);
            }
        });
    }

    @Override
    public void OnAppsFlyerEvent(String content) {
        // Expects "name#key&value,key&value"; a pair without a value is skipped. Content without "#"
        // is treated as a bare event name.
        String[] strArr = content.split("#");
        if (strArr.length > 1) {
            String[] paramPairs = strArr[1].split(",");
            Map<String, String> map = new HashMap<String, String>();
            if (paramPairs.length > 0) {
                for (int i = 0; i < paramPairs.length; i++) {
                    // A pair like "a&b&c" stores a→b and drops c.
                    String[] keyValue = paramPairs[i].split("&");
                    if (keyValue.length > 1) {
                        map.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        } else if (strArr.length == 1) {
            String name = strArr[0];
        }
    }

    public void OnFaceBookEvent(String content) {

    }

    @Override
    public void OnFireBaseSDKLogEventReported(String content) {

        Logger.d("埋点数据 OnFireBaseSDKLogEventReported: " + content);

        // Expected form is "name#key&value&type,..." with type 1 for text and 2 for integer; e.g.
        // "lvl#hp&12&2,zone&town&1" sends event "lvl" with {hp=12, zone="town"}.
        String[] strArr = content.split("#");

        if (strArr.length > 1) {
            HashMap<String, Object> map = new HashMap<>();

            String[] paramPairs = strArr[1].split(",");

            for (int i = 0; i < paramPairs.length; i++) {
                try {
                    String[] keyValueType = paramPairs[i].split("&");

                    if (keyValueType.length >= 3) {
                        // A non-numeric type falls to the outer NumberFormatException handler, and
                        // types other than 1 or 2 are skipped without a log; each pair is handled
                        // on its own, so one bad pair does not stop the rest.
                        Integer type = Integer.parseInt(keyValueType[2].trim());
                        String key = keyValueType[0].trim();
                        String value = keyValueType[1].trim();

                        if (type == 1) {
                            map.put(key, value);
                        } else if (type == 2) {
                            // A bad integer value drops only that key and is logged here rather
                            // than by the outer handler.
                            try {
                                int intValue = Integer.parseInt(value);
                                map.put(key, intValue);
                            } catch (NumberFormatException e) {
                                Logger.d("参数值不是有效的整数: " + keyValueType[1]);
                            }
                        }
                    } else {
                        Logger.d("参数格式错误，需要key&value&type格式: " + paramPairs[i]);
                    }
                } catch (NumberFormatException e) {
                    Logger.d("类型状态码解析失败: " + paramPairs[i]);
                } catch (Exception e) {
                    Logger.d("参数处理异常: " + paramPairs[i] + ", error: " + e.getMessage());
                }
            }

            // Only the text before the first '#' is the name, and anything after a second '#' is
            // ignored; the same name fills all three string arguments.
            String eventName = strArr[0];
            vt.sendGameEvent(this, eventName, eventName, eventName, map);
            Logger.d("埋点数据 OnFireBaseSDKLogEventReported: 传入有参成功 " + strArr[0]);

        } else {
            // Content made only of '#' characters splits into an empty array and reaches the error
            // log; only this parameterless branch trims the name.
            if (strArr.length > 0 && strArr[0] != null) {
                String eventName = strArr[0].trim();
                vt.sendGameEvent(this, eventName, eventName, eventName, new HashMap<String, Object>());
                Logger.d("埋点数据 修复空格问题 OnFireBaseSDKLogEventReported: 无参成功 " + strArr[0]);
            } else {
                Logger.d("埋点数据错误：事件名称为空");
            }
        }
    }

    @Override
    public void OnThinkingDataEventReported(String content) {
        // Uses the same "event#key&value&type" format as the Firebase handler. A malformed pair
        // ends the parsing.
        String[] strArr = content.split("#");
        if (strArr.length > 1) {
            try {
                JSONObject jsonObj = new JSONObject();
                String[] paramPairs = strArr[1].split(",");
                if (paramPairs.length > 0) {
                    for (int i = 0; i < paramPairs.length; i += 1) {
                        String[] keyValueType = paramPairs[i].split("&");
                        // Parts are not trimmed here, unlike in OnFireBaseSDKLogEventReported, so
                        // a type written as " 2" throws NumberFormatException.
                        Integer type = Integer.valueOf(keyValueType[2]);
                        if (type == 1) {
                            jsonObj.put(keyValueType[0], keyValueType[1]);
                        } else if (type == 2) {
                            jsonObj.put(keyValueType[0], Integer.valueOf(keyValueType[1]));
                        }
                    }
                }

            } catch (JSONException | IndexOutOfBoundsException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public void BindUser(String content) {

    }

    @Override
    public void OnLoginFaikCallBack(String content) {

    }

    @Override
    public void onShowUserinfo(String msg) {
        // Compares by reference: returns while uid still holds the empty literal from construction
        // or onLogout, that is, before a login has stored an id.
        if(uid==""){
            return;
        }
        Logger.d("实名进入");
        vt.realNameIsShow(this , uid, new RealCallBack(){
            @Override
            public void onRealSuccess(boolean realname) {
                Logger.d("实名回调");
            }
        },true );
    }
    public void onGetinfoshow(){
        // The false last argument differs from onShowUserinfo's true; the boolean result reaches
        // the caller as GetIsShowInfo "1" for true and "2" for false.
        vt.realNameIsShow(this , uid, new RealCallBack(){
            @Override
            public void onRealSuccess(boolean realname) {
                if(realname==true){
                    sendCallback(GetIsShowInfo,"1");
                }else{
                    sendCallback(GetIsShowInfo,"2");
                }
            }
        },false );
    }
    @Override
    public void onPushPermission(String s) {

    }

    @Override
    public void OnAccountCancellation(String s) {

    }

    @Override
    public void logoutAccount() {
        // Uses the activity field, which is null until initOnCreate has run.
        vt.logout(activity,this);
    }

    @Override
    public void submitExtendData(String content) {

        MuGameData data = MuGameData.ParseGameData(content);


        // Only data types 2 and 3 are forwarded, and other types are parsed and dropped; serverID
        // is converted with String.valueOf, e.g. 12 becomes "12".
        if (data.dataType == 3 || data.dataType == 2)
        {
            RoleBean  role=new RoleBean();
            role.setRoleid(data.roleID);
            role.setRolename(data.roleName);
            role.setServerid(String.valueOf(data.serverID));
            role.setServername(data.serverName);
            role.setLevel(data.roleLevel);
            vt.saveGameRoleInfo(role);
        }

    }

    @Override
    public void Onwebviewclick(String url) {

    }

    @Override
    public void onFaceBookShare(String content) {
        Logger.d("Facebook分享");
        // content is ignored; the share always uses the fixed text and address below, and every
        // outcome is only logged.
        vt.shareFacebook(this,
                "\"MU Vĩnh Hằng\" MU NGUYÊN BẢN,TÁI HIỆN KỲ TÍCH!",
                "https://game.example", new ShareCallback() {
            @Override
            public void Success() {
                Logger.d("Facebook分享成功");
            }

            @Override
            public void Cancel() {
                Logger.d("Facebook分享取消");
            }

            @Override
            public void Error(String error) {
                Logger.d("Facebook分享Error" + error);
            }
        });
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        Logger.d("登录成功");
        // uid is stored before onGetinfoshow, which passes it to vt.realNameIsShow.
        uid=userInfo.getUserId();
        JSONObject jo= new JSONObject();
        // If any put throws, the exception is swallowed and the keys added so far are still sent.
        try {
            jo.put("userid",userInfo.getUserId());
            jo.put("token",userInfo.getAccess_token());
            jo.put("time",userInfo.getServer_ts());
            jo.put("ext",userInfo.getLogin_verify_sign());
            jo.put("pid",ConfigInfo.pId);
            jo.put("gid",ConfigInfo.SDKGameID);
            jo.put("opName",ConfigInfo.opName);
            jo.put("name",userInfo.getUserName());
        }catch (Exception e){
        }
        // Order: the login result goes to the caller, then vt.showBall runs, then the real-name
        // query whose answer is reported through GetIsShowInfo.
        sendCallback(CALLBACK_LOGIN, jo.toString());
        vt.showBall(activity);
        onGetinfoshow();
    }

    @Override
    public void onLoginFailure(int code, String errorMsg) {
        // Only these two codes re-run initSDKLog; every failure code is logged.
        if(code==20001||code==20005){
           initSDKLog();
        }

        Logger.d("登录失败"+code);
    }

    @Override
    public void onLogout() {
        // Clearing uid makes onShowUserinfo return early until the next login.
        uid="";
        sendCallback(CALLBACK_LOGOUT,"");
    }




    @Override
    public String GetServerResVersion() {
        // Builds newVersion plus "." plus packageCount, e.g. 1.2 and 3 give "1.2.3"; all three
        // version getters append the server's packageCount and dereference
        // mVersionManager.netApkVersion without a null check.
        return HotUpdateMgr.getInstance().mVersionManager.netApkVersion.newVersion + "." + HotUpdateMgr.getInstance().mVersionManager.netApkVersion.packageCount;
    }

    @Override
    public String GetLocalResVersion() {
        // CurAPKVersion is the value that ResUpdateSuccess updates.
        return ConfigInfo.CurAPKVersion + "." + HotUpdateMgr.getInstance().mVersionManager.netApkVersion.packageCount;
    }

    @Override
    public String GetInstallResVersion() {
        return ConfigInfo.PackageVersion + "." +
                HotUpdateMgr.getInstance().mVersionManager.netApkVersion.packageCount;
    }

    @Override
    public void ResUpdateSuccess(String version) {
        // The in-memory version is set first and WriteApkVersion is called after, so
        // GetLocalResVersion reflects the new version at once.
        ConfigInfo.CurAPKVersion = version;
        HotUpdateMgr.getInstance().mVersionManager.WriteApkVersion();
    }

    @Override
    public String GetResUpdateUrl() {
        return HotUpdateMgr.getInstance().mVersionManager.netApkVersion.resUrl;
    }

    @Override
    public int IsExternalNet() {
        return ConfigInfo.externalNet;
    }

    @Override
    public boolean IsSdk() {
        // True when ConfigInfo.SDKGameID is non-empty.
        return !ConfigInfo.SDKGameID.equals("");
    }
    @Override
    public String GetPid(){ return ConfigInfo.pId;}
    public String GetGid(){return ConfigInfo.SDKGameID;}
    public String opName(){ return ConfigInfo.opName;}
    @Override
    public String getPlatformID() {
        // No platform id is supplied; callers receive null.
        return null;
    }

    @Override
    public int isSpecialLoadSkin() {
        return 0;
    }


    @Override
    public String GetHotUpdateConfigUrl() {
        return ConfigInfo.VersionURL;
    }
    public boolean GetDebugState() {
        return ConfigInfo.isDebugState;
    }
    public String GetVersionConfig() {
        return ConfigInfo.versionConfig;
    }
    public String GetSversionConfig() {
        return ConfigInfo.serverlistUrl;
    }
    @Override
    public int IsSDKDevelopApk() {
        return 1;
    }

    public String GetDnsUrl() {
        return ConfigInfo.DnsUrl;
    }


    @Override
    public void ChangeScreen(String orientation) {
        // Matching is exact and case-sensitive, so any other value, including "portrait", leaves
        // the orientation unchanged; the sensor variants let the device turn between the two
        // portrait or the two landscape directions.
        if (orientation.equals("Portrait")) {
            Log.d("ChangeScreen", "切换竖屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (orientation.equals("Landscape")) {
            Log.d("ChangeScreen", "切换横屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void GetSession() {
        boolean canSecuritySession = ConfigInfo.canSecuritySession;
    }


    public void InitSecurityDevice()
    {
        boolean canSecuritySession = ConfigInfo.canSecuritySession;
    }

}
