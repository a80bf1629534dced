/*
 * Robolectric tests that drive PlayerActivity, and the sign-up, reward, login and payment screens
 * it starts, against the server that ServerTest provides. Most tests log in, open a live through
 * open, tap controls, and then wait for a toast, for the player's state or for rows in the
 * server's store. The two payment tests hand the PaymentActivity intent to payThroughPingpp and
 * then read the newest order row. onWifi runs before each test, so a test that needs a mobile
 * network must call network again after it. Nearly every check goes through waitFor, which polls
 * for replies that arrive asynchronously.
 */
package com.elbedor.app.zz.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.ServerTest;
import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The player: info, enrolment by ticket type, Ping++ answers, chat and rewards, against the stub server. */
public class PlayerTest extends ServerTest {

    /**
     * Runs before every test so the player finds a connected Wi-Fi network.
     */
    @Before
    public void onWifi() {
        network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Sets the connectivity manager's active network to a connected one of the given
     * ConnectivityManager type; any code that asks for the active network sees this one until it
     * is replaced.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state, network type, subtype 0, available, and coarse state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Builds the player with the live id in the "liveId" extra and runs it through setup. It then
     * blocks until videoInfo is set, so callers get a screen whose info reply has already been
     * handled. It returns the controller rather than the activity so tests can pause, resume or
     * recreate it. The unknown-live test builds its activity itself, without this wait.
     */
    private static ActivityController<PlayerActivity> open(int liveId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("liveId", liveId);
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        waitFor(() -> player.get().videoInfo != null);
        return player;
    }

    /**
     * nextStarted gives the intent that `from` started for the given type, and the new screen is
     * built from that intent, so it receives exactly the extras the caller sent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, nextStarted(from, type)).setup().get();
    }

    /**
     * Only the latest toast is compared. A matching toast left over from an earlier step therefore
     * satisfies the wait at once.
     */
    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Hands the Ping++ request of a screen to the stand-in and its answer back to the screen. */
    private static void payThroughPingpp(Activity payer) {
        // A one-element array lets the lambda keep the found intent between polls, because a
        // captured local must be effectively final.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(payer).getNextStartedActivityForResult();
            // Each poll removes one intent from the started-for-result queue. The last intent seen
            // is kept when the queue comes back empty, and intents for other screens are passed
            // over until PaymentActivity's turns up.
            started[0] = next == null ? started[0] : next.intent;
            return started[0] != null && PaymentActivity.class.getName().equals(started[0].getComponent().getClassName());
        });
        returnResult(payer, Robolectric.buildActivity(PaymentActivity.class, started[0]).setup().get());
        // The payer then shows the payment-failed toast. This is the "comes back unpaid" outcome
        // that the payment tests rely on.
        toast("支付失败");
    }

    /**
     * Assumes new orders are appended at the end of the "order" table. An empty table makes
     * get(-1) throw.
     */
    private static JsonObject lastOrder() {
        java.util.List<JsonObject> orders = server.store.table("order");
        return orders.get(orders.size() - 1);
    }

    @Test
    public void freeLiveShowsInfoEnrolsAndPlays() {
        loginAs("13907000001");
        PlayerActivity player = open(1).get();
        // The live's name comes from the info reply, so the test waits for it instead of asserting
        // at once.
        waitFor(() -> "直销团队建设公开课".equals(((TextView) player.findViewById(R.id.video_name)).getText().toString()));
        assertEquals("报名", ((TextView) player.findViewById(R.id.play_sign_up_button)).getText().toString());

        click(player, R.id.play_sign_up_button);
        toast("报名成功");
        // Enrolment is confirmed twice: by the refreshed info's isEnroll flag and by playback
        // having started.
        waitFor(() -> player.videoInfo.getIsEnroll() == 1 && player.mVideoView.isPlaying());
        // The source is read from the video view's "path" field by reflection; a free enrolled
        // live 1 must play its live-stream URL.
        assertEquals("http://live.example/live/1.flv", ReflectionHelpers.getField(player.mVideoView, "path"));
        assertEquals("已报名", ((TextView) player.findViewById(R.id.play_sign_up_button)).getText().toString());
    }

    @Test
    public void onAMobileNetworkAVideoPlaysOnlyAfterTheViewerAgrees() {
        // This overrides the Wi-Fi network that onWifi set, so the player sees a mobile connection
        // when the viewer signs up.
        network(ConnectivityManager.TYPE_MOBILE);
        loginAs("13907000009");
        PlayerActivity player = open(8).get();
        click(player, R.id.play_sign_up_button);
        // On mobile the sign-up must stop at the warning dialog; nothing may play until the viewer
        // confirms.
        waitFor(() -> player.noWifiDialog != null && player.noWifiDialog.isShowing());
        assertFalse(player.mVideoView.isPlaying());

        ((Button) ReflectionHelpers.getField(player.noWifiDialog, "positiveButton")).performClick();
        waitFor(() -> player.mVideoView.isPlaying());
        // Live 8 is a recorded video, so its path is a vod URL rather than a live stream.
        assertEquals("http://live.example/vod/8.mp4", ReflectionHelpers.getField(player.mVideoView, "path"));
    }

    @Test
    public void anEnrolledLiveThatHasNotStartedPollsItsStatusAgain() {
        loginAs("13907000010");
        ActivityController<PlayerActivity> controller = open(2);
        PlayerActivity player = controller.get();
        click(player, R.id.play_sign_up_button);
        waitFor(() -> player.mVideoView.isPlaying());

        // Pausing and resuming makes the screen check the live's status again. Live 2 has not
        // started, so the check ends with a RE_SEARCH_STATUS message pending on the handler,
        // playback stopped, and the status text telling the viewer to look elsewhere.
        controller.pause().resume();
        waitFor(() -> player.handler.hasMessages(player.RE_SEARCH_STATUS));
        assertFalse(player.mVideoView.isPlaying());
        assertEquals("主播还未开启直播，您可以去看看别的直播",
                ((TextView) player.findViewById(R.id.video_status_textView)).getText().toString());
    }

    @Test
    public void anEnrolledVideoGoesFullscreenAndSeeks() {
        loginAs("13907000011");
        PlayerActivity player = open(6).get();
        click(player, R.id.play_sign_up_button);
        waitFor(() -> player.mVideoView.isPlaying());
        // Idling the main looper for 5 s lets playback advance to about 5000 ms before the seek
        // bar is touched.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.media_controller_progress);
        player.onStartTrackingTouch(seekBar); // a touch released where it landed stays there
        player.onStopTrackingTouch(seekBar);
        // The lower bound of 4500 leaves 500 ms below the 5 s idled, so a touch without any change
        // must not jump back.
        assertTrue(player.mVideoView.getCurrentPosition() >= 4500);

        // Fullscreen asks for landscape and hides the content column; back restores the column
        // without closing the screen.
        click(player, R.id.living_full);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(View.GONE, player.findViewById(R.id.play_content_linearLayout).getVisibility());
        player.onBackPressed();
        assertEquals(View.VISIBLE, player.findViewById(R.id.play_content_linearLayout).getVisibility());

        player.onStartTrackingTouch(seekBar);
        // A user-made change to 30000 followed by a release seeks playback to at least that
        // position.
        player.onProgressChanged(seekBar, 30000, true);
        player.onStopTrackingTouch(seekBar);
        assertTrue(player.mVideoView.getCurrentPosition() >= 30000);
    }

    @Test
    public void shareSendsTheLivesNameAndLink() {
        // No login here, so sharing must work for a logged-out viewer.
        PlayerActivity player = open(1).get();
        click(player, R.id.play_share);
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser intent does.
        // Its subject is the live's name and its text ends with the live's link.
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("直销团队建设公开课", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/liveId/1"));
    }

    @Test
    public void aLiveThatIsGoneLeavesShareSignUpAndRewardIdle() {
        loginAs("13907000012");
        // Live 999 does not exist on the server. The player is built directly because open would
        // wait for videoInfo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("liveId", 999);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        toast("直播不存在");
        click(player, R.id.play_share);
        click(player, R.id.play_sign_up_button);
        click(player, R.id.video_chat);
        click(player, R.id.pay_reward);
        Dialog reward = ShadowDialog.getLatestDialog();
        reward.findViewById(R.id.radioButton_money50).performClick();
        reward.findViewById(R.id.reward_pay_button).performClick();
        // The assertion covers every tap above, since getNextStartedActivity returns null only
        // when no activity was started at all.
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void aRecreatedPlayerShowsOneDetailWithOneIntroductionAndOneChat() {
        ActivityController<PlayerActivity> controller = open(1);
        // recreate replaces the activity, so the new instance is fetched and its info is awaited
        // again.
        controller.recreate();
        PlayerActivity player = controller.get();
        waitFor(() -> player.videoInfo != null);
        // A higher count in either frame would mean the recreated screen added its content again
        // beside what was restored.
        assertEquals(1, ((ViewGroup) player.findViewById(R.id.play_frameLayout)).getChildCount());
        assertEquals(2, ((ViewGroup) player.findViewById(R.id.detail_frameLayout)).getChildCount());
    }

    @Test
    public void aLiveLinkOpensThePlayerOnThatLive() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://live.example/Home/Live/detail?liveId=3"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The link is resolved against the app's manifest filters, as a browser tap would be, and
        // must reach PlayerActivity.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(PlayerActivity.class.getName(), found.activityInfo.name);
        // The resolved component is copied into the intent, and the activity is built from it with
        // its link data.
        view.setClassName(found.activityInfo.packageName, found.activityInfo.name);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, view).setup().get();
        // The player must take liveId 3 from the link's query; the name it shows is the one stored
        // for live 3.
        waitFor(() -> "会员口令直播".equals(((TextView) player.findViewById(R.id.video_name)).getText().toString()));
    }

    @Test
    public void loggedOutSignUpOpensLogin() {
        // With the login cleared, signing up must send the viewer to LoginActivity instead of
        // enrolling.
        ZZUserHelper.clear(RuntimeEnvironment.getApplication());
        PlayerActivity player = open(4).get();
        click(player, R.id.play_sign_up_button);
        assertEquals(LoginActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordLiveRefusesAWrongPasswordAndEnrolsWithTheRightOne() {
        loginAs("13907000002");
        ActivityController<PlayerActivity> player = open(3);
        click(player.get(), R.id.play_sign_up_button);
        // Live 3 needs a password, so signing up opens VideoSignUpActivity instead of enrolling
        // directly.
        VideoSignUpActivity signUp = next(player.get(), VideoSignUpActivity.class);
        EditText password = (EditText) signUp.findViewById(R.id.enroll_pay_command_edit);

        password.setText("000000");
        click(signUp, R.id.pay_pay);
        // A wrong password shows an error toast and leaves the sign-up screen open.
        toast("口令错误，请重新输入");

        password.setText("666666");
        // The looper is advanced a second before the retry, and again after the success toast;
        // only then is the screen expected to be finishing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(signUp, R.id.pay_pay);
        toast("报名成功");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(signUp.isFinishing());

        // The player reloads its info when it resumes, which is how it learns of an enrolment made
        // on the other screen.
        player.pause().resume();
        waitFor(() -> player.get().videoInfo.getIsEnroll() == 1);
    }

    @Test
    public void paidTicketReachesPingppAndComesBackUnpaid() {
        loginAs("13907000003");
        PlayerActivity player = open(4).get();
        click(player, R.id.play_sign_up_button);
        VideoSignUpActivity signUp = next(player, VideoSignUpActivity.class);
        // The WeChat row is chosen before paying; the order is still expected to stay unpaid after
        // the Ping++ answer.
        click(signUp, R.id.pay_wechat_ll);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(signUp, R.id.pay_pay);
        payThroughPingpp(signUp);

        JsonObject order = lastOrder();
        assertEquals(4, order.get("liveId").getAsInt());
        // The amount is compared as the string the server stored, "9.90" here and "50" for the
        // reward.
        assertEquals("9.90", order.get("amount").getAsString());
        assertEquals(0, order.get("paid").getAsInt());
    }

    @Test
    public void ticketOrPasswordLiveLetsTheViewerChoose() {
        loginAs("13907000004");
        PlayerActivity player = open(5).get();
        click(player, R.id.play_sign_up_button);
        // Live 5 accepts either a ticket or a password, so signing up first opens a dialog to
        // choose between them.
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.choose_enroll_command).performClick();
        Intent intent = nextStarted(player, VideoSignUpActivity.class);
        // Choosing the password option starts the sign-up screen with ticketType 3 in its extras.
        assertEquals(3, intent.getIntExtra("ticketType", 0));
    }

    @Test
    public void chatLinesOfOneUserAppearInAnothersPoll() {
        loginAs("13907000005");
        PlayerActivity watcher = open(1).get();
        click(watcher, R.id.video_chat);
        // Logging in again switches the app's current user while the watcher's screen stays open,
        // so two users share one process.
        loginAs("13907000006");
        PlayerActivity sender = open(1).get();
        click(sender, R.id.video_chat);
        ((EditText) sender.findViewById(R.id.chat_content)).setText("大家好");
        click(sender, R.id.send_chat);

        // The watcher never sends anything; the line can reach its list only through its own
        // polling.
        ListView lines = (ListView) watcher.fragment.commentFragment.getView().findViewById(R.id.video_comment);
        waitFor(() -> {
            // Each try advances the looper 3 s so the watcher's poll can fire. A row matches by
            // its ending, the full-width colon and the text, whatever the sender's name in front
            // of it.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            for (int i = 0; i < lines.getAdapter().getCount(); i++) {
                View row = lines.getAdapter().getView(i, null, lines);
                if (((TextView) row.findViewById(R.id.chat_content)).getText().toString().endsWith("：大家好")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aChatListArrivingAfterTheChatTabIsLeftPollsNoMore() {
        loginAs("13907000013");
        PlayerActivity player = open(1).get();
        // The chat is sent before the chat tab is opened, so the list reply is still in flight
        // when the tab is opened and left.
        VideoCommentFragment chat = player.fragment.commentFragment;
        ((EditText) player.findViewById(R.id.chat_content)).setText("在吗");
        click(player, R.id.send_chat);
        waitFor(() -> chat.chatAdapter.getCount() == 1);
        click(player, R.id.video_chat);
        click(player, R.id.video_introduction); // while the list with that chat is on its way
        // A nonzero lastChatId shows the late list was handled. By then no UPDATE message may be
        // pending, since the tab had already been left.
        waitFor(() -> chat.lastChatId != 0);
        assertFalse(chat.handler.hasMessages(chat.UPDATE));
    }

    @Test
    public void emptyChatIsRefused() {
        loginAs("13907000007");
        PlayerActivity player = open(1).get();
        click(player, R.id.video_chat);
        // The chat row count is taken before sending, so the refusal is checked against the server
        // as well as the toast.
        int chats = server.store.table("chat").size();
        click(player, R.id.send_chat);
        toast("请输入你要发表的内容");
        assertEquals(chats, server.store.table("chat").size());
    }

    @Test
    public void rewardReachesPingppAndComesBackUnpaid() {
        loginAs("13907000008");
        PlayerActivity player = open(6).get();
        click(player, R.id.video_chat);
        click(player, R.id.pay_reward);
        Dialog reward = ShadowDialog.getLatestDialog();
        // The 50 option is picked in the reward dialog, and the pay screen must show the same
        // amount.
        reward.findViewById(R.id.radioButton_money50).performClick();
        reward.findViewById(R.id.reward_pay_button).performClick();
        RewardPayActivity pay = next(player, RewardPayActivity.class);
        assertEquals("50", ((TextView) pay.findViewById(R.id.reward_money_textView)).getText().toString());
        // Tapping next on the pay screen starts the Ping++ request that payThroughPingpp answers.
        click(pay, R.id.reward_next_button);
        payThroughPingpp(pay);

        JsonObject order = lastOrder();
        // The reward order is linked to live 6, the live being watched.
        assertEquals(6, order.get("liveId").getAsInt());
        assertEquals("50", order.get("amount").getAsString());
    }
}
