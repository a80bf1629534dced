/*
 * Deprecated list request using the same article search path and "articleList" check as
 * SearchArticleApi.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZListApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SearchTeamApi extends ZZListApi {
    @Override
    protected String getUrl() {
        return "/Api/Article/search";
    }

    /**
     * A missing key or malformed body throws JSONException, which is printed and returns false; an
     * empty "articleList" array also returns false.
     */
    @Override
    protected boolean isListOk(String body) {
        try {
            JSONObject data = new JSONObject(body);
            JSONArray array = data.getJSONArray("articleList");
            if (array != null && array.length() > 0) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }
}
