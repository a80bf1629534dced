package com.elbedor.app.zz.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.ServerTest;
import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.activity.play.PlayerActivity;

import org.junit.Test;

/** The video tab: the live grid with its focus live, the video grid, and a tap into the player. */
public class VideoFragmentTest extends ServerTest {

    @Test
    public void gridsShowFocusLiveLivesAndVideosAndATapOpensThePlayer() {
        HomeActivity home = homeOnTab(R.id.home_topic_radio).get();
        VideoFragment tab = fragment(home, VideoFragment.class);

        GridView lives = (GridView) tab.videoFragment.getView().findViewById(R.id.topic_video_gridView);
        TextView banner = (TextView) tab.videoFragment.getView().findViewById(R.id.banner_text);
        waitFor(() -> lives.getAdapter().getCount() >= 5);
        assertEquals("直销团队建设公开课", banner.getText().toString());

        tab.getView().findViewById(R.id.topic_video).performClick();
        GridView videos = (GridView) tab.liveFragment.getView().findViewById(R.id.topic_video_gridView);
        waitFor(() -> videos.getAdapter().getCount() == 3);

        videos.performItemClick(null, 1, 1);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(7, player.getIntExtra("liveId", 0));
    }
}
