/*
 * Robolectric tests of the video tab, hosted in HomeActivity, and of TopicFragment, hosted in a
 * bare FragmentActivity, against the server of ServerTest. The tab holds two pages in one frame:
 * lives, with a focus banner, and videos, reached by the topic_video button. The tests load both
 * grids and tap into the player. They also feed a reply that lacks its list, and rebuild each
 * tab's view to check that the frame keeps both pages and the one that was shown.
 */
package com.elbedor.app.zz.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.ServerTest;
import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.activity.play.PlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

/** The video tab: the live grid with its focus live, the video grid, and a tap into the player. */
public class VideoFragmentTest extends ServerTest {

    @Test
    public void gridsShowFocusLiveLivesAndVideosAndATapOpensThePlayer() {
        HomeActivity home = homeOnTab(R.id.home_topic_radio).get();
        VideoFragment tab = fragment(home, VideoFragment.class);

        GridView lives = (GridView) tab.liveFragment.getView().findViewById(R.id.topic_video_gridView);
        TextView banner = (TextView) tab.liveFragment.getView().findViewById(R.id.banner_text);
        // At least five lives are expected; the banner names the focus live from the same reply.
        waitFor(() -> lives.getAdapter().getCount() >= 5);
        assertEquals("直销团队建设公开课", banner.getText().toString());

        // Switching to the videos page loads its own grid, which holds three videos in the stub
        // data.
        tab.getView().findViewById(R.id.topic_video).performClick();
        GridView videos = (GridView) tab.videoFragment.getView().findViewById(R.id.topic_video_gridView);
        waitFor(() -> videos.getAdapter().getCount() == 3);

        // Tapping position 1 of the video grid must start the player on live 7.
        videos.performItemClick(null, 1, 1);
        Intent player = nextStarted(home, PlayerActivity.class);
        assertEquals(7, player.getIntExtra("liveId", 0));
    }

    @Test
    public void videoReplyWithoutItsListEndsTheRefreshAndSaysSo() throws IOException {
        VideoFragment tab = fragment(homeOnTab(R.id.home_topic_radio).get(), VideoFragment.class);
        tab.getView().findViewById(R.id.topic_video).performClick();
        waitFor(() -> tab.videoFragment.videoAdapter.getCount() == 3);
        // While the server answers "{}", a refresh gets a reply with no list. It must still end
        // the refreshing state and show an alert, which is then closed.
        whileServerSucceedsWith("{}", () -> {
            tab.videoFragment.scrollView.setRefreshing();
            waitFor(() -> !tab.videoFragment.scrollView.isRefreshing());
            alertShownAndClosed();
        });
    }

    @Test
    public void aTabViewMadeAgainKeepsItsTwoPagesAndTheOneShown() {
        HomeActivity home = homeOnTab(R.id.home_topic_radio).get();
        VideoFragment videos = fragment(home, VideoFragment.class);
        click(videos.getView().findViewById(R.id.topic_video));
        assertPagesAfterViewMadeAgain(home, videos);

        // TopicFragment is added on its own to the content view of a plain activity, and
        // executePendingTransactions makes it attach at once.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TopicFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        TopicFragment topics = fragment(host, TopicFragment.class);
        // Selecting the second page before the rebuild lets the check show that the choice
        // survives it.
        click(topics.getView().findViewById(R.id.topic_video));
        assertPagesAfterViewMadeAgain(host, topics);
    }

    /** Detaches and attaches the tab, which makes its view again: its frame still holds two pages, the second shown. */
    private static void assertPagesAfterViewMadeAgain(FragmentActivity host, Fragment tab) {
        FragmentManager manager = host.getSupportFragmentManager();
        // Detaching destroys the fragment's view and attaching creates it again; each transaction
        // is run at once.
        manager.beginTransaction().detach(tab).commit();
        manager.executePendingTransactions();
        manager.beginTransaction().attach(tab).commit();
        manager.executePendingTransactions();
        // Idling runs work the new view posted, before its frame is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup frame = (ViewGroup) tab.getView().findViewById(R.id.topic_frameLayout);
        assertEquals(2, frame.getChildCount());
        // The first page, hidden, and the second, shown, are the state set by the earlier tap on
        // topic_video.
        assertEquals(View.GONE, frame.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, frame.getChildAt(1).getVisibility());
    }
}
