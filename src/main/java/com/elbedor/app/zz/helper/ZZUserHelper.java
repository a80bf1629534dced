/*
 * Persists the logged-in user's profile in a private SharedPreferences file named user and reads
 * it back. write stores the ZZUser fields under fixed keys, read rebuilds a ZZUser from those keys
 * with defaults for missing ones, and clear wipes the file. The stored token drives isLogin and is
 * attached to requests by ZZDeviceHelper. isLogin becomes true only after a non-empty token has
 * been written.
 */
package com.elbedor.app.zz.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.elbedor.app.zz.bean.ZZUser;

/**
 * 有关用户信息的帮助类
 */
public class ZZUserHelper {
    /**
     * These preference keys are shared by write and read, so renaming one leaves earlier stored
     * values unreadable under the new key. The group field is stored under KEY_SYSTEM.
     */
    private static final String KEY_AVATAR = "avatar", KEY_PHONE = "mobile", KEY_TOKEN = "token", KEY_USER_ID = "userId"
            , KEY_SEX = "sex", KEY_PASSWORD = "password", KEY_USERNAME = "username", KEY_LEVEL = "level", KEY_STATUS = "status", KEY_SYSTEM = "group", KEY_PROVINCE = "province", KEY_CITY = "city", KEY_AREA = "area"
            , KEY_COMPANY_NAME = "companyName", KEY_COMPANY_ID = "companyId", KEY_ACHIEVEMENT = "achievement", KEY_CONTACT = "contact", KEY_DESCRIPTION = "description"
            , KEY_EMAIL = "email";
    private static final String SHARE_NAME = "user";


    //禁止实例化
    private ZZUserHelper() {
    }

    @SuppressLint("CommitPrefEdits")
    public static void write(Context context, ZZUser user) {
        // A null user writes nothing and leaves earlier values in place.
        if (user != null) {
            SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = null;
            if (sp != null)
                editor = sp.edit();
            if (editor != null) {
                editor.putString(KEY_AVATAR, user.getAvatar());
                editor.putString(KEY_PHONE, user.getMobile());
                editor.putString(KEY_TOKEN, user.getToken());
                editor.putInt(KEY_USER_ID, user.getUserId());
                editor.putInt(KEY_SEX, user.getSex());
                editor.putString(KEY_PROVINCE, user.getProvince());
                editor.putString(KEY_CITY, user.getCity());
                editor.putString(KEY_AREA, user.getArea());
                editor.putString(KEY_EMAIL, user.getEmail());
                editor.putString(KEY_PASSWORD, user.getPassword());
                editor.putString(KEY_USERNAME, user.getUsername());
                editor.putInt(KEY_LEVEL, user.getLevel());
                editor.putInt(KEY_STATUS, user.getStatus());
                editor.putString(KEY_SYSTEM, user.getGroup());
                editor.putString(KEY_COMPANY_NAME, user.getCompanyName());
                editor.putInt(KEY_COMPANY_ID, user.getCompanyId());
                editor.putString(KEY_ACHIEVEMENT, user.getAchievement());
                editor.putString(KEY_CONTACT, user.getContact());
                editor.putString(KEY_DESCRIPTION, user.getDescription());
                // commit writes synchronously on the calling thread, so the values are persisted
                // by the time write returns.
                editor.commit();
            }
        }
    }

    /**
     * Hands out an editor on the same file; nothing is saved until the caller commits or applies
     * it.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = null;
        if (sp != null)
            editor = sp.edit();
        return editor;
    }

    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = null;
        if (sp != null)
            editor = sp.edit();
        if (editor != null) {
            // Removes every key in the user file, so afterwards read returns defaults and isLogin
            // is false.
            editor.clear();
            editor.commit();
        }
    }

    public static ZZUser read(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        ZZUser user = null;
        if (sp != null) {
            user = new ZZUser();
            // Missing keys fall back to empty strings and zero, so a never-written file yields a
            // user with empty text fields and zero numbers.
            user.setAvatar(sp.getString(KEY_AVATAR, ""));
            user.setMobile(sp.getString(KEY_PHONE, ""));
            user.setToken(sp.getString(KEY_TOKEN, ""));
            user.setUserId(sp.getInt(KEY_USER_ID, 0));
            user.setArea(sp.getString(KEY_AREA, ""));
            user.setCity(sp.getString(KEY_CITY, ""));
            user.setEmail(sp.getString(KEY_EMAIL, ""));
            user.setLevel(sp.getInt(KEY_LEVEL, 0));
            user.setPassword(sp.getString(KEY_PASSWORD, ""));
            user.setProvince(sp.getString(KEY_PROVINCE, ""));
            user.setSex(sp.getInt(KEY_SEX, 0));
            user.setStatus(sp.getInt(KEY_STATUS, 0));
            user.setUsername(sp.getString(KEY_USERNAME, ""));
            user.setGroup(sp.getString(KEY_SYSTEM, ""));
            // The stored company name is read back through setName.
            user.setName(sp.getString(KEY_COMPANY_NAME, ""));
            // The company id alone defaults to -1 rather than 0 when absent.
            user.setCompanyId(sp.getInt(KEY_COMPANY_ID, -1));
            user.setAchievement(sp.getString(KEY_ACHIEVEMENT, ""));
            user.setContact(sp.getString(KEY_CONTACT, ""));
            user.setDescription(sp.getString(KEY_DESCRIPTION, ""));
        }
        return user;
    }

    public static boolean isLogin(Context context) {
        String token = getToken(context);
        // A null token from a null context and an empty token both count as logged out.
        return token != null && token.length() > 0;
    }

    public static String getToken(Context context) {
        // This stays null only for a null context; otherwise an absent token reads as an empty
        // string.
        String token = null;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
            if (sp != null)
                token = sp.getString(KEY_TOKEN, "");
        }
        return token;
    }

    public static int getUserId(Context context) {
        // Zero is returned both for a null context and when no id has been stored.
        int id = 0;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
            if (sp != null)
                id = sp.getInt(KEY_USER_ID, 0);
        }
        return id;
    }
}
