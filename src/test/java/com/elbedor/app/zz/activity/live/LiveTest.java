/*
 * Tests booking a live broadcast through the live info screen and its sub-screens, and editing,
 * checking, deleting and going live, all against the stub server. A sub-screen is opened by
 * clicking a row and starting the captured intent with runStarted, then saved through its
 * title-bar button. Its result is handed back with returnResult, so the info screen only sees an
 * edit after done. Most tests seed their live directly through LiveUpdateApi with book, then read
 * the store's live table with liveOf to check what was saved. Each test logs in with its own
 * mobile number, so liveOf finds only that test's live.
 */
package com.elbedor.app.zz.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import cn.elbedor.zzkit.ZZImage;
import cn.elbedor.zzkit.zzapi.ZZApi;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.ServerTest;
import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.bean.ZZUser;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.LiveUpdateApi;
import com.elbedor.app.zz.mo.SendChatApi;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Hosting a live: book, edit, checks, delete, and go live, against the stub server. */
public class LiveTest extends ServerTest {

    @Test
    public void bookLiveSavesItOnTheServer() throws Exception {
        ZZUser user = loginAs("13911110001");
        ActivityController<HomeActivity> home = homeOnTab(R.id.home_user_radio);
        // With no live booked, the home card shows the book prompt.
        waitFor(() -> "我要直播".equals(card(home)));
        LiveInfoActivity info = fromCard(home, LiveInfoActivity.class);
        waitFor(() -> info.liveInfo != null);
        // A user with no live gets the placeholder text in place of a live id.
        assertEquals("未开启直播", info.liveIdTextView.getText().toString());
        info.setBitmap(Bitmap.createBitmap(31, 17, Bitmap.Config.ARGB_8888)); // as the picture chooser hands it on
        info.liveNameEditText.setText("团队早会");

        // One hour ahead keeps the picked time in the future. The date picker takes a 1-based
        // month, hence Calendar.MONTH + 1, and the time picker takes hour and minute.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, 1);
        ChooseTimeActivity time = open(info, R.id.live_time_linearLayout, ChooseTimeActivity.class);
        click(time, R.id.live_day_linearLayout);
        time.datePicker.setSelectedItem(start.get(Calendar.MONTH) + 1, start.get(Calendar.DATE));
        pick(time, R.id.live_day_linearLayout);
        click(time, R.id.live_time_linearLayout);
        time.timePicker.setSelectedItem(start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE));
        pick(time, R.id.live_time_linearLayout);
        done(info, time);

        ChangeTeamActivity team = open(info, R.id.live_teamName_linearLayout, ChangeTeamActivity.class);
        team.changeNameTextView.setText("一团");
        done(info, team);
        LiveDescribeActivity describe = open(info, R.id.live_describe_linearLayout, LiveDescribeActivity.class);
        describe.describeEditText.setText("每周早会");
        done(info, describe);
        LiveTypeActivity type = open(info, R.id.live_type_linearLayout, LiveTypeActivity.class);
        // Turning the ticket on and entering 9.9 makes the type row read as a 9.9 ticket.
        type.ticketStatusToggleButton.performClick();
        type.typeTicketEditText.setText("9.9");
        done(info, type);
        assertEquals("门票(9.9元）", info.liveTypeTextView.getText().toString());

        info.findViewById(R.id.live_start_button).performClick();
        waitFor(info::isFinishing);
        JsonObject live = liveOf(user);
        assertEquals("团队早会", live.get("name").getAsString());
        assertEquals("一团", live.get("group").getAsString());
        assertEquals("每周早会", live.get("content").getAsString());
        // The seconds are zeroed, since the pickers set only day, hour and minute.
        assertEquals(format(start.getTime(), "yyyy-MM-dd HH:mm:00"), live.get("startTime").getAsString());
        assertEquals("9.9", live.get("amount").getAsString());
        // ticketType 2 goes with a ticket price; the password case in the next test saves 3.
        assertEquals(2, live.get("ticketType").getAsInt());
        // The chosen bitmap was uploaded and stored as an address on the stub server's host.
        assertTrue(live.get("logo").getAsString().startsWith(server.host()));
        // Pausing and resuming home makes it reload the card, which now counts down to the start
        // and marks the live as the user's own.
        home.pause().resume();
        waitFor(() -> card(home).startsWith("还有") && card(home).endsWith("开播（您的直播）"));
    }

    @Test
    public void editTurnsThePriceIntoAPassword() {
        ZZUser user = loginAs("13911110002");
        // Seeds a live with a 9.9 ticket, starting in one hour.
        book(System.currentTimeMillis() + 3600000, "9.9");
        LiveInfoActivity info = openInfo();
        assertEquals("门票(9.9元）", info.liveTypeTextView.getText().toString());
        LiveTypeActivity type = open(info, R.id.live_type_linearLayout, LiveTypeActivity.class);
        // The first click turns the ticket off and the second turns the password on, so saving
        // clears the amount and stores the six digits.
        type.ticketStatusToggleButton.performClick();
        type.couponStatusToggleButton.performClick();
        type.typeCouponCodeEditText.setText("123456");
        done(info, type);

        info.findViewById(R.id.live_start_button).performClick();
        waitFor(info::isFinishing);
        JsonObject live = liveOf(user);
        assertEquals("", live.get("amount").getAsString());
        assertEquals("123456", live.get("password").getAsString());
        assertEquals(3, live.get("ticketType").getAsInt());
    }

    @Test
    public void checksShowTheCodesMessages() {
        loginAs("13911110003");
        LiveInfoActivity info = openInfo();
        info.setBitmap(Bitmap.createBitmap(31, 17, Bitmap.Config.ARGB_8888));
        // A picture but no name stops the start button at the name check.
        click(info, R.id.live_start_button);
        assertEquals("请输入直播名称", ShadowToast.getTextOfLatestToast());

        ChooseTimeActivity time = open(info, R.id.live_time_linearLayout, ChooseTimeActivity.class);
        pick(time, R.id.live_day_linearLayout);
        // 00:00 today is already past, so the time check rejects it and the screen stays open.
        time.liveTimeTextView.setText("00:00");
        click(time, R.id.text_title_top_right);
        assertEquals("请选择正确的时间", ShadowToast.getTextOfLatestToast());
        assertFalse(time.isFinishing());

        LiveTypeActivity type = open(info, R.id.live_type_linearLayout, LiveTypeActivity.class);
        type.ticketStatusToggleButton.performClick();
        // 0 fails the price check.
        type.typeTicketEditText.setText("0");
        click(type, R.id.text_title_top_right);
        assertEquals("输入正确的价格格式(最多包含两位小数)", ShadowToast.getTextOfLatestToast());
        type.couponStatusToggleButton.performClick();
        // Five digits fail the six-digit password check, and the screen stays open.
        type.typeCouponCodeEditText.setText("12345");
        click(type, R.id.text_title_top_right);
        assertEquals("请输入6位数字的口令", ShadowToast.getTextOfLatestToast());
        assertFalse(type.isFinishing());
    }

    @Test
    public void thePickedDurationIsSavedAndKeptByTheNextEdit() {
        ZZUser user = loginAs("13911110006");
        book(System.currentTimeMillis() + 3600000, "");
        LiveInfoActivity info = openInfo();
        ChooseTimeActivity time = open(info, R.id.live_time_linearLayout, ChooseTimeActivity.class);
        click(time, R.id.live_last_linearLayout);
        // Item 1 of the duration picker is 60 minutes, as the row shows after confirming.
        time.textPicker.setSelect(1);
        pick(time, R.id.live_last_linearLayout);
        assertEquals("60分钟", time.liveLastTextView.getText().toString());
        done(info, time);
        info.findViewById(R.id.live_start_button).performClick();
        waitFor(info::isFinishing);
        // The saved minute is 60, replacing the 480 that book sent.
        assertEquals(60, liveOf(user).get("minute").getAsInt());

        LiveInfoActivity again = openInfo();
        // A fresh info screen and time screen must show the saved 60 minutes, and saving it
        // unchanged keeps it in the info row's summary.
        ChooseTimeActivity same = open(again, R.id.live_time_linearLayout, ChooseTimeActivity.class);
        assertEquals("60分钟", same.liveLastTextView.getText().toString());
        done(again, same);
        assertTrue(again.liveTimeTextView.getText().toString().endsWith(" 60分钟"));
    }

    @Test
    public void aDayAlreadyPastThisYearIsBookedForNextYear() {
        ZZUser user = loginAs("13911110007");
        book(System.currentTimeMillis() + 3600000, "");
        LiveInfoActivity info = openInfo();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1); // as a day in January is, picked in late December
        ChooseTimeActivity time = open(info, R.id.live_time_linearLayout, ChooseTimeActivity.class);
        click(time, R.id.live_day_linearLayout);
        // Yesterday's month and day is a date already past this year.
        time.datePicker.setSelectedItem(day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE));
        pick(time, R.id.live_day_linearLayout);
        time.liveTimeTextView.setText("10:00");
        done(info, time);
        info.findViewById(R.id.live_start_button).performClick();
        waitFor(info::isFinishing);
        // The expected start is yesterday plus one year, at the typed 10:00.
        day.add(Calendar.YEAR, 1);
        assertEquals(format(day.getTime(), "yyyy-MM-dd 10:00:00"), liveOf(user).get("startTime").getAsString());
    }

    @Test
    public void deleteRemovesTheLive() {
        ZZUser user = loginAs("13911110004");
        book(System.currentTimeMillis() + 3600000, "");
        ActivityController<HomeActivity> home = homeOnTab(R.id.home_user_radio);
        waitFor(() -> card(home).endsWith("（您的直播）"));
        LiveInfoActivity info = fromCard(home, LiveInfoActivity.class);
        waitFor(() -> info.liveInfo != null);
        // The close button asks first, and the dialog's delete choice removes the live on the
        // server.
        click(info, R.id.live_close_button);
        clickInLatestDialog("删除");
        waitFor(info::isFinishing);
        assertNull(liveOf(user));
        home.pause().resume();
        // After a reload the card falls back to the book prompt.
        waitFor(() -> "我要直播".equals(card(home)));
    }

    @Test
    public void goLiveStreamsShowsChatAndAddsTime() throws Exception {
        loginAs("13911110005");
        // Booked to start now, so the card offers to enter the live at once.
        book(System.currentTimeMillis(), "");
        ActivityController<HomeActivity> home = homeOnTab(R.id.home_user_radio);
        waitFor(() -> "直播已经开始了，立即进入".equals(card(home)));
        // Camera and microphone are granted up front for the streaming screen.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LivingActivity living = fromCard(home, LivingActivity.class);
        clickInLatestDialog("继续"); // the test machine counts as mobile data
        waitFor(() -> living.hasStart);
        assertEquals(LivingActivity.PlayStatus.LIVING, living.currentStatus);

        // A second user sends a chat through the same API the app uses, as a viewer would.
        String viewer = server.store.newUser("13911110099", "12345").token;
        request(new SendChatApi(), new RequestParams("token", viewer, "liveId", living.liveId, "content", "你好"));
        // Moving the main looper's clock 5 seconds lets the chat poll run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> living.chatAdapter.getCount() == 1);
        // A chat line shows the sender's mobile, a full-width colon, then the content.
        TextView line = (TextView) living.chatAdapter.getView(0, null, null);
        assertEquals("13911110099：你好", line.getText().toString());

        // endTime is text in yyyy-MM-dd HH:mm:ss form; the 30-minute button moves it by 30 * 60000
        // ms once the server answers.
        String end = living.endTime;
        click(living, R.id.tv_living_add_time_switch);
        living.popupWindow.getContentView().findViewById(R.id.btn_live_add_time_30).performClick();
        waitFor(() -> !end.equals(living.endTime));
        assertEquals(30 * 60000L, time(living.endTime) - time(end));

        // Back while live asks for confirmation instead of finishing.
        living.onBackPressed();
        assertFalse(living.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLiveLeftForAMomentStillPollsChatAndEndsOnTime() {
        loginAs("13911110008");
        book(System.currentTimeMillis(), "");
        ActivityController<HomeActivity> home = homeOnTab(R.id.home_user_radio);
        waitFor(() -> "直播已经开始了，立即进入".equals(card(home)));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        click(home.get(), R.id.user_live_info);
        // Builds the living screen from the intent home started for a result, keeping the
        // controller so the test can drive its lifecycle.
        ActivityController<LivingActivity> controller = Robolectric.buildActivity(LivingActivity.class,
                shadowOf(home.get()).getNextStartedActivityForResult().intent).setup();
        LivingActivity living = controller.get();
        clickInLatestDialog("继续");
        waitFor(() -> living.hasStart);

        controller.pause().stop().restart().resume(); // the home button, and back
        waitFor(() -> living.currentStatus == LivingActivity.PlayStatus.LIVING);
        // The end-time message must still be queued after the screen comes back.
        assertTrue(living.mHandler.hasMessages(living.END_TIME));
        String viewer = server.store.newUser("13911110098", "12345").token;
        request(new SendChatApi(), new RequestParams("token", viewer, "liveId", living.liveId, "content", "回来了"));
        // the clock moves while waiting: a poll whose reply comes late schedules the next one later
        waitFor(() -> {
            // Moves the clock one second per check until a poll has brought in the chat.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return living.chatAdapter.getCount() == 1;
        });
    }

    private static String card(ActivityController<HomeActivity> home) {
        // Text of the live card's status line on the user tab.
        return ((TextView) home.get().findViewById(R.id.user_room_status_textView)).getText().toString();
    }

    /** Taps the live card and starts the screen it opens, as the system would. */
    private static <T extends Activity> T fromCard(ActivityController<HomeActivity> home, Class<T> screen) {
        return open(home.get(), R.id.user_live_info, screen);
    }

    private LiveInfoActivity openInfo() {
        // Built with no extras; liveInfo is filled once the logged-in user's live has been loaded.
        LiveInfoActivity info = Robolectric.buildActivity(LiveInfoActivity.class).setup().get();
        waitFor(() -> info.liveInfo != null);
        return info;
    }

    /** Taps a row of `from` and starts the screen it asks for, as the system would. */
    private static <T extends Activity> T open(Activity from, int rowId, Class<T> screen) {
        click(from, rowId);
        return runStarted(from, screen);
    }

    /** Saves a sub-screen through its title bar and hands its result back to the live screen. */
    private static void done(LiveInfoActivity info, Activity screen) {
        // text_title_top_right is the save button, and the screen must finish when its checks
        // pass.
        click(screen, R.id.text_title_top_right);
        assertTrue(screen.isFinishing());
        returnResult(info, screen);
    }

    /** Opens a picker row and confirms what it shows. */
    private static void pick(Activity a, int rowId) {
        click(a, rowId);
        clickInLatestDialog("确定");
    }

    /** Books a live of 480 minutes with a logo through the app's save request. */
    private void book(long start, String amount) {
        RequestParams p = new RequestParams();
        p.put("liveId", 0);
        p.put("name", "新人直播");
        p.put("content", "入门讲解");
        p.put("minute", 480);
        // The seconds are zeroed, in the same form the tests compare against.
        p.put("startTime", format(new Date(start), "yyyy-MM-dd HH:mm:00"));
        p.put("amount", amount);
        // The logo goes up as a JPEG stream of a blank 31x17 bitmap.
        p.put("logo", ZZImage.bitmapToIS(Bitmap.createBitmap(31, 17, Bitmap.Config.ARGB_8888)), "logo.jpg", "image/jpeg", true);
        request(new LiveUpdateApi(), ZZDeviceHelper.addParams(app(), p));
    }

    private static String request(ZZApi api, RequestParams params) {
        // A one-element array lets the anonymous callback hand the reply out; it stays null until
        // succeed runs.
        String[] data = {null};
        api.request(params, new ZZApiResult() {
            @Override
            public void failed(int code, String message) {
                // Any failed reply stops the test with its code and message.
                throw new AssertionError(code + " " + message);
            }

            @Override
            public void succeed(String message, String d) {
                data[0] = d;
            }
        });
        // A success whose data is null would leave this waiting.
        waitFor(() -> data[0] != null);
        return data[0];
    }

    private static JsonObject liveOf(ZZUser user) {
        JsonObject found = null;
        for (JsonObject live : server.store.table("live")) {
            if (live.get("userId").getAsInt() == user.getUserId()) {
                // Keeps the last matching row; the result is null when the user has none, as after
                // a delete.
                found = live;
            }
        }
        return found;
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String format(Date date, String pattern) {
        // Locale.CHINA fixes how the pattern is printed; the default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static long time(String text) throws Exception {
        // Parses endTime text back to milliseconds so two end times can be subtracted.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
    }
}
