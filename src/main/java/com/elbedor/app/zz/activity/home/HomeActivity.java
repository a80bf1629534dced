/*
 * Home screen that keeps six tab fragments in one frame and switches between them through a radio
 * group. onCreate builds the tabs, sends boot and update requests, and raises the static alive
 * flag. The request callbacks post Messages to an AsyncMessageHandler, and parserMessage switches
 * on their codes to show the update dialog or start the install. Push payloads in the intent
 * extras are read on resume and on new intents, then parsed as scheme strings that pick a tab,
 * open a browser or web view, or hand off to OpenViewHelper. A bound DownloadService fetches
 * downloadUrl and reports back through onEnd.
 */
package com.elbedor.app.zz.activity.home;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.elbedor.ui.activity.ZZPictureChooseActivity;
import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.zzkit.ZZAdvertisement;
import cn.elbedor.zzkit.ZZScheme;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApi;
import cn.elbedor.zzkit.zzapi.ZZApiResult;
import cn.jpush.android.api.JPushInterface;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.WebActivity;
import com.elbedor.app.zz.activity.article.ArticleFragment;
import com.elbedor.app.zz.activity.circle.CircleFragment;
import com.elbedor.app.zz.activity.home.dialog.UpdateDialog;
import com.elbedor.app.zz.activity.home.service.DownloadService;
import com.elbedor.app.zz.activity.leader.LeaderFragment;
import com.elbedor.app.zz.activity.topic.TopicNewFragment;
import com.elbedor.app.zz.activity.topic.VideoFragment;
import com.elbedor.app.zz.activity.user.UserFragment;
import com.elbedor.app.zz.activity.user.UserNewFragment;
import com.elbedor.app.zz.bean.Update;
import com.elbedor.app.zz.helper.OpenViewHelper;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.BootApi;
import com.elbedor.app.zz.mo.UpdateApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
@SuppressWarnings("ResourceType")
public final class HomeActivity extends ZZPictureChooseActivity implements RadioGroup.OnCheckedChangeListener,
        UserFragment.OnChooseAvatar, DownloadService.EndDownload {

    /**
     * Set after onCreate's setup and cleared at the start of onDestroy. Because it is static, it
     * reflects the most recently created or destroyed instance.
     */
    protected static boolean isAlive = false;

    /**
     * Message codes that parserMessage switches on; any other code is passed to AgencyHelper.
     */
    private static final int BOOT = 100;
    private static final int UPDATE = 101;
    private static final int INSTALL = 102;


    public static boolean isAlive() {
        return isAlive;
    }

    RadioButton articleRadioButton;
    RadioButton leaderRadioButton;

    RadioButton topicRadioButton;
    RadioButton circleRadioButton;
    RadioButton userRadioButton;

    RadioGroup homeRadioGroup;

    FragmentManager manager;

    UserNewFragment userFragment;

    View root;

    /**
     * Receives the messages that the request callbacks and onEnd send, carrying the codes above.
     */
    MainActivity.AsyncMessageHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftToRightToClose(false);
        root = View.inflate(this, R.layout.activity_home, null);
        setContentView(root);
        // The handler is created before the boot and update requests are sent, because their
        // callbacks post to it.
        handler = new MainActivity.AsyncMessageHandler(this);
        initView();
        getBoot();
        isAlive = true;
        UpdateApi updateApi = new UpdateApi();
        updateApi.request(ZZDeviceHelper.getParams(this), updateResult);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. parserIntent clears the intent afterwards, so the same push is
        // acted on only once.
        parserIntent();
    }

    private void initView() {

        manager = getSupportFragmentManager();



        // The removals and the six additions go through one transaction, so stale and new tabs are
        // never shown together.
        FragmentTransaction transaction = manager.beginTransaction();
        // After a recreation the manager holds the old tabs again; they give way to the new ones.
        if (manager.getFragments() != null) {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
        }

        articleFragment = new ArticleFragment();
        leaderFragment = new LeaderFragment();
        videoFragment = new VideoFragment();
        topicNewFragment = new TopicNewFragment();
        circleFeedFragment = new CircleFragment();
        userFragment = new UserNewFragment();

        // All six tabs share one container. Only the article tab starts visible, and switching
        // tabs changes visibility instead of replacing fragments, so each tab keeps its state.
        transaction.add(R.id.home_frameLayout, articleFragment);
        transaction.add(R.id.home_frameLayout, leaderFragment);
        transaction.add(R.id.home_frameLayout, videoFragment);
        transaction.add(R.id.home_frameLayout, topicNewFragment);
        transaction.add(R.id.home_frameLayout, circleFeedFragment);
        transaction.add(R.id.home_frameLayout, userFragment);

        transaction.hide(leaderFragment);
        transaction.hide(videoFragment);
        transaction.hide(topicNewFragment);
        transaction.hide(circleFeedFragment);
        transaction.hide(userFragment);


        transaction.commit();

        homeRadioGroup = (RadioGroup) findViewById(R.id.home_radio_group);
        homeRadioGroup.setOnCheckedChangeListener(this);
        articleRadioButton = (RadioButton) findViewById(R.id.home_article_radio);
        leaderRadioButton = (RadioButton) findViewById(R.id.home_leader_radio);
        topicRadioButton = (RadioButton) findViewById(R.id.home_topic_radio);
        circleRadioButton = (RadioButton) findViewById(R.id.home_circle_radio);
        userRadioButton = (RadioButton) findViewById(R.id.home_user_radio);

    }

    /**
     * 显示页面
     */
    private void showFragment(Fragment fragment) {
        // Hides all six tabs, then shows the target within the same transaction, so exactly one
        // tab stays visible. A null target changes nothing.
        if (fragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(articleFragment);
            transaction.hide(leaderFragment);
            transaction.hide(videoFragment);
            transaction.hide(topicNewFragment);
            transaction.hide(circleFeedFragment);
            transaction.hide(userFragment);
            transaction.show(fragment);
            transaction.commit();
        }
    }

    /**
     * 配置
     */
    private void getBoot() {
        // Any exception thrown while sending the request is only printed.
        BootApi boot = new BootApi();
        try {
            boot.request(ZZDeviceHelper.getParams(HomeActivity.this), bootResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        if (userFragment != null) {

        }
    }

    String downloadUrl = "";
    Dialog dialog;

    @Override
    public void parserMessage(Message msg) {
        switch (msg.what) {
            case BOOT:
                break;
            case UPDATE:
                // msg.obj is the Update parsed in updateResult. An empty URL means no dialog. In
                // the dialog, onGrade opens the URL in a browser and onFinish closes this
                // activity.
                Update updateItem = (Update) msg.obj;
                Update.UpdateInfo info = updateItem.getUpdateInfo();
                downloadUrl = info.getUrl();
                if (!ZZValidator.isEmpty(downloadUrl)) {
                    UpdateDialog.OnUpdateApp app = new UpdateDialog.OnUpdateApp() {
                        @Override
                        public void onGrade() {
                            goWebToGrade(downloadUrl);
                        }

                        @Override
                        public void onFinish() {
                            finish();
                        }
                    };
                    UpdateDialog updateDialog = new UpdateDialog();
                    // forceUpdate 1 gives the MUST_GRADE dialog; 0 and any other value, for
                    // example 2, give NORMAL.
                    switch (info.getForceUpdate()) {
                        case 0:
                            dialog = updateDialog.getDialog(HomeActivity.this, UpdateDialog.NORMAL, app);
                            dialog.show();
                            break;
                        case 1:
                            dialog = updateDialog.getDialog(HomeActivity.this, UpdateDialog.MUST_GRADE, app);
                            dialog.show();
                            break;
                        default:
                            dialog = updateDialog.getDialog(HomeActivity.this, UpdateDialog.NORMAL, app);
                            dialog.show();
                            break;
                    }
                }
                break;
            case INSTALL:
                // Sent by onEnd once the download finishes.
                update();
                break;
            default:
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }

    /**
     * 跳转到网页
     */
    private void goWebToGrade(String downloadUrl) {
        // An empty URL does nothing. If no activity can handle the view intent, a toast is shown
        // instead.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (!ZZValidator.isEmpty(downloadUrl)) {
            Uri content_url = Uri.parse(downloadUrl);
            intent.setData(content_url);
            try {
                startActivity(intent);
            } catch (Exception e) {
                ZZUtil.showToast(HomeActivity.this, "未找到浏览器");
            }
        }
    }


    private void showPageAdv() {
        ZZAdvertisement page = new ZZAdvertisement(null);
        page.show(root, this);
    }

    long mExitTime;

    @Override
    public void onBackPressed() {
        // mExitTime starts at 0, so the first press always shows the toast. For example, a press
        // at t stores t; a second press before t+2000 ms falls through to super and leaves.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ZZUtil.showToast(this, "再按一次退出");
            mExitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so parserIntent reads it rather than the old one.
        setIntent(intent);
        parserIntent();
    }

    private void parserIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    // A missing or non-JSON extra throws, the catch prints it, and nothing is
                    // opened.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    String message = json.optString("message");
                    parserScheme(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs whether or not parsing succeeded, so a later onResume finds no intent and does
        // nothing.
        setIntent(null);
    }

    ArticleFragment articleFragment;
    LeaderFragment leaderFragment;
    VideoFragment videoFragment;
    TopicNewFragment topicNewFragment;
    CircleFragment circleFeedFragment;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The topic radio shows videoFragment, the circle radio shows topicNewFragment, and the
        // circle feed radio shows circleFeedFragment. Any unknown id leaves the current tab in
        // place.
        switch (checkedId) {
            case R.id.home_article_radio:
                showFragment(articleFragment);
                break;
            case R.id.home_leader_radio:
                showFragment(leaderFragment);
                break;
            case R.id.home_topic_radio:
                showFragment(videoFragment);
                break;
            case R.id.home_circle_radio:
                showFragment(topicNewFragment);
                break;
            case R.id.home_circle_feed_radio:
                showFragment(circleFeedFragment);
                break;
            case R.id.home_user_radio:
                showFragment(userFragment);
                break;
            default:
                break;
        }

    }

    @Override
    public void onSelect() {
        // Called from the user tab through UserFragment.OnChooseAvatar; it opens the picture
        // chooser inherited from ZZPictureChooseActivity.
        showAvatarSelector();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picture results arrive at the activity, so they are passed on to the user tab.
        if (userFragment != null) {
            userFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        super.onDestroy();
        // Pending API requests are cancelled after the flag is cleared and super has run.
        ZZApi.cancelRequest();
    }

    private void parserScheme(String message) {
        Log(message);
        if (!ZZValidator.isEmpty(message)) {
            Log(message);
            // Only the action key decides the branch. closeView, and any action not listed, do
            // nothing.
            Map<String, String> map = ZZScheme.stringToMap(message);
            if (map.containsKey("action")) {
                switch (map.get("action")) {
                    case "openView":
                        openView(map);
                        break;
                    case "closeView":
                        break;
                    case "openBrowser":
                        String url = null;
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The URL is trimmed first; one that is blank after trimming opens
                        // nothing.
                        if (map.containsKey("url") && !"".equals(url = map.get("url").trim())) {
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                ZZUtil.showToast(this, "未找到浏览器");
                            }
                        }
                        break;
                    case "openWebView":
                        if (map.containsKey("url")) {
                            // Passes the URL untrimmed, with empty strings for the other two
                            // arguments.
                            WebActivity.startActivity(this, "", map.get("url"), "");
                        }
                        break;
                }

            }
        }
    }

    /**
     * Without a target key nothing happens. Target "home" needs both tab and category; a
     * non-numeric value makes parseInt throw, and the catch in parserIntent stops it. Checking a
     * radio button fires onCheckedChanged, which switches the tab. Tabs 0 and 1 also pass category
     * to their fragment; tabs 2 to 4 ignore it, and any other tab number does nothing. Every other
     * target is handed to OpenViewHelper.
     */
    private void openView(Map<String, String> map) {
        if (map.containsKey("target"))
            switch (map.get("target")) {
                case "home":
                    if (map.containsKey("tab") && map.containsKey("category")) {
                        int tab = Integer.parseInt(map.get("tab"));
                        int category = Integer.parseInt(map.get("category"));
                        switch (tab) {
                            case 0:
                                if (articleFragment != null) {
                                    articleRadioButton.setChecked(true);
                                    articleFragment.showPage(category);
                                }
                                break;
                            case 1:
                                if (leaderFragment != null) {
                                    leaderRadioButton.setChecked(true);
                                    leaderFragment.setCheckedRadioButton(category);
                                }
                                break;
                            case 2:
                                topicRadioButton.setChecked(true);
                                break;
                            case 3:
                                circleRadioButton.setChecked(true);
                                break;
                            case 4:
                                userRadioButton.setChecked(true);
                                break;
                        }
                    }
                    break;
                default:
                    OpenViewHelper.openView(this, map);
                    break;
            }
    }

    private void bindingService() {
        // Binding creates the service if it is not running; the connection below starts the
        // download once it is bound.
        isBinder = true;
        Intent intent = new Intent(this, DownloadService.class);
        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    boolean isBinder = false;

    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Registers this activity for the end-of-download callback, then downloads
            // downloadUrl, which parserMessage set from the last update response.
            DownloadService.DownBinder binder = (DownloadService.DownBinder) service;
            DownloadService downloadService = binder.getService();
            downloadService.setEndDownload(HomeActivity.this);
            downloadService.startDownload(downloadUrl);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void onEnd() {
        // Routed through the handler, so update() runs from parserMessage.
        handler.sendEmptyMessage(INSTALL);
    }

    private void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens zxk.apk from the app's cache directory with the package-archive type, so the
        // system installer handles it.
        intent.setDataAndType(Uri.fromFile(new File(getCacheDir(), "zxk.apk")), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    ZZApiResult updateResult = new ZZApiResult() {
        @Override
        public void failed(int status, String message) {
        }

        @Override
        public void succeed(String message, String result) {
            // The result JSON is turned into an Update and handed to the handler. A failed request
            // is ignored and shows no dialog.
            Gson gson = new Gson();
            Type type = new TypeToken<Update>() {
            }.getType();
            Update update = gson.fromJson(result, type);
            Message msg = new Message();
            msg.what = UPDATE;
            msg.obj = update;
            handler.sendMessage(msg);
        }
    };

    ZZApiResult bootResult = new ZZApiResult() {
        @Override
        public void failed(int status, String message) {

        }

        @Override
        public void succeed(String message, String result) {
            // The BOOT case in parserMessage does nothing, and a failed request is ignored as
            // well.
            Message msg = new Message();
            msg.what = BOOT;
            handler.sendMessage(msg);
        }
    };
}
