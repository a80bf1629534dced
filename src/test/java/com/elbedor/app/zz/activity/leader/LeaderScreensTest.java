/*
 * Drives the leader tab fragment, the leader, team and interview detail screens and the search
 * screen under Robolectric, with data served by the shared stub server. The tests read the
 * server's store back to check what was kept. Helpers open screens from an intent and wait on
 * fields that the activities fill once their reply has been handled. They also read back the share
 * text, or look up the favorite rows kept for a user. Replies arrive asynchronously, so every
 * check after a request waits with waitFor first.
 */
package com.elbedor.app.zz.activity.leader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.elbedor.ui.view.refresh.PullToRefreshListView;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.ServerTest;
import com.elbedor.app.zz.activity.leader.adapter.LeaderInterviewAdapter;
import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.activity.search.SearchActivity;
import com.elbedor.app.zz.bean.Interview;
import com.elbedor.app.zz.bean.Search;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** The leader tab, the leader, team and interview pages and the leader search, against the stub server. */
public class LeaderScreensTest extends ServerTest {

    /**
     * Set by showLeaderTab and read by the checks on which activity the tab started; a test must
     * call showLeaderTab before using it.
     */
    private FragmentActivity host;

    /** Opens the home screen and taps its leader tab. */
    private LeaderFragment showLeaderTab() {
        host = homeOnTab(R.id.home_leader_radio).get();
        return fragment(host, LeaderFragment.class);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static LeaderDetailActivity openLeader(int leaderId) {
        LeaderDetailActivity a = open(LeaderDetailActivity.class, new Intent().putExtra("leaderId", leaderId));
        // leader is filled only once the detail reply has been handled, so views are read after
        // this wait.
        waitFor(() -> a.leader != null);
        return a;
    }

    /** Taps share and returns the text handed to the share sheet. */
    private static String sharedText(Activity a) {
        a.findViewById(R.id.article_share).performClick();
        // The share button starts a chooser, and the text to share sits in the intent wrapped in
        // its EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Whether the server keeps this op of the user on the object. */
    private static boolean kept(int userId, String objectType, int objectId, int type) {
        // A row matches only when user, object type, object id and op type all agree; the tests
        // use op 1 and 2 after praise and step, and 3 after store or follow.
        for (JsonObject f : server.store.table("favorite")) {
            if (f.get("userId").getAsInt() == userId && f.get("objectType").getAsString().equals(objectType)
                    && f.get("objectId").getAsInt() == objectId && f.get("type").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void leaderAndTeamListsPageRefreshAndOpen() {
        LeaderFragment f = showLeaderTab();
        // The first page holds 10 rows and load more appends the next 10. A pull refresh drops
        // back to the first page, so the counts go 10, 20, then 10 again.
        waitFor(() -> f.leaderAdapter.getList() != null && f.leaderAdapter.getList().size() == 10);
        f.onLoadMore(f.listView);
        waitFor(() -> f.leaderAdapter.getList().size() == 20);
        f.listView.setRefreshing();
        waitFor(() -> !f.listView.isRefreshing());
        assertEquals(10, f.leaderAdapter.getList().size());
        ListView list = f.listView.getRefreshableView();
        // Position 2 lands on the row for leaderId 2 in the seeded data.
        list.performItemClick(null, 2, 0);
        assertEquals(2, nextStarted(host, LeaderDetailActivity.class).getIntExtra("leaderId", -1));

        // Checking the team radio switches the same list over to the team adapter and loads its
        // first page.
        f.teamRadioButton.setChecked(true);
        waitFor(() -> f.teamAdapter.getList() != null && f.teamAdapter.getList().size() == 10);
        f.onLoadMore(f.listView);
        // Only 12 teams come back, so the second page adds 2 and the third load more yields the
        // no-more-data toast instead of rows.
        waitFor(() -> f.teamAdapter.getList().size() == 12);
        f.onLoadMore(f.listView);
        waitFor(() -> "没有更多数据了...".equals(ShadowToast.getTextOfLatestToast()));
        // Position 12 is the last team row, teamId 12.
        list.performItemClick(null, 12, 0);
        assertEquals(12, nextStarted(host, TeamDetailActivity.class).getIntExtra("teamId", -1));
        f.listView.setRefreshing();
        waitFor(() -> !f.listView.isRefreshing());
        assertEquals(10, f.teamAdapter.getList().size());
    }

    @Test
    public void listRepliesWithoutTheirListEndTheRefreshAndSaySo() throws IOException {
        LeaderFragment f = showLeaderTab();
        waitFor(() -> f.leaderAdapter.getList() != null);
        // While the block runs the stub server answers with a success carrying {} and no list.
        // Each refresh, for leaders and then for teams, must still stop and show an alert, which
        // alertShownAndClosed checks and dismisses.
        whileServerSucceedsWith("{}", () -> {
            f.listView.setRefreshing();
            waitFor(() -> !f.listView.isRefreshing());
            alertShownAndClosed();
            f.teamRadioButton.setChecked(true);
            f.listView.setRefreshing();
            waitFor(() -> !f.listView.isRefreshing());
            alertShownAndClosed();
        });
    }

    @Test
    public void interviewRowWithoutALeaderDropsTheRecycledRowsLeader() {
        // The adapter is built directly, with rows parsed by Gson: the first and third have no
        // leader, the second has one.
        LeaderInterviewAdapter adapter = new LeaderInterviewAdapter(Robolectric.setupActivity(Activity.class));
        adapter.setList(new Gson().fromJson("[{\"title\":\"甲\"},{\"title\":\"乙\",\"leader\":{\"name\":\"王建国\"}},"
                + "{\"title\":\"丙\"}]", new TypeToken<List<Interview>>() {}.getType()));
        View row = adapter.getView(1, null, null);
        // Passing the second row's view back in for the third checks that the name view is cleared
        // rather than keeping the recycled row's name.
        row = adapter.getView(2, row, null);
        assertEquals("", ((TextView) row.findViewById(R.id.fang_tan_name)).getText().toString());
    }

    @Test
    public void leaderShowsHeaderBodyAndRelatedAndARelatedOneOpens() {
        LeaderDetailActivity a = openLeader(1);
        // The header shows for a leader without a link; compare leader 3 below.
        assertEquals(View.VISIBLE, a.headTop.getVisibility());
        assertEquals("王建国", a.nameTextView.getText().toString());
        // the body has '%' and '#', which loadData would read as a URL's escape and fragment
        assertEquals(server.store.byId("leader", "leaderId", 1).get("content").getAsString(),
                shadowOf(a.contentWebView).getLastLoadDataWithBaseURL().data);
        // The related list is filled from the same reply as the leader.
        assertTrue(a.adapter.getCount() > 0);
        // The share text is the leader's description line, a newline, then a detail address ending
        // in the leaderId.
        assertEquals("安然 远航团队 董事长\nhttps://share.example/Leader/detail/leaderId/1", sharedText(a));
        // Position 1 is the first related item, getItem(0).
        a.listView.performItemClick(null, 1, 0);
        Intent next = nextStarted(a, LeaderDetailActivity.class);
        assertEquals(a.adapter.getItem(0).getLeaderId(), next.getIntExtra("leaderId", -1));
        // Starting the captured intent as the system would must show that related leader's own
        // page.
        LeaderDetailActivity related = open(LeaderDetailActivity.class, next);
        waitFor(() -> related.leader != null);
        assertEquals(a.adapter.getItem(0).getName(), related.nameTextView.getText().toString());
    }

    @Test
    public void leaderWithLinkShowsTheLinkPageInstead() {
        // Leader 3 has a link: the web view loads that address, the header is hidden and the
        // related list stays empty.
        LeaderDetailActivity a = openLeader(3);
        assertEquals("https://example.com/leader/3", shadowOf(a.contentWebView).getLastLoadedUrl());
        assertEquals(View.GONE, a.headTop.getVisibility());
        assertEquals(0, a.adapter.getCount());
    }

    @Test
    public void leaderOpsNeedLoginAndAreKeptFollowToggles() {
        // While logged out, the store button sends the user to LoginActivity.
        LeaderDetailActivity out = openLeader(2);
        out.storeButton.performClick();
        // The login screen is started after the click returns, so wait until it is queued before
        // nextStarted takes it.
        waitFor(() -> shadowOf(out).peekNextStartedActivity() != null);
        nextStarted(out, LoginActivity.class);

        int userId = loginAs("13900000061").getUserId();
        LeaderDetailActivity a = openLeader(2);
        a.storeButton.performClick();
        // isStored flips only once the store reply arrives.
        waitFor(() -> a.isStored);
        a.praiseButton.performClick();
        a.stepButton.performClick();
        // Praise is kept as op 1 and step as op 2; the store before them was kept as op 3.
        waitFor(() -> kept(userId, "leader", 2, 1) && kept(userId, "leader", 2, 2));
        assertTrue(kept(userId, "leader", 2, 3));
        LeaderDetailActivity again = openLeader(2);
        assertTrue(again.isStored);
        // After a praise, a reopened page leaves the praise button with no click listener.
        assertFalse(again.praiseButton.hasOnClickListeners());
        // Store toggles: clicking it on a stored page removes the op 3 row.
        again.storeButton.performClick();
        waitFor(() -> !again.isStored);
        assertFalse(kept(userId, "leader", 2, 3));
    }

    @Test
    public void teamOpensWithOpsAndItsInterviewOpensById() {
        int userId = loginAs("13900000062").getUserId();
        TeamDetailActivity t = open(TeamDetailActivity.class, new Intent().putExtra("teamId", 1));
        waitFor(() -> t.team != null);
        assertEquals("远航团队", t.nameTextView.getText().toString());
        // The leader line is a label prefix followed by the team leader's name.
        assertEquals("领袖：王建国", t.leaderTextView.getText().toString());
        assertEquals(server.store.byId("team", "teamId", 1).get("content").getAsString(),
                shadowOf(t.webView).getLastLoadDataWithBaseURL().data);
        t.storeButton.performClick();
        waitFor(() -> t.isStored);
        // Following a team is kept under object type team with op 3, as storing a leader is.
        assertTrue(kept(userId, "team", 1, 3));
        // The share text is a description line, a newline, then a team detail address ending in
        // the teamId.
        assertEquals("王建国 专注健康产品营销的百人团队\nhttps://app.example/Team/detail/teamId/1", sharedText(t));
        // Team 1 has two related interviews; list position 2 is the second of them, getItem(1).
        assertEquals(2, t.aboutTeamAdapter.getCount());
        t.articleListView.performItemClick(null, 2, 0);
        Intent next = nextStarted(t, InterviewDetailActivity.class);
        assertEquals(t.aboutTeamAdapter.getItem(1).getInterviewId(), next.getIntExtra("interviewId", -1));

        // The interview screen opened from that intent must show the same title and leader name as
        // the row, and the body of interview 2 on the server.
        InterviewDetailActivity i = open(InterviewDetailActivity.class, next);
        waitFor(() -> i.interview != null);
        assertEquals(t.aboutTeamAdapter.getItem(1).getTitle(), i.titleTextView.getText().toString());
        assertEquals(t.aboutTeamAdapter.getItem(1).getLeader().getName(), i.nameTextView.getText().toString());
        assertEquals(server.store.byId("interview", "interviewId", 2).get("content").getAsString(),
                shadowOf(i.contentWebView).getLastLoadDataWithBaseURL().data);
        assertTrue(i.adapter.getCount() > 0);
    }

    @Test
    public void searchListsLeadersAndTeamsAndEachOpensItsPage() {
        LeaderFragment f = showLeaderTab();
        // The search button opens SearchActivity with type LEADER, whose results mix leaders and
        // teams.
        f.searchImageView.performClick();
        Intent intent = nextStarted(host, SearchActivity.class);
        assertEquals(SearchActivity.LEADER, intent.getIntExtra("type", -1));
        SearchActivity s = open(SearchActivity.class, intent);
        EditText key = (EditText) s.findViewById(R.id.search_key_editText);
        key.setText("营销");
        // The IME search action runs the search, as the keyboard's search key would.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = ((PullToRefreshListView) s.findViewById(R.id.search_listView)).getRefreshableView();
        // More than two positions is enough room for at least one hit of each type after position
        // 0.
        waitFor(() -> list.getCount() > 2);
        boolean leader = false, team = false;
        for (int position = 1; position < list.getCount(); position++) {
            Search hit = (Search) list.getItemAtPosition(position);
            assertTrue(hit.getTitle().contains("营销") || hit.getContent().contains("营销"));
            list.performItemClick(null, position, 0);
            // A hit of type 1 must open a leader page, any other type a team page, with the hit's
            // id under the matching extra.
            Class<?> page = hit.getType() == 1 ? LeaderDetailActivity.class : TeamDetailActivity.class;
            Intent next = nextStarted(s, page);
            assertEquals(hit.getId(), next.getIntExtra(hit.getType() == 1 ? "leaderId" : "teamId", -1));
            leader |= hit.getType() == 1;
            team |= hit.getType() == 2;
        }
        // The keyword must match at least one leader and one team.
        assertTrue(leader && team);
    }
}
