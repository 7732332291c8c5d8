/*
 * Persists the SDK's session and account state as JSON or plain strings through the app's
 * SharedPreferences wrapper, and rebuilds it on demand. Login writes a token and a LoginInfoBean,
 * which later updates such as password reset, phone binding and upgrade read, modify and save
 * back; logout paths clear the same keys. Other keys hold the float panel config, role info and
 * its backup, device and advertising ids, a capped list of recent login accounts, per-user
 * failed-login records, pay counters and an accumulated event-name string. Readers swallow parse
 * errors and fall back to null, an empty value or a fresh object.
 */
package com.app.hw.utils;

import android.text.TextUtils;

import com.app.hw.commom.CommonInit;
import com.app.hw.entity.CountBean;
import com.app.hw.entity.LoginBean;
import com.app.hw.entity.LoginErrorBean;
import com.app.hw.entity.LoginInfoBean;
import com.app.hw.entity.RoleBean;
import com.app.hw.entity.UserDetailsBean;
import com.app.hw.entity.bean.SDKInitBean;
import com.app.hw.http.util.SDKUtils;
import com.app.hw.http.util.SignUtils;
import com.app.hw.shared.SharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OperateUtil {

    /**
     * Returns null when nothing is stored or the JSON fails to parse, so callers must check the
     * result.
     */
    public static LoginInfoBean getLoginUserInfo() {
        String json = SharedPreferences.getString("login_user_info_json", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, LoginInfoBean.class);
            } catch (Throwable e) {

            }
        }
        return null;
    }

    private static void saveLoginUserInfo(LoginInfoBean login) {
        if (login == null) {
            return;
        }
        SharedPreferences.saveString("login_user_info_json", new Gson().toJson(login));
    }

    /**
     * An empty string makes getLoginUserInfo return null, the same as never having logged in.
     */
    private static void deleteLoginUserInfo() {
        SharedPreferences.saveString("login_user_info_json", "");
    }

    /**
     * Null for absent or unreadable JSON; LoginCallBackUtils.showBall treats null as "do not show
     * the ball".
     */
    public static SDKInitBean.FloatPanel getFloatPanel() {
        String json = SharedPreferences.getString("float_panel_json", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, SDKInitBean.FloatPanel.class);
            } catch (Throwable e) {

            }
        }
        return null;
    }

    public static void saveFloatPanel(SDKInitBean.FloatPanel floatPanel) {
        if (floatPanel == null) {
            return;
        }
        SharedPreferences.saveString("float_panel_json", new Gson().toJson(floatPanel));
    }

    public static void saveGameRoleInfoBk(RoleBean roleInfo) {
        if (roleInfo == null) {
            return;
        }
        SharedPreferences.saveString("login_game_info_json_bk", new Gson().toJson(roleInfo));
    }

    public static void saveRoleInfo(RoleBean roleInfo) {
        if (roleInfo == null) {
            return;
        }
        SharedPreferences.saveString("login_game_info_json", new Gson().toJson(roleInfo));
    }

    /**
     * Never returns null: an absent or unparsable value yields a new empty RoleBean.
     */
    public static RoleBean getRoleInfo() {
        String json = SharedPreferences.getString("login_game_info_json", "");
        if (TextUtils.isEmpty(json)) {
            return new RoleBean();
        }
        try {
            return new Gson().fromJson(json, RoleBean.class);
        } catch (Throwable e) {
        }
        return new RoleBean();
    }

    /**
     * Writes the JSON of an empty RoleBean rather than an empty string, so the backup key holds
     * parsable role JSON after this call.
     */
    public static void clearGameRoleInfoBK() {
        RoleBean roleBean = new RoleBean();
        SharedPreferences.saveString("login_game_info_json_bk", new Gson().toJson(roleBean));
    }

    /**
     * The first call creates a random UUID with the current time appended and persists it under
     * device_id. It then returns the MD5 of that value, so the result stays the same across calls
     * until that key is cleared.
     */
    public static String getAppEquip() {
        String uuid = SharedPreferences.getString("device_id");
        if (TextUtils.isEmpty(uuid)) {
            uuid = "" + UUID.randomUUID() + System.currentTimeMillis();
            SharedPreferences.saveString("device_id", uuid);
        }
        return SignUtils.MD5(uuid);
    }

    /**
     * Marks the session logged in and enables auto-login before persisting. The token goes to its
     * own key, and the rest of the LoginBean is copied into a LoginInfoBean by syncLogin.
     */
    public static void loginSuccess(LoginBean login) {
        if (login == null) {
            return;
        }
        CommonInit.isLoginSuccess = true;
        SDKUtils.setAutoLogin(true);
        saveToken(login.getToken());
        LoginInfoBean loginInfo = new LoginInfoBean();
        loginInfo.syncLogin(login);
        saveLoginUserInfo(loginInfo);
    }

    private static void saveToken(String token) {
        SharedPreferences.saveString("vt_token", token);
    }

    public static String getToken() {
        return SharedPreferences.getString("vt_token", "");
    }

    public static void deleteLoginUser() {
        SharedPreferences.saveString("user_info_detail_json", "");
        deleteLoginUserInfo();
    }

    /**
     * A blank token keeps the stored one, and the new password is kept in login_code. When no user
     * is stored, only the token is saved.
     */
    public static void resetPwdSuccess(String pwd, String token) {
        if (!TextUtils.isEmpty(token)) {
            saveToken(token);
        }
        LoginInfoBean loginInfo = getLoginUserInfo();
        if (loginInfo != null) {
            loginInfo.setLogin_code(pwd);
            if (!TextUtils.isEmpty(token)) {
                loginInfo.setToken(token);
            }
            saveLoginUserInfo(loginInfo);
        }
    }

    /**
     * Has no effect when no user is stored.
     */
    public static void bindPhone(String phone) {
        LoginInfoBean loginInfo = getLoginUserInfo();
        if (loginInfo != null) {
            loginInfo.setBind_mobile(phone);
            saveLoginUserInfo(loginInfo);
        }
    }

    /**
     * Blank ids are ignored, so an existing stored id is never overwritten with an empty value.
     */
    public static void saveDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        SharedPreferences.saveString("device_id_2", deviceId);
    }

    public static String getDeviceId() {
        String deviceId = "";
        try {
            deviceId = SharedPreferences.getString("device_id_2", "");
        } catch (Exception e) {

        }
        return deviceId;
    }

    /**
     * Blank values are skipped, which keeps any earlier id.
     */
    public static void saveGPSAdid(String gps) {
        if (TextUtils.isEmpty(gps)) {
            return;
        }
        SharedPreferences.saveString("gps_adid", gps);
    }

    public static void saveFirebaseGPSAdid(String gps) {
        if (TextUtils.isEmpty(gps)) {
            return;
        }
        SharedPreferences.saveString("filebase_gps_adid", gps);
    }

    public static String getGPSAdid() {
        String gps = "";
        try {
            gps = SharedPreferences.getString("gps_adid", "");
        } catch (Exception e) {

        }
        return gps;
    }

    public static String getFirebaseGPSAdid() {
        String gps = "";
        try {
            gps = SharedPreferences.getString("filebase_gps_adid", "");
        } catch (Exception e) {

        }
        return gps;
    }

    /**
     * Clears the stored user and detail JSON first, so the upgraded account's login fully replaces
     * the old one; loginSuccess then saves the token and user info.
     */
    public static void upgradeAccount(LoginBean loginBean) {
        if (loginBean == null) {
            return;
        }
        OperateUtil.deleteLoginUser();
        saveToken(loginBean.getToken());
        OperateUtil.loginSuccess(loginBean);
    }

    public static void saveUserDetail(UserDetailsBean detailsBean) {
        if (detailsBean == null) {
            return;
        }
        SharedPreferences.saveString("user_info_detail_json", new Gson().toJson(detailsBean));
    }

    /**
     * Keeps one record per entry as judged by LoginErrorBean equality. A matching record is
     * removed and the new one appended, so it holds the latest values and moves to the end.
     * Unparsable stored JSON leaves the store unchanged.
     */
    public static void saveErrorLoginCountHistory(LoginErrorBean errorBean) {
        String json = SharedPreferences.getString("error_account_login_json", "");
        if (TextUtils.isEmpty(json)) {
            List<LoginErrorBean> list = new ArrayList<>();
            list.add(errorBean);
            SharedPreferences.saveString("error_account_login_json", new Gson().toJson(list));
        } else {
            try {
                List<LoginErrorBean> list = new Gson().fromJson(json, new TypeToken<List<LoginErrorBean>>() {
                }.getType());
                if (!list.contains(errorBean)) {
                    list.add(errorBean);
                } else {
                    list.remove(errorBean);
                    list.add(errorBean);
                }
                SharedPreferences.saveString("error_account_login_json", new Gson().toJson(list));
            } catch (JsonSyntaxException e) {
            }
        }
    }

    /**
     * Scans the stored list for the first record whose user name equals the argument. Returns null
     * when the store is empty, unparsable or has no match.
     */
    public static LoginErrorBean getErrorLoginBean(String userName) {
        String json = SharedPreferences.getString("error_account_login_json", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                List<LoginErrorBean> list = new Gson().fromJson(json, new TypeToken<List<LoginErrorBean>>() {
                }.getType());
                for (LoginErrorBean l : list) {
                    if (TextUtils.equals(l.getUserName(), userName)) {
                        return l;
                    }
                }
            } catch (JsonSyntaxException e) {
            }
        }
        return null;
    }

    /**
     * Keeps at most three recent accounts, each a string keyed by the text before its first comma.
     * A known key is moved to the end with the new string. A new key is appended, dropping the
     * oldest entry first when three are already stored. Example: [a,1 | b,2 | c,3] plus "d,4"
     * gives [b,2 | c,3 | d,4], and then "b,9" gives [c,3 | d,4 | b,9].
     */
    public static void saveLoginEmail(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        List<String> list = OperateUtil.getLoginEmail();
        if (list != null) {
            boolean issamecount = false;
            int location = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).split(",")[0].equals(account.split(",")[0])) {
                    issamecount = true;
                    location = i;
                    break;
                }
            }
            if (issamecount) {
                list.remove(location);
                list.add(account);
            } else {
                if (list.size() < 3) {
                    list.add(account);
                } else {
                    list.remove(0);
                    list.add(account);
                }
            }
        } else {
            list = new ArrayList<>();
            list.add(account);
        }
        SharedPreferences.saveString("login_email_info_json", new Gson().toJson(list));
    }

    /**
     * Unlike save and update, this matches the whole string, not just the part before the comma.
     */
    public static void deleteLoginEmail(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        List<String> list = OperateUtil.getLoginEmail();
        if (list == null || list.size() == 0) {
            return;
        }
        if (list.contains(account)) {
            list.remove(account);
        }
        SharedPreferences.saveString("login_email_info_json", new Gson().toJson(list));
    }

    /**
     * Replaces the first entry with the same key before the comma and moves it to the end. With no
     * match, the list is saved back unchanged.
     */
    public static void updateLoginEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        List<String> list = OperateUtil.getLoginEmail();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).split(",")[0].equals(email.split(",")[0])) {
                list.remove(i);
                list.add(email);
                break;
            }
        }
        SharedPreferences.saveString("login_email_info_json", new Gson().toJson(list));
    }

    /**
     * Returns an empty list when nothing is stored or parsing throws.
     */
    public static List<String> getLoginEmail() {
        List<String> list = new ArrayList<>();
        String json = SharedPreferences.getString("login_email_info_json", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                list = new Gson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
                return list;
            } catch (Throwable e) {
                return list;
            }
        }
        return list;
    }

    /**
     * Clears show_validate on the stored record, then saveErrorLoginCountHistory replaces that
     * record and moves it to the end.
     */
    public static void updateErrorLoginBean(String userName) {
        LoginErrorBean loginErrorBean = getErrorLoginBean(userName);
        if (loginErrorBean != null) {
            loginErrorBean.setShow_validate(0);
            OperateUtil.saveErrorLoginCountHistory(loginErrorBean);
        }
    }

    /**
     * Appends the name and a semicolon to the stored string without checking for duplicates:
     * saving "a" then "b" stores "a;b;".
     */
    public static void saveActiveEventName(String name) {
        if (!TextUtils.isEmpty(name)) {
            name = name + ";";
            String str = getActiveEventName() + name;
            SharedPreferences.saveString("active_event", str);
        }
    }

    public static String getActiveEventName() {
        return SharedPreferences.getString("active_event", "");
    }

    ///////////////////////////////////////////////////
    // 账号充值记录
    ///////////////////////////////////////////////////

    public static void savePayCount() {
        // Counts payments per logged-in user id in a JSON list; nothing is recorded when no user
        // is stored. An existing counter is found again via getAccountPayCount, incremented, and
        // the old entry replaced at the end. For example, a stored count of 2 becomes 3, and a
        // user with no entry starts at 1.
        String json = SharedPreferences.getString("account_pay_count_json", "");
        CountBean countBean;
        if (TextUtils.isEmpty(json)) {
            if (OperateUtil.getLoginUserInfo() != null) {
                countBean = new CountBean();
                countBean.setAccount(OperateUtil.getLoginUserInfo().getUser_id());
                countBean.setCount(1);
                List<CountBean> list = new ArrayList<>();
                list.add(countBean);
                SharedPreferences.saveString("account_pay_count_json", new Gson().toJson(list));
            }
        } else {
            if (OperateUtil.getLoginUserInfo() != null) {
                try {
                    List<CountBean> list = new Gson().fromJson(json, new TypeToken<List<CountBean>>() {
                    }.getType());
                    countBean = new CountBean();
                    countBean.setAccount(OperateUtil.getLoginUserInfo().getUser_id());
                    if (!list.contains(countBean)) {
                        countBean.setCount(1);
                    } else {
                        CountBean countBean1 = getAccountPayCount(countBean.getAccount());
                        if (countBean1 != null) {
                            countBean.setCount(countBean1.getCount() + 1);
                        }
                        list.remove(countBean1);
                    }
                    list.add(countBean);
                    SharedPreferences.saveString("account_pay_count_json", new Gson().toJson(list));
                } catch (JsonSyntaxException e) {
                }
            }
        }
    }

    /**
     * Null when nothing is stored, the JSON is unparsable, or no entry has this account id.
     */
    public static CountBean getAccountPayCount(String accountId) {
        String json = SharedPreferences.getString("account_pay_count_json", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                List<CountBean> list = new Gson().fromJson(json, new TypeToken<List<CountBean>>() {
                }.getType());
                for (CountBean l : list) {
                    if (TextUtils.equals(l.getAccount(), accountId)) {
                        return l;
                    }
                }
            } catch (JsonSyntaxException e) {
            }
        }
        return null;
    }

    /**
     * True only when a user is stored and its upgraded field is 0; false when no user is stored.
     */
    public static boolean isUpgrade() {
        LoginInfoBean loginBean = getLoginUserInfo();
        if (loginBean != null) {
            return loginBean.getUpgraded() == 0;
        }
        return false;
    }


}
