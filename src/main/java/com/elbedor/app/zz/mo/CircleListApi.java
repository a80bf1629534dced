/*
 * Points the shared list request at the circle list endpoint and reports to ZZListApi whether the
 * reply's quanList has any entries.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZListApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子列表
 */
public class CircleListApi extends ZZListApi {
    @Override
    protected String getUrl() {
        return "/Api/Quan/quanList";
    }

    @Override
    protected boolean isListOk(String body) {
        try {
            JSONObject data = new JSONObject(body);
            // A missing or non-array quanList throws JSONException and ends in return false below.
            JSONArray array = data.getJSONArray("quanList");
            if (array != null && array.length() > 0) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
