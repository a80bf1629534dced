/*
 * Validates the input of the login, change-password, reset-password and registration forms before
 * any request is sent. Each static method tests its fields in a fixed order, shows a toast for
 * only the first rule that fails, and returns true only when every rule passes, so callers send a
 * request only on true.
 */
package com.elbedor.app.zz.activity.login;

import android.content.Context;

import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;

/**
 * <p>Title: ParamsCheck </p>
 * Description：参数格式及完整性检查
 */
public class ParamsCheck {

    /***
     *  登录参数检查
     */
    public static boolean checkLoginParams(Context context, String username, String password) {
        // The flag stays false unless the final else is reached, because every failing branch only
        // shows a toast.
        boolean canLogin = false;
        // Order matters here: an empty account is reported before the mobile-format check, and the
        // password is checked only once the account is a valid mobile number.
        if (ZZValidator.isEmpty(username)) {
            ZZUtil.showToast(context, "请输入账户");
        } else if (!ZZValidator.checkMobile(username)) {
            ZZUtil.showToast(context, "请输入正确的手机号");
        }else if (ZZValidator.isEmpty(password) || password.length()<5 || password.length()>16) {
            // The length bound is inclusive, so 5 to 16 characters pass: "abcd" (4 characters)
            // fails, "abcde" (5) passes, and a 17-character string fails with this toast.
            ZZUtil.showToast(context, "请输入密码（5-16位)");
        } else {
            canLogin = true;
        }
        return canLogin;
    }

    /***
     * 修改密码参数检查
     */
    public static boolean checkChangePasswordParams(Context context, String oldPwd, String newPwd, String repeatPwd) {
        boolean canChange = false;
        // The old password is only checked for being non-empty and its length is not limited.
        // newPwd is null-checked before its length is read, so the later equals call is never made
        // on null.
        if (ZZValidator.isEmpty(oldPwd)) {
            ZZUtil.showToast(context, "请输入旧密码");
        }else if (newPwd==null || newPwd.length()<5 || newPwd.length()>16) {
            ZZUtil.showToast(context, "请输入新的密码(5-16位)");
        } else if (!newPwd.equals(repeatPwd)) {
            ZZUtil.showToast(context, "两次输入的密码不一致");
        } else {
            canChange = true;
        }
        return canChange;
    }

    /***
     * 重置密码参数检查
     */
    public static boolean checkResetPasswordParams(Context context, String mobile, String code, String pwd,String rePwd) {
        boolean canChange = false;
        if (ZZValidator.isEmpty(mobile)) {
            ZZUtil.showToast(context, "请输入注册时用的手机号");
        }else if (!ZZValidator.checkMobile(mobile)) {
            ZZUtil.showToast(context, "请输入正确的手机号");
        } else if (ZZValidator.isEmpty(code)) {
            ZZUtil.showToast(context, "请输入验证码");
        } else if (pwd==null || pwd.length()<5 || pwd.length()>16) {
            ZZUtil.showToast(context, "请输入密码（5-16位）");
        } else if (!pwd.equals(rePwd)) {
            ZZUtil.showToast(context, "两次输入的密码不一致");
        } else {
            canChange = true;
        }
        return canChange;
    }

    /***
     * 注册参数检查
     */
    public static boolean checkRegisterParams(Context context, boolean checked, String mobile, String code, String pwd, String rePwd) {
        boolean canChange = false;
        // The agreement checkbox is checked first, so an unticked box hides every field error. An
        // empty confirmation gets the same mismatch toast as a different one, and rePwd is only
        // dereferenced after that empty check.
        if (!checked) {
            ZZUtil.showToast(context, "请阅读并同意\"直销客\"用户协议");
        } else if (ZZValidator.isEmpty(mobile)) {
            ZZUtil.showToast(context, "请输入手机号");
        }else if (!ZZValidator.checkMobile(mobile)) {
            ZZUtil.showToast(context, "请输入正确的手机号");
        } else if (ZZValidator.isEmpty(code)) {
            ZZUtil.showToast(context, "请输入验证码");
        } else if (pwd==null || pwd.length()<5 || pwd.length()>16) {
            ZZUtil.showToast(context, "请输入密码（5-16位）");
        } else if (ZZValidator.isEmpty(rePwd)) {
            ZZUtil.showToast(context, "两次输入的密码不一致");
        } else if (!rePwd.equals(pwd)) {
            ZZUtil.showToast(context, "两次输入的密码不一致");
        } else {
            canChange = true;
        }
        return canChange;
    }
}
