/*
 * All methods are static, and each call opens the same private preferences file, so any screen can
 * use them with any context. The current student is stored on its own key and also nested in the
 * parent as default_student. saveUserInfo and saveStudentInfo write both in one editor so they
 * stay in step. Reads build a new object from JSON each time, so changing a returned object stores
 * nothing until it is saved again.
 */
package com.valsazo.anbei.parent.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valsazo.anbei.parent.network.bean.StudentInfo;
import com.valsazo.anbei.parent.network.bean.UserInfo;

import java.math.BigDecimal;

/**
 * Keeps the logged-in parent (UserInfo), the current student, the login flag, the account, the
 * password hash and the clear password in SharedPreferences. Objects are stored as Gson JSON.
 */
public class UserInfoManager {

    private static final String PREFS_NAME = "user_info";
    private static final String KEY_USER = "user";
    private static final String KEY_STUDENT = "student";
    private static final String KEY_LOGIN = "is_login";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_PWD = "user_pwd";
    private static final String KEY_CLEAR_PWD = "clear_pwd";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The logged-in parent's id, or null when no user is stored.
     */
    public static String getUserId(Context context) {
        UserInfo user = getUserInfo(context);
        return user == null ? null : user.id;
    }

    /**
     * The stored parent, or null when none is stored.
     */
    public static UserInfo getUserInfo(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    /**
     * The current student, or null when there is none.
     */
    public static StudentInfo getStudentInfo(Context context) {
        String json = prefs(context).getString(KEY_STUDENT, null);
        return json == null ? null : new Gson().fromJson(json, StudentInfo.class);
    }

    /**
     * Stores the parent and makes its default_student the current student.
     */
    public static void saveUserInfo(Context context, UserInfo user) {
        Gson gson = new Gson();
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString(KEY_USER, gson.toJson(user));
        // A parent without a default student clears any student left from an earlier login, so
        // getStudentInfo then returns null.
        if (user.default_student != null) {
            editor.putString(KEY_STUDENT, gson.toJson(user.default_student));
        } else {
            editor.remove(KEY_STUDENT);
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new values.
        editor.apply();
    }

    /**
     * Takes the fields of an edited account into the stored parent, when it is the logged-in
     * parent's own account; any other account is not stored.
     */
    public static void updateUserInfo(Context context, UserInfo edited) {
        UserInfo user = getUserInfo(context);
        // Example: a stored id "7" and an edited id "8" change nothing. With no stored parent,
        // nothing is written either.
        if (user == null || user.id == null || !user.id.equals(edited.id)) {
            return;
        }
        // Only these five fields are copied; money, default_student and the rest keep their stored
        // values.
        user.photo = edited.photo;
        user.parent_name = edited.parent_name;
        user.relation = edited.relation;
        user.person_no = edited.person_no;
        user.account = edited.account;
        prefs(context).edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    /**
     * Replaces the current student (also as the stored parent's default_student).
     */
    public static void saveStudentInfo(Context context, StudentInfo student) {
        Gson gson = new Gson();
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString(KEY_STUDENT, gson.toJson(student));
        UserInfo user = getUserInfo(context);
        if (user != null) {
            // The parent's default_student is replaced as well, so a later getUserInfo agrees with
            // getStudentInfo.
            user.default_student = student;
            editor.putString(KEY_USER, gson.toJson(user));
        }
        editor.apply();
    }

    /**
     * Adds fee to (add true) or takes it from the stored balance.
     */
    public static void refreshUserMoney(Context context, double fee, boolean add) {
        UserInfo user = getUserInfo(context);
        if (user == null) {
            return;
        }
        // Going through Double.toString keeps the decimal digits as printed. For example, 0.1 plus
        // 0.2 gives 0.3 rather than 0.30000000000000004.
        BigDecimal money = new BigDecimal(Double.toString(user.money));
        BigDecimal change = new BigDecimal(Double.toString(fee));
        // With add false the fee is subtracted with no floor, so the balance can go below zero.
        user.money = (add ? money.add(change) : money.subtract(change)).doubleValue();
        prefs(context).edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public static boolean isLogin(Context context) {
        // Defaults to false, so a first launch counts as logged out.
        return prefs(context).getBoolean(KEY_LOGIN, false);
    }

    public static void setLoginStatus(Context context, boolean login) {
        prefs(context).edit().putBoolean(KEY_LOGIN, login).apply();
    }

    public static String getUserName(Context context) {
        // Returns an empty string when nothing is stored, and also after a null was set, since
        // putString with null removes the key.
        return prefs(context).getString(KEY_USER_NAME, "");
    }

    public static void setUserName(Context context, String userName) {
        prefs(context).edit().putString(KEY_USER_NAME, userName).apply();
    }

    /**
     * The password hash that is sent to the server.
     */
    public static String getUserPwd(Context context) {
        return prefs(context).getString(KEY_USER_PWD, "");
    }

    public static void setUserPwd(Context context, String pwd) {
        prefs(context).edit().putString(KEY_USER_PWD, pwd).apply();
    }

    /**
     * The clear password, used to fill the login form.
     */
    public static String getClearPwd(Context context) {
        return prefs(context).getString(KEY_CLEAR_PWD, "");
    }

    public static void setClearPwd(Context context, String pwd) {
        prefs(context).edit().putString(KEY_CLEAR_PWD, pwd).apply();
    }
}
