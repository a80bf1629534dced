/*
 * Robolectric tests of the profile screens against the server's Store. They cover the user tab in
 * HomeActivity, the older UserFragment in a bare host, the card screen UserActivity with its name,
 * team and company screens, and the album screen. Checks look both at what the screens show and at
 * the Store's user and album rows. user prepares a logged-in user with an address. image registers
 * PNG bytes under a content URI, so gallery and selector results can be read back through the
 * content resolver.
 */
package com.elbedor.app.zz.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.ServerTest;
import com.elbedor.app.zz.activity.WebActivity;
import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.activity.login.ChangePasswordActivity;
import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import stub.Store;

/** The profile tab, the business card and the album through their screens against the stub server. */
public class ProfileTest extends ServerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** A user with an address, so the tab does not locate. */
    private Store.User user(String mobile) {
        // The first login comes before the user is looked up by mobile; the second comes after the
        // address is set on that user.
        loginAs(mobile);
        Store.User u = server.store.userByMobile(mobile);
        u.province = "北京市";
        u.city = "朝阳区";
        loginAs(mobile);
        return u;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Uri image(String name, int w, int h) {
        // The bitmap is w×h and blank. PNG is lossless, so the quality of 100 has no effect.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        // Reads of this URI through the content resolver return the encoded bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
        return uri;
    }

    @Test
    public void loggedOutTabOffersLoginAndSendsEveryRowThere() {
        // With the login cleared, the tab shows its login prompt. Rows that need a user lead to
        // LoginActivity, while the about row still opens WebActivity.
        ZZUserHelper.clear(app);
        HomeActivity home = homeOnTab(R.id.home_user_radio).get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_login_textView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.user_info_detail).getVisibility());
        click(home, R.id.user_recharge_textView);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.user_about_linearLayout);
        assertEquals(WebActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInTabShowsTheStoredUserAndLogsOut() {
        Store.User u = user("13700000001");
        HomeActivity home = homeOnTab(R.id.home_user_radio).get();
        assertEquals(u.username, text(home, R.id.user_name_textView));
        // Province and city are shown joined by a space.
        assertEquals("北京市 朝阳区", text(home, R.id.user_address_textView));
        waitFor(() -> "我要直播".equals(text(home, R.id.user_room_status_textView)));
        click(home, R.id.user_change_linearLayout);
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        click(home, R.id.user_exit_login_button);
        // Logging out needs confirmation in a dialog. Afterwards the tab shows the login prompt
        // again and hides the logout button.
        clickInLatestDialog("退出");
        assertFalse(ZZUserHelper.isLogin(app));
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_login_textView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.user_exit_login_button).getVisibility());
    }

    @Test
    public void pickedProvinceAndCityAreKeptByTheServer() {
        Store.User u = user("13700000003");
        HomeActivity home = homeOnTab(R.id.home_user_radio).get();
        click(home, R.id.user_address_linearLayout);
        ((NumberPicker) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof NumberPicker)).setValue(2);
        clickInLatestDialog("确定");
        // The stored login's city is awaited first, then the server's province is checked.
        waitFor(() -> "石家庄市".equals(ZZUserHelper.read(app).getCity()));
        assertEquals("河北省", u.province);
        assertEquals("河北省 石家庄市", text(home, R.id.user_address_textView));
    }

    @Test
    public void oldProfileTabSavesTheGenderPickedOnItsRow() {
        Store.User u = user("13700000008");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserFragment tab = new UserFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        click(host, R.id.user_sex_linearLayout);
        // Tapping the sex row shows the tab's text picker.
        assertTrue(tab.textPicker.isShowing());
        // The picker's callback is called directly. An index of 1 must be saved on the server as
        // sex 2.
        tab.onComplete(1, "女");
        waitFor(() -> u.sex == 2);
    }

    @Test
    public void repliesThatComeAfterTheScreenIsGoneAreDropped() throws Exception {
        user("13700000009");
        String reply = "{\"user\":{\"userId\":1}}";
        ActivityController<UserActivity> card = Robolectric.buildActivity(UserActivity.class).setup();
        // Each screen is destroyed before its pending callbacks are fed replies. The test passes
        // if handling those late replies throws nothing.
        card.pause().stop().destroy();
        card.get().updateResult.succeed("保存成功", reply);
        card.get().cardInfo.succeed("", "{\"pictureList\":[]}");
        card.get().updateCard.succeed("", reply);

        ActivityController<HomeActivity> home = homeOnTab(R.id.home_user_radio);
        UserNewFragment tab = fragment(home.get(), UserNewFragment.class);
        home.pause().stop().destroy();
        tab.updateResult.succeed("保存成功", reply);

        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        UserFragment oldTab = new UserFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, oldTab).commit();
        host.get().getSupportFragmentManager().executePendingTransactions();
        host.pause().stop().destroy();
        oldTab.updateResult.succeed("保存成功", reply);
        oldTab.liveInfo.succeed("", "{\"myLive\":{\"liveMark\":0}}");
    }

    @Test
    public void oldProfileTabStopsItsCountdownWithItsView() {
        Store.User u = user("13700000010");
        JsonObject live = new JsonObject();
        // The live belongs to this user and starts two hours from now, so the tab shows a running
        // countdown to it.
        live.addProperty("liveId", server.store.nextId("live"));
        live.addProperty("userId", u.userId);
        live.addProperty("name", "我的分享");
        live.addProperty("isVideo", 0);
        // The start time is formatted in the default time zone.
        live.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 7200_000)));
        live.addProperty("endTime", "2099-01-01 00:00:00");
        server.store.table("live").add(live);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager manager = host.get().getSupportFragmentManager();
        UserFragment tab = new UserFragment();
        manager.beginTransaction().add(android.R.id.content, tab).commit();
        manager.executePendingTransactions();
        waitFor(() -> tab.simpleInfo != null);
        // paused, the tab is shown again and fetches its live, whose countdown starts ticking
        host.pause();
        Object before = tab.simpleInfo;
        manager.beginTransaction().hide(tab).commit();
        manager.executePendingTransactions();
        manager.beginTransaction().show(tab).commit();
        manager.executePendingTransactions();
        // Hiding and showing the tab makes it fetch again, which replaces simpleInfo with a new
        // object.
        waitFor(() -> tab.simpleInfo != before);
        host.stop().destroy();
        // After the host is destroyed, three seconds of ticks run. The countdown must not touch
        // the view it lost, so the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void cardFieldsAreKeptAfterReopening() {
        Store.User u = user("13700000004");
        UserActivity card = Robolectric.buildActivity(UserActivity.class).setup().get();
        ((EditText) card.findViewById(R.id.user_system_textView)).setText("远航团队");
        ((EditText) card.findViewById(R.id.user_achievement_edit)).setText("年度之星");
        ((EditText) card.findViewById(R.id.user_introduce_edit)).setText("十年经验");
        ((EditText) card.findViewById(R.id.user_contact_edit)).setText("微信 zz01");
        // The top-right title button saves the card and closes the screen once the server answers.
        click(card, R.id.text_title_top_right);
        waitFor(card::isFinishing);
        assertEquals("年度之星", u.achievement);

        // A fresh card screen must show the saved fields again from the server.
        UserActivity again = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("远航团队", text(again, R.id.user_system_textView));
        assertEquals("十年经验", text(again, R.id.user_introduce_edit));
        assertEquals("微信 zz01", text(again, R.id.user_contact_edit));
    }

    @Test
    public void avatarFromTheGalleryOrTheCameraIsCroppedAndUploaded() {
        Store.User u = user("13700000005");
        UserActivity card = Robolectric.buildActivity(UserActivity.class).setup().get();
        click(card, R.id.change_avatar_textView);
        clickInLatestDialog("从相册选择");
        Intent pick = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 600×400 gallery image comes back as a 300×300 picture in the avatar view.
        shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image("1", 600, 400)));
        Bitmap shown = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.image_personal_icon)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(300, shown.getHeight());
        waitFor(() -> u.avatar != null);
        // The new avatar is checked in the server's user and then in the stored login.
        waitFor(() -> u.avatar.equals(ZZUserHelper.read(app).getAvatar()));

        String fromGallery = u.avatar;
        click(card, R.id.change_avatar_textView);
        clickInLatestDialog("拍照");
        Intent take = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        // The camera result carries its bitmap in the "data" extra, and it must produce an avatar
        // different from the gallery one.
        shadowOf(card).receiveResult(take, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(() -> !fromGallery.equals(u.avatar));
    }

    @Test
    public void nicknameTeamAndCompanyAreSavedFromTheirScreens() {
        Store.User u = user("13700000006");
        UserActivity card = Robolectric.buildActivity(UserActivity.class).setup().get();

        click(card, R.id.user_name_textView);
        ChangeNameActivity name = runStarted(card, ChangeNameActivity.class);
        ((EditText) name.findViewById(R.id.change_name_textView)).setText("");
        click(name, R.id.text_title_top_right);
        // An empty nickname is refused with a toast, and the screen stays open for the next try.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.change_name_textView)).setText("小周");
        click(name, R.id.text_title_top_right);
        waitFor(name::isFinishing);
        // The name screen's result is passed back to the card, which then shows the new name.
        returnResult(card, name);
        assertEquals("小周", u.username);
        assertEquals("小周", text(card, R.id.user_name_textView));

        click(card, R.id.user_system_linearLayout);
        ChangeSystemActivity team = runStarted(card, ChangeSystemActivity.class);
        ((EditText) team.findViewById(R.id.change_system_textView)).setText("星火团队");
        click(team, R.id.text_title_top_right);
        waitFor(team::isFinishing);
        returnResult(card, team);
        assertEquals("星火团队", u.group);

        click(card, R.id.user_company_linearLayout);
        ChooseCompanyActivity choose = runStarted(card, ChooseCompanyActivity.class);
        // The company list holds seven rows, grouped under sticky headers.
        waitFor(() -> choose.adapter.getItemCount() == 7);
        // Rows 0 and 2 share a header, while rows 2 and 3, and rows 4 and 5, are under different
        // ones.
        assertEquals(choose.adapter.getHeaderId(0), choose.adapter.getHeaderId(2));
        assertTrue(choose.adapter.getHeaderId(2) != choose.adapter.getHeaderId(3));
        assertTrue(choose.adapter.getHeaderId(4) != choose.adapter.getHeaderId(5));
        // Idling lets the RecyclerView lay out, so position 3 has a view holder to tap.
        shadowOf(Looper.getMainLooper()).idle();
        choose.chooseCompanyRecyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        click(choose, R.id.text_title_top_right);
        returnResult(card, choose);
        // Picking position 3 must save company id 4 on the server and its name in the stored
        // login.
        waitFor(() -> u.companyId == 4);
        waitFor(() -> "白桦生活".equals(ZZUserHelper.read(app).getCompanyName()));
        assertEquals("白桦生活", text(card, R.id.user_company_textView));
    }

    @Test
    public void albumAddsTwoPicturesShowsOneAndDeletesTheTickedOne() {
        Store.User u = user("13700000007");
        ActivityController<UserAlbumActivity> screen = Robolectric.buildActivity(UserAlbumActivity.class).setup();
        UserAlbumActivity album = screen.get();
        GridView grid = album.albumGridView;
        waitFor(() -> album.albumAdapter.getList() != null);
        // Position 0 of an empty album opens ImagesSelectorActivity.
        grid.performItemClick(null, 0, 0);

        ImagesSelectorActivity selector = runStarted(album, ImagesSelectorActivity.class);
        Intent pick = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Two images are returned together as ClipData, as a multiple-selection picker returns
        // them.
        ClipData clip = ClipData.newRawUri("", image("2", 20, 20));
        clip.addItem(new ClipData.Item(image("3", 30, 30)));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(selector).receiveResult(pick, Activity.RESULT_OK, picked);
        waitFor(selector::isFinishing);
        List<Integer> ids = pictureIds(u);
        // Two album rows must be created for the user on the server.
        assertEquals(2, ids.size());

        screen.pause().resume();
        // After reloading, the grid holds three cells for the two pictures.
        waitFor(() -> album.albumAdapter.getCount() == 3);
        grid.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The top-right title button switches the grid to edit mode, where each cell has a
        // checkbox.
        click(album, R.id.text_title_top_right);
        // The checkbox is ticked on a new row view from the adapter for position 1.
        Runnable tickSecond = () -> ((CheckBox) album.albumAdapter.getView(1, null, grid).findViewById(R.id.album_checkBox)).setChecked(true);
        tickSecond.run();
        Object ticked = album.albumAdapter.getList();
        screen.pause().resume(); // the reload drops the tick, which held the old list's picture
        waitFor(() -> album.albumAdapter.getList() != ticked);
        tickSecond.run();
        click(album, R.id.album_delete);
        // in edit mode the grid holds the two pictures alone; it drops one once the delete's answer is handled
        waitFor(() -> album.albumAdapter.getCount() == 1);
        assertEquals(1, pictureIds(u).size());
        // The picture left is the first one added, so position 1 in edit mode held the second.
        assertEquals(ids.get(0), pictureIds(u).get(0));

        UserActivity card = Robolectric.buildActivity(UserActivity.class).setup().get();
        waitFor(() -> card.albumAdapter.getCount() == 1);
        // The card screen shows the one remaining picture, and tapping it opens the image dialog.
        card.userAlbumGridView.performItemClick(null, 0, 0);
        assertTrue(card.imageDialog.isShowing());
    }

    /**
     * Collects the user's picture ids in the album table's row order.
     */
    private static List<Integer> pictureIds(Store.User u) {
        List<Integer> ids = new java.util.ArrayList<>();
        for (JsonObject row : server.store.table("album")) {
            if (row.get("userId").getAsInt() == u.userId) ids.add(row.get("pictureId").getAsInt());
        }
        return ids;
    }
}
