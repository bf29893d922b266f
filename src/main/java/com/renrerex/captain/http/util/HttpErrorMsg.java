/*
 * Maps message keys, mostly error codes plus one success key, to fixed Chinese texts for display.
 * The table is filled once in the constructor and only read afterwards through getErrorMsg, so
 * each instance holds its own copy of the same entries.
 */
package com.renrerex.captain.http.util;

import java.util.HashMap;

public class HttpErrorMsg {
    /**
     * Keyed by the exact lowercase key string; a later put with the same key would replace the
     * earlier text.
     */
    private HashMap<String,String> errorMsg = new HashMap<>();

    public HttpErrorMsg(){
        errorMsg.put("login_password_error","密码错误，请重新再试，或者找回密码");
        errorMsg.put("login_account_or_password_error","登录错误，请确认用户名和密码");
        errorMsg.put("role_group_not_exist","用户组不存在");
        errorMsg.put("user_not_login","用户未登录");
        errorMsg.put("user_mobile_exist","用户手机已经存在");
        errorMsg.put("mobile_format_error","手机格式错误");
        errorMsg.put("invalid_api_request","非法api请求");
        errorMsg.put("send_sms_failed","发送短信失败");
        errorMsg.put("send_sms_success","发送短信成功");
        errorMsg.put("invitation_code_has_used","验证码已被使用");
        errorMsg.put("validate_code_error","验证码错误");
        errorMsg.put("incomplete_paramters","请求参数不完整");
        errorMsg.put("customer_create_exist","客户信息已存在");
        errorMsg.put("internal_error","内部错误");

        errorMsg.put("reservation_is_full", "预约已满");
        errorMsg.put("user_has_reserved", "用户已经预约");
        errorMsg.put("reservation_has_cancelled", "预约已被取消");
        errorMsg.put("cannot_find_valid_reservation", "未能找到有效订单");
        errorMsg.put("reservation_has_confirmed", "预约已经签到");
        errorMsg.put("reservation_not_confirmed", "预约未被确认");
        errorMsg.put("reservation_not_exist", "预约不存在");
        errorMsg.put("sharing_not_exist", "分享不存在");
        errorMsg.put("user_has_exist", "用户已存在");
        errorMsg.put("invite_code_not_exist", "邀请码不存在");
        errorMsg.put("invite_code_has_been_used", "邀请码已被使用");
        errorMsg.put("you_can_only_reserve_one_per_day", "每天只能预约一个");
        errorMsg.put("seller_not_actived", "店长账户未激活");
        errorMsg.put("reservation_date_is_not", "未到签到时间");



    }

    /**
     * Returns null for any key not in the table, including a null key, which HashMap accepts for
     * lookup; callers need their own fallback text for that case.
     */
    public String getErrorMsg(String msg){
        return errorMsg.get(msg);
    }
}
