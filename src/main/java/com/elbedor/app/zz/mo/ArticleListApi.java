/*
 * Points the shared list request at the article list endpoint and tells ZZListApi whether a reply
 * held any articles; paging and the request itself stay in the base class.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZListApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章列表，按分类分页
 */
public class ArticleListApi extends ZZListApi {
    @Override
    protected String getUrl() {
        return "/Api/Article/articleList";
    }

    @Override
    protected boolean isListOk(String body) {
        try {
            JSONObject data = new JSONObject(body);
            // getJSONArray throws when articleList is missing or is not an array, so the catch
            // below turns that into false, the same answer as an empty array.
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
