/*
 * Runs ZZApi and ZZListApi against the stub server from ServerTest and reads what reaches one
 * shared callback. call clears the answers, starts a request, waits until the callback has added
 * an entry and returns the first one, so each assertion sees one reply. A success is recorded as
 * the data's list array and a failure as the reason and message joined by a space.
 */
package cn.elbedor.zzkit.zzapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.elbedor.zzkit.ZZConfig;

import com.elbedor.app.zz.ServerTest;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** ZZApi's failure paths and ZZListApi's paging against the stub server. */
public class ZZApiTest extends ServerTest {
    private final List<String> answers = new ArrayList<>();
    private final ZZApiResult record = new ZZApiResult() {
        @Override
        public void succeed(String message, String data) throws JSONException {
            answers.add(new JSONObject(data).getJSONArray("list").toString());
            // The answer is added before the throw, so it is kept even though succeed fails.
            throw new JSONException("a throwing callback is only logged");
        }

        @Override
        public void failed(int reason, String message) {
            answers.add(reason + " " + message);
        }
    };

    private String call(Runnable request) {
        answers.clear();
        request.run();
        waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }

    private static ZZApi api(final String url) {
        return new ZZApi() {
            @Override
            protected String getUrl() {
                return url;
            }
        };
    }

    @Test
    public void failuresReachTheCallback() {
        String host = ZZConfig.HOST;
        // Port 1 on localhost gives a failed connection, which must reach failed with reason -100.
        ZZConfig.HOST = "http://127.0.0.1:1";
        try {
            assertTrue(call(() -> api("/Api/User/login").request(Collections.emptyMap(), record)).startsWith("-100 "));
        } finally {
            // Restored in finally, so the next assertion and later tests reach the stub server
            // again.
            ZZConfig.HOST = host;
        }
        // The stub server rejects an empty login with code 201, and that also goes to failed, not
        // succeed.
        assertEquals("201 account不能为空", call(() -> api("/Api/User/login").request(Collections.emptyMap(), record)));
    }

    @Test
    public void listPagesAdvanceOnlyOnNonEmptyPages() {
        // Synchronized because the route reads the list while the test thread appends 11 to it
        // below.
        List<Integer> all = Collections.synchronizedList(new ArrayList<>());
        for (int i = 1; i <= 10; i++) all.add(i);
        server.route("/test/list", c -> Collections.singletonMap("list", c.page(all)));
        ZZListApi list = new ZZListApi() {
            @Override
            protected String getUrl() {
                return "/test/list";
            }

            @Override
            protected boolean isListOk(String data) {
                // Any body holding an empty array counts as an empty page.
                return !data.contains("[]");
            }
        };
        list.setPageSize(5);

        assertEquals("[1,2,3,4,5]", call(() -> list.refresh(Collections.emptyMap(), record)));
        // refresh asked for page 1; isUpdate is true only after a refresh, and the loadMore below
        // clears it.
        assertTrue(list.isUpdate());
        assertEquals("[6,7,8,9,10]", call(() -> list.loadMore(Collections.emptyMap(), record)));
        assertFalse(list.isUpdate());
        // With a page size of 5, page 3 is empty and the page number does not advance, so once 11
        // is added the next loadMore asks for page 3 again and gets [11].
        assertEquals("[]", call(() -> list.loadMore(Collections.emptyMap(), record)));
        all.add(11);
        assertEquals("[11]", call(() -> list.loadMore(Collections.emptyMap(), record)));
        // refresh starts again from page 1, whatever page loadMore had reached.
        assertEquals("[1,2,3,4,5]", call(() -> list.refresh(Collections.emptyMap(), record)));
    }
}
