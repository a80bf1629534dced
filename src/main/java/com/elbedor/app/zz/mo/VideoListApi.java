/*
 * Points the shared list request at the live list endpoint and reports to ZZListApi whether a page
 * held any lives or videos.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZListApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lives (isVideo 0) or recorded videos (isVideo 1), with the focus live on a refresh.
 */
public class VideoListApi extends ZZListApi {
    @Override
    protected String getUrl() {
        return "/Api/Live/liveList";
    }

    @Override
    protected boolean isListOk(String body) {
        try {
            JSONObject data = new JSONObject(body);
            // Only liveList is checked, so a reply whose liveList is empty counts as an empty
            // page, whatever else the reply holds.
            JSONArray array = data.getJSONArray("liveList");
            if (array != null && array.length() > 0) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
