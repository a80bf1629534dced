/*
 * Adds page and pageSize to each request of a paged list and keeps the page to ask for next.
 * refresh restarts at page 1 and loadMore reuses nextPage. The page only moves on after a reply
 * that isListOk accepts, so the next loadMore asks for an empty page again.
 */
package cn.elbedor.zzkit.zzapi;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * 分页列表接口：发送 page（从 1 开始）和 pageSize，
 * 只有在返回的列表不为空时才前进到下一页
 */
public abstract class ZZListApi extends ZZApi {
    /**
     * 1-based page number that the next request sends.
     */
    private int nextPage = 1;
    private int pageSize = 10;
    private boolean update;

    /**
     * 返回数据中的列表是否不为空
     */
    protected abstract boolean isListOk(String data);

    public void refresh(Map<String, String> params, ZZApiResult callback) {
        // Set when the call is made, not when its reply arrives, so isUpdate tells the kind of the
        // latest call.
        update = true;
        nextPage = 1;
        send(params, callback);
    }

    public void loadMore(Map<String, String> params, ZZApiResult callback) {
        update = false;
        send(params, callback);
    }

    /**
     * 上一次请求是否为刷新
     */
    public boolean isUpdate() {
        return update;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private void send(Map<String, String> params, final ZZApiResult callback) {
        // Captured so that the reply advances from the page it asked for: a non-empty reply to
        // page 3 sets nextPage to 4, and an empty one leaves it at 3.
        final int page = nextPage;
        // Copied so the caller's map is not changed; params must not be null.
        Map<String, String> map = new HashMap<>(params);
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        request(map, new ZZApiResult() {
            @Override
            public void succeed(String message, String data) throws JSONException {
                if (isListOk(data)) {
                    nextPage = page + 1;
                }
                if (callback != null) {
                    callback.succeed(message, data);
                }
            }

            @Override
            public void failed(int reason, String message) {
                if (callback != null) {
                    callback.failed(reason, message);
                }
            }
        });
    }
}
