/*
 * Deprecated list request for interviews; a page counts only when the body holds a non-empty
 * "interviewList" array.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZListApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class InterviewListApi extends ZZListApi {
    /**
     * A missing key, non-array value or unparsable body throws JSONException, which is printed and
     * yields false; {"interviewList":[]} also yields false.
     */
    @Override
    protected boolean isListOk(String body) {
        try {
            JSONObject data = new JSONObject(body);
            JSONArray array = data.getJSONArray("interviewList");
            return array != null && array.length() > 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected String getUrl() {
        return "/Api/Interview/interviewList";
    }
}
