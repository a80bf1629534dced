/*
 * Drives the search screen, the topic list and topic detail, and the circle feed with its posting
 * form through Robolectric, with network calls going to the stub server set up by the base class.
 * Each test builds its screens, then uses waitFor to spin the main looper until the server's reply
 * shows up in a view or toast, and checks which activity would be started next. Tests that point
 * ZZConfig.HOST elsewhere put it back to server.host() in a finally block, so later tests again
 * reach the stub server. The circle test adds rows to the store's circle table, and its list
 * assertions depend on those rows.
 */
package com.elbedor.app.zz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.elbedor.ui.dialog.CustomAlertDialog;
import cn.elbedor.ui.view.refresh.PullToRefreshListView;
import cn.elbedor.zzkit.ZZConfig;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.ServerTest;
import com.elbedor.app.zz.activity.article.ArticleDetailActivity;
import com.elbedor.app.zz.activity.circle.ChooseTypeActivity;
import com.elbedor.app.zz.activity.circle.CircleFragment;
import com.elbedor.app.zz.activity.circle.SendCircleActivity;
import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.activity.search.SearchActivity;
import com.elbedor.app.zz.activity.topic.TopicDetailActivity;
import com.elbedor.app.zz.activity.topic.TopicNewFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Search, topics and the circle feed, against the stub server. */
public class FeedScreensTest extends ServerTest {

    @Test
    public void searchFindsArticlesByWordAndAsksForOne() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("type", SearchActivity.ARTICLE)).setup().get();
        EditText key = (EditText) activity.findViewById(R.id.search_key_editText);
        // With the key still empty no query is made; only the prompt toast appears, so it is
        // checked at once without waiting.
        activity.onEditorAction(key, EditorInfo.IME_ACTION_SEARCH, null);
        assertEquals("输入关键字搜索资讯", ShadowToast.getTextOfLatestToast());

        // The stub store's seed is expected to hold three articles matching this word, so the
        // result line reports a count of 3.
        key.setText("团队");
        activity.onEditorAction(key, EditorInfo.IME_ACTION_SEARCH, null);
        TextView result = (TextView) activity.findViewById(R.id.search_result_textView);
        // The result text changes only after the server replies; waiting on the prefix instead of
        // the full string lets a wrong count fail on the readable assertEquals below rather than
        // as a timeout.
        waitFor(() -> result.getText().toString().startsWith("找到"));
        assertEquals("找到3条相关资讯", result.getText().toString());
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.search_listView)).getRefreshableView();
        // Position 1 and id 1 go straight to the item listener; the check is only that an article
        // detail screen is the next one started.
        list.performItemClick(null, 1, 1);
        assertEquals(ArticleDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a search that cannot reach the server says so
        ZZConfig.HOST = "http://127.0.0.1:1";
        // Port 1 on loopback is expected to have no listener, so the search fails to connect and
        // the app shows its alert instead of results.
        try {
            activity.onEditorAction(key, EditorInfo.IME_ACTION_SEARCH, null);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
            ShadowDialog.getLatestDialog().dismiss(); // AgencyHelper keeps it for later screens
        } finally {
            // Restoring the host in finally keeps a failed wait from leaving later tests pointed
            // at the dead port.
            ZZConfig.HOST = server.host();
        }
    }

    @Test
    public void topicListOpensATopicWithItsArticles() {
        // homeOnTab clicks this radio, and the tab it shows holds TopicNewFragment, which loads
        // its topics without further input.
        HomeActivity host = homeOnTab(R.id.home_circle_radio).get();
        TopicNewFragment topics = fragment(host, TopicNewFragment.class);
        ListView list = ((PullToRefreshListView) topics.getView().findViewById(R.id.topic_listView)).getRefreshableView();
        // The adapter count includes header rows, so the wait is for exactly three topics past the
        // headers; any other count times out.
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 3);
        // Clicking at the header count picks the first topic row, whose topicId extra is expected
        // to be 1.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("topicId", -1));

        // Building TopicDetailActivity from the intent the list sent replays the navigation as the
        // system would, so the screen reads the same extras.
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, started).setup().get();
        ListView articles = (ListView) detail.findViewById(R.id.topic_detail_listView);
        TextView title = (TextView) detail.findViewById(R.id.topic_detail_title);
        // The title comes from the server reply, so once it matches the articles have also arrived
        // for the count check below.
        waitFor(() -> "聚焦行业新规".equals(title.getText().toString()));
        assertEquals(3, articles.getAdapter().getCount() - articles.getHeaderViewsCount());
        WebView content = (WebView) detail.findViewById(R.id.topic_detail_content);
        // the body has '%' and '#', which loadData would read as a URL's escape and fragment
        assertEquals(server.store.byId("topic", "topicId", 1).get("content").getAsString(),
                shadowOf(content).getLastLoadDataWithBaseURL().data);
        // Position 1 is expected to open the topic's first article, whose id in the seed is 1.
        articles.performItemClick(null, 1, 1);
        assertEquals(1, shadowOf(detail).getNextStartedActivity().getIntExtra("articleId", -1));
    }

    @Test
    public void circleTabListsPostsAndAPostIsCheckedThenStoredAndListed() {
        // A post with only an id and a title, and no user, is added before the tab loads; the
        // later check that it is row 0 shows the newest row is listed first.
        JsonObject anonymous = new JsonObject();
        anonymous.addProperty("circleId", server.store.nextId("circle"));
        anonymous.addProperty("title", "匿名");
        server.store.table("circle").add(anonymous);
        HomeActivity home = homeOnTab(R.id.home_circle_feed_radio).get();
        CircleFragment circle = fragment(home, CircleFragment.class);
        PullToRefreshListView pull = (PullToRefreshListView) circle.getView().findViewById(R.id.circle_listView);
        ListView list = pull.getRefreshableView();
        // At least two posts past the headers are needed, because the recycling check below reuses
        // the row of post 1 for post 0.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        assertEquals("匿名", title(list, 0));
        // the post without a user does not keep a recycled row's author
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        // The row filled for post 1 is handed back as the convertView for the userless post 0, so
        // any author text left in it would show here.
        row = list.getAdapter().getView(list.getHeaderViewsCount(), row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.circle_name)).getText().toString());

        click(circle.getView().findViewById(R.id.circle_send_imageView));
        // The send icon starts SendCircleActivity for a result from the home screen; runStarted
        // builds it from that very intent.
        SendCircleActivity send = runStarted(home, SendCircleActivity.class);
        EditText title = (EditText) send.findViewById(R.id.send_circle_title);
        EditText content = (EditText) send.findViewById(R.id.send_circle_content);
        TextView post = (TextView) send.findViewById(R.id.text_title_top_right);
        // Checks run in order: missing title, content over 1000 characters, missing type; each
        // click shows only the first failing check's toast, so fields are filled one at a time.
        click(post);
        assertEquals("请输入标题名称", ShadowToast.getTextOfLatestToast());
        title.setText("求推荐");
        // new char[1001] replaced gives 1001 copies of one character, one past the limit named in
        // the toast.
        content.setText(new String(new char[1001]).replace('\0', '字'));
        click(post);
        assertEquals("发表的内容请不要超过1000个字", ShadowToast.getTextOfLatestToast());
        content.setText("哪里有靠谱的培训课程？");
        click(post);
        assertEquals("请选择发表类型", ShadowToast.getTextOfLatestToast());

        click(send.findViewById(R.id.choose_type_linearLayout));
        // The chooser is started for a result from the send screen; clicking an option finishes
        // it, and returnResult hands that result back to the send screen.
        ChooseTypeActivity chooser = runStarted(send, ChooseTypeActivity.class);
        chooser.findViewById(R.id.choose_type_gossip).performClick();
        assertTrue(chooser.isFinishing());
        returnResult(send, chooser);
        // The label shows the chosen type's name; the stored post below has type 2 for this
        // choice.
        assertEquals("八卦", ((TextView) send.findViewById(R.id.type_textView)).getText().toString());

        // Posting is done as a logged-in user, so loginAs writes one before the final click.
        loginAs("13900000502");
        click(post);
        // The send screen finishes only after the server accepts the post, so waiting on
        // isFinishing waits for the reply.
        waitFor(send::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // The newest row is the last one in the store's circle table.
        JsonObject stored = server.store.table("circle").get(server.store.table("circle").size() - 1);
        assertEquals(2, stored.get("type").getAsInt());

        // A pull refresh reloads the list, and the new post then shows as row 0, as the anonymous
        // one did before.
        pull.setRefreshing();
        waitFor(() -> "求推荐".equals(title(list, 0)));
    }

    @Test
    public void circleReplyWithoutItsListEndsTheRefreshAndSaysSo() throws IOException {
        CircleFragment circle = fragment(homeOnTab(R.id.home_circle_feed_radio).get(), CircleFragment.class);
        PullToRefreshListView pull = (PullToRefreshListView) circle.getView().findViewById(R.id.circle_listView);
        // Waiting for the first load keeps the refresh under test apart from the initial one.
        waitFor(() -> pull.getRefreshableView().getAdapter().getCount() > pull.getRefreshableView().getHeaderViewsCount() + 1);
        // The reply's data is an empty object lacking the list the feed reads; the refresh must
        // still end and the app's alert must show.
        whileServerSucceedsWith("{}", () -> {
            pull.setRefreshing();
            waitFor(() -> !pull.isRefreshing());
            alertShownAndClosed();
        });
    }

    /**
     * A fresh row is built for the post, offset past the headers, with no convertView, so no
     * recycled text can mix in.
     */
    private static String title(ListView list, int post) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + post, null, list);
        return ((TextView) row.findViewById(R.id.circle_title)).getText().toString();
    }
}
