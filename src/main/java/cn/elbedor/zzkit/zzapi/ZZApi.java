/*
 * Sends form POSTs to ZZConfig.HOST plus the subclass's getUrl() and turns each reply into one
 * call on a ZZApiResult. request(Map) runs checkParameters first, then hands a RequestParams to
 * request(RequestParams), which posts through one AsyncHttpClient shared by every instance. A 2xx
 * reply goes to deliver, which parses the JSON envelope; any other reply or transport error
 * becomes failed(-100, ...).
 */
package cn.elbedor.zzkit.zzapi;

import android.util.Log;

import cn.elbedor.zzkit.ZZConfig;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 接口请求基类：向 ZZConfig.HOST + getUrl() 发送 POST 请求，
 * 返回 {"code":200,"message":"...","data":{...}}
 */
public abstract class ZZApi {
    private static final int CODE_SUCCESS = 200;
    private static final int CODE_NETWORK = -100;
    private static final String TAG = "ZZApi";
    /**
     * Static, so cancelRequest stops requests started through every subclass instance, not just
     * this one.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    protected abstract String getUrl();

    /**
     * 发送前的参数检查，返回 false 时不发送
     */
    public boolean checkParameters(Map<String, String> parameters, ZZApiResult callback) {
        // The default lets every request through; when an override returns false, request sends
        // nothing and calls no callback method itself.
        return true;
    }

    public void request(Map<String, String> params, ZZApiResult callback) {
        if (checkParameters(params, callback)) {
            request(new RequestParams(params), callback);
        }
    }

    public void request(RequestParams params, final ZZApiResult callback) {
        client.post(ZZConfig.HOST + getUrl(), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                deliver(body, callback);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                if (callback != null) {
                    // Without an exception the text falls back to the HTTP status, for example
                    // "HTTP 500".
                    callback.failed(CODE_NETWORK, error != null ? error.toString() : "HTTP " + statusCode);
                }
            }
        });
    }

    private static void deliver(String body, ZZApiResult callback) {
        if (callback == null) {
            return;
        }
        int code;
        String message;
        String data;
        try {
            JSONObject json = new JSONObject(body);
            // getInt throws when "code" is missing or not a number, so such bodies take the catch
            // branch just like non-JSON ones.
            code = json.getInt("code");
            message = json.optString("message", "");
            JSONObject payload = json.optJSONObject("data");
            // optJSONObject gives null when "data" is absent, null or not an object, so callers
            // then get "{}". Example: {"code":200,"message":"ok","data":[1]} ends in succeed("ok",
            // "{}").
            data = payload != null ? payload.toString() : "{}";
        } catch (JSONException e) {
            // A parse failure reports the raw body as its message, under the network code.
            callback.failed(CODE_NETWORK, body);
            return;
        }
        if (code != CODE_SUCCESS) {
            callback.failed(code, message);
            return;
        }
        // Anything succeed throws, including a JSONException from the caller's own parsing, is
        // only logged and never turns into a failed call.
        try {
            callback.succeed(message, data);
        } catch (Exception e) {
            Log.e(TAG, "succeed", e);
        }
    }

    /**
     * 取消所有正在进行的请求
     */
    public static void cancelRequest() {
        client.cancelAllRequests(true);
    }
}
