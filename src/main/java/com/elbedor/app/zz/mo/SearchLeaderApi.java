/*
 * Paged leader search; a page counts only when the body has a non-empty "leaderList" array.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZListApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchLeaderApi extends ZZListApi {
    @Override
    protected String getUrl() {
        return "/Api/Leader/search";
    }

    /**
     * A missing key or unparsable body throws JSONException, which is printed and gives false;
     * {"leaderList":[]} also gives false.
     */
    @Override
    protected boolean isListOk(String body) {
        try {
            JSONObject data = new JSONObject(body);
            JSONArray array = data.getJSONArray("leaderList");
            if (array != null && array.length() > 0) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
