/*
 * Covers the article tab's pages, the article detail screen with its favourite and like buttons,
 * and OpenViewHelper's scheme targets, against the stub server. The tests read package-visible
 * fields of the fragments and activities (pagerAdapter, adapter, listView, isStored, article)
 * directly and wait on them with waitFor. ArticleFragment.CURRENT_POSITION is static: the push
 * test expects a push to set it, and the saved-state test sets it by hand. The favourite test
 * opens an article as a guest before calling loginAs, so the login prompt is checked first.
 */
package com.elbedor.app.zz.activity.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.ServerTest;
import com.elbedor.app.zz.activity.WebActivity;
import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.activity.leader.LeaderDetailActivity;
import com.elbedor.app.zz.activity.leader.TeamDetailActivity;
import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.activity.play.PlayerActivity;
import com.elbedor.app.zz.activity.search.SearchActivity;
import com.elbedor.app.zz.activity.topic.TopicDetailActivity;
import com.elbedor.app.zz.bean.ZZUser;
import com.elbedor.app.zz.helper.OpenViewHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ArticleScreensTest extends ServerTest {

    @Test
    public void categoryPageListsArticlesAndLoadsMoreUntilTheEnd() {
        // a push opens the home screen on the article tab's category 1
        Intent push = new Intent().putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"message\":\"action=openView&target=home&tab=0&category=1\"}");
        // The push extra carries a scheme message; HomeActivity reads it at creation and selects
        // the tab and category, which the static CURRENT_POSITION then reflects.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
        ArticleFragment tab = fragment(activity, ArticleFragment.class);
        assertEquals(1, ArticleFragment.CURRENT_POSITION);
        // Item 1 of the pager adapter is the category 1 page; its first load shows 10 articles.
        PageFragment page = (PageFragment) tab.pagerAdapter.getItem(1);
        waitFor(() -> page.adapter.getList() != null);
        assertEquals(10, page.adapter.getList().size());

        // The first load-more takes the list from 10 to 12, so the seed holds 12 articles here;
        // the second finds nothing more, shows the toast and leaves the list at 12.
        page.onLoadMore(page.listView);
        waitFor(() -> page.adapter.getList().size() == 12);
        page.onLoadMore(page.listView);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, page.adapter.getList().size());
        // A pull refresh replaces the list with the first page again, back to 10, rather than
        // appending to it.
        page.listView.setRefreshing();
        waitFor(() -> !page.listView.isRefreshing());
        assertEquals(10, page.adapter.getList().size());

        // The search button opens SearchActivity with the ARTICLE type, the same type the search
        // test passes in.
        activity.findViewById(R.id.article_search).performClick();
        Intent search = nextStarted(activity, SearchActivity.class);
        assertEquals(SearchActivity.ARTICLE, search.getIntExtra("type", -1));
    }

    @Test
    public void todayPageShowsTodaysArticlesAndTheBannerOpensItsTarget() {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        PageFragment page = (PageFragment) fragment(activity, ArticleFragment.class).pagerAdapter.getItem(0);
        // Both the list and a visible banner are awaited, since either may be filled first.
        waitFor(() -> page.adapter.getList() != null && page.banner.getVisibility() == View.VISIBLE);
        // the seed dates two articles today, the newest first
        assertEquals(2, page.adapter.getList().size());
        assertEquals("社交电商监管细则征求意见", page.adapter.getItem(0).getTitle());

        // Position 2 of the refreshable list is expected to open article 2.
        page.listView.getRefreshableView().performItemClick(null, 2, 2);
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("articleId", -1));

        // every banner page is made (the current one and its neighbours); a tap runs its link
        ViewPager pager = (ViewPager) page.banner.getChildAt(0);
        // Measuring the pager at a fixed 720 by 300 gives it a size, so it lays out and makes the
        // page views that are clicked below.
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Each click's started intent is reduced to its class and extras, and a set collects them
        // because the pager's child order need not match the banner order.
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            opened.add(started.getComponent().getClassName() + " " + started.getIntExtra("articleId", -1)
                    + " " + started.getIntExtra("topicId", -1) + " " + started.getStringExtra("url"));
        }
        // Three banner links are expected, one each to an article, a topic and a web page; extras
        // a screen lacks read as -1 or null.
        assertEquals(new HashSet<>(Arrays.asList(ArticleDetailActivity.class.getName() + " 1 -1 null",
                TopicDetailActivity.class.getName() + " -1 1 null",
                WebActivity.class.getName() + " -1 -1 https://activity.example/summer.html")), opened);
    }

    @Test
    public void aPageMadeAgainFromSavedStateKeepsItsCategory() {
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        // executePendingTransactions adds the category 1 page at once, so the state saved next
        // includes it.
        first.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PageFragment(1)).commit();
        first.get().getSupportFragmentManager().executePendingTransactions();
        Bundle state = new Bundle();
        first.saveInstanceState(state);
        // Setting the static to 1 here fixes its value before the page is rebuilt, so the result
        // does not depend on what earlier tests left in it.
        ArticleFragment.CURRENT_POSITION = 1;
        // setup(state) restores the activity from the bundle, and the fragment manager recreates
        // PageFragment through its no-argument constructor, so the page must take its category
        // back from saved state.
        PageFragment page = fragment(Robolectric.buildActivity(FragmentActivity.class).setup(state).get(), PageFragment.class);
        // category 1's first page, not today's two articles
        waitFor(() -> page.adapter.getList() != null);
        assertEquals(10, page.adapter.getList().size());
    }

    @Test
    public void articleOpensWithBodyTagsAndRelatedArticles() {
        // openArticle waits until the article has loaded, so the title and body are already set.
        ArticleDetailActivity activity = openArticle(1);
        assertEquals("直销企业半年报陆续出炉", activity.titleTextView.getText().toString());
        // the body has '%' and '#', which loadData would read as a URL's escape and fragment
        assertEquals(server.store.byId("article", "articleId", 1).get("content").getAsString(),
                shadowOf(activity.contentWebView).getLastLoadDataWithBaseURL().data);
        // The article carries two tags; each tag view holds a tag_name text, of which the first is
        // checked.
        assertEquals(2, activity.tagFlowLayout.getChildCount());
        assertEquals("政策", ((TextView) activity.tagFlowLayout.getChildAt(0).findViewById(R.id.tag_name)).getText().toString());
        assertEquals(3, activity.adapter.getCount());

        ListView list = activity.listView;
        // Position 0 is a header row and starts nothing, so the first related article sits at
        // position 1.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.performItemClick(null, 1, 1);
        Intent related = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.adapter.getItem(0).getArticleId(), related.getIntExtra("articleId", -1));

        // Sharing starts a chooser whose EXTRA_INTENT is the share intent; its text ends with the
        // detail path for article 1.
        activity.shareButton.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/Article/detail/articleId/1"));
    }

    @Test
    public void favouriteNeedsLoginThenTogglesAndIsKept() {
        ArticleDetailActivity guest = openArticle(2);
        guest.storeButton.performClick();
        // peekNextStartedActivity waits without consuming the intent, leaving it for
        // getNextStartedActivity to check.
        waitFor(() -> shadowOf(guest).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        ZZUser user = loginAs("13900000501");
        // A fresh screen is opened after loginAs, and it starts with the article not stored.
        ArticleDetailActivity activity = openArticle(2);
        assertFalse(activity.isStored);
        activity.storeButton.performClick();
        // isStored flips only after the server replies; opening the article again reads the
        // favourite back, showing it was kept.
        waitFor(() -> activity.isStored);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(openArticle(2).isStored);

        // The second click removes the favourite, and a fresh screen then reads it as not stored.
        activity.storeButton.performClick();
        waitFor(() -> !activity.isStored);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(openArticle(2).isStored);

        // a like is sent without waiting and is recorded once
        activity.praiseButton.performClick();
        // The like is checked in the store's favorite table, as a row of type 1 for object 2 and
        // this user's id, since the app does not wait on its reply.
        waitFor(() -> server.store.table("favorite").stream().anyMatch(op -> op.get("type").getAsInt() == 1
                && op.get("objectId").getAsInt() == 2 && op.get("userId").getAsInt() == user.getUserId()));
        // A fresh screen for the liked article has no click listener on the like button.
        assertFalse(openArticle(2).praiseButton.hasOnClickListeners());
    }

    /**
     * Builds the detail screen for the id and waits until its article field is set from the server
     * reply.
     */
    private static ArticleDetailActivity openArticle(int articleId) {
        Intent intent = new Intent().putExtra("articleId", articleId);
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.article != null);
        return activity;
    }

    @Test
    public void schemeTargetsOpenTheirScreens() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // articleDetail and topicDetail: the banner test
        String[][] targets = {{"interviewDetail", "interviewId", ArticleDetailActivity.class.getName()},
                {"leaderDetail", "leaderId", LeaderDetailActivity.class.getName()},
                {"teamDetail", "teamId", TeamDetailActivity.class.getName()},
                {"liveDetail", "liveId", PlayerActivity.class.getName()}};
        // Each row holds a target name, its id key and the expected activity; the id goes in as
        // the string "3", as a parsed scheme would hold it, and openView returns true once it
        // starts a screen.
        for (String[] target : targets) {
            Map<String, String> map = new HashMap<>();
            map.put("target", target[0]);
            map.put(target[1], "3");
            assertTrue(OpenViewHelper.openView(activity, map));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(target[2], started.getComponent().getClassName());
        }
        // An unknown target, and then an articleId that is not a number, each make openView return
        // false.
        Map<String, String> unknown = new HashMap<>();
        unknown.put("target", "nowhere");
        assertFalse(OpenViewHelper.openView(activity, unknown));
        unknown.put("target", "articleDetail");
        unknown.put("articleId", "x");
        assertFalse(OpenViewHelper.openView(activity, unknown));
    }
}
