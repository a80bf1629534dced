package cn.elbedor.zzkit.zzapi;

import org.json.JSONException;

/**
 * 接口请求结果回调
 */
public interface ZZApiResult {
    /**
     * 请求成功；data 是返回数据对象的 JSON 文本，没有数据时为 "{}"
     */
    void succeed(String message, String data) throws JSONException;

    /**
     * 请求失败；reason 是服务器的状态码，网络失败为 -100，参数检查失败为 -99
     */
    void failed(int reason, String message);
}
