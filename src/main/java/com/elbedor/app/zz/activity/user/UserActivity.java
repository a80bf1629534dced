/*
 * Shows the signed-in user's card: profile fields read from the locally stored user, plus an album
 * grid fetched from the server, and sends edits back through three API calls. Each API callback
 * only builds a Message and posts it to handler; parserMessage then updates the views or local
 * storage on the handler's thread. onCreate binds the views, sets up the grid adapter and image
 * loader, creates the handler and then fills the views, while onResume fetches the album again.
 * Name, company and group edits come back through onActivityResult. The title-bar button submits
 * the text fields and closes the screen on success.
 */
package com.elbedor.app.zz.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.activity.ZZPictureChooseActivity;
import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.ui.dialog.ImageDialog;
import cn.elbedor.zzkit.ZZDevice;
import cn.elbedor.zzkit.ZZImage;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.ZZWebImage;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.activity.user.adapter.UserAlbumAdapter;
import com.elbedor.app.zz.bean.Album;
import com.elbedor.app.zz.bean.ZZUser;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.elbedor.app.zz.mo.UpdateCardApi;
import com.elbedor.app.zz.mo.UserApi;
import com.elbedor.app.zz.mo.UserCardApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心
 */
public class UserActivity extends ZZPictureChooseActivity implements AdapterView.OnItemClickListener {
    /**
     * Each request code is paired with the result code its child screen returns. onActivityResult
     * matches on the result code only.
     */
    private final static int NAME_REQUEST_CODE = 102;
    public final static int NAME_RESULT_OK = 100;

    private final static int COMPANY_REQUEST_CODE = 111;
    public final static int COMPANY_RESULT_OK = 109;

    private final static int SYSTEM_REQUEST_CODE = 106;
    public final static int SYSTEM_RESULT_OK = 107;

    /**
     * These Message.what values are posted by the API callbacks and dispatched in parserMessage.
     * Any other what value, including failure reasons, goes to AgencyHelper.
     */
    private final static int SAVE = 104;
    private final static int UPDATE = 103;
    private final static int GET_CARD_OK = 120;
    private final static int SAVE_CARD_OK = 121;

    /**
     * 用户头像
     */
    @Bind(R.id.image_personal_icon)
    CircleImageView userAvatarImageView;

    /**
     * 用户昵称
     */
    @Bind(R.id.user_name_textView)
    TextView userNameTextView;

    /**
     * 用户公司
     */
    @Bind(R.id.user_company_textView)
    TextView userCompanyTextView;

    /**
     * 用户系统
     */
    @Bind(R.id.user_system_textView)
    EditText userSystemTextView;

    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;

    @Bind(R.id.text_title_top_right)
    TextView textTitleTopRight;

    @Bind(R.id.user_phone_textView)
    TextView userPhoneTextView;

    @Bind(R.id.user_introduce_edit)
    EditText userIntroduceEdit;

    @Bind(R.id.user_achievement_edit)
    EditText userAchievementEdit;

    @Bind(R.id.user_contact_edit)
    EditText userContactEdit;

    /**
     * The handler is null before onCreate creates it and again after onDestroy, so every callback
     * checks it before posting.
     */
    @SuppressLint("HandlerLeak")
    MainActivity.AsyncMessageHandler handler;

    ZZUser user;
    ZZWebImage webImage;

    /**
     * Set to false once a new bitmap is picked, so that setUpView does not replace the local
     * preview with the old stored avatar URL. A SAVE reply sets it back to true.
     */
    boolean needLoadAvatar = true;

    /**
     * Reply handler for updateUser, used by the avatar upload and the company change. cardInfo and
     * updateCard also pass their failures here, so every failure is posted with the reason as what
     * and the text as obj.
     */
    ZZApiResult updateResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;

            if (handler != null)
                handler.sendMessage(msg);
        }

        @Override
        public void succeed(String message, String data) {

            // The server message is shown as a toast before the user JSON is parsed, so it appears
            // even if parsing fails.
            Message msg1 = new Message();
            msg1.what = UPDATE;
            msg1.obj = message;

            if (handler != null)
                handler.sendMessage(msg1);

            try {
                JSONObject object = new JSONObject(data);

                // The "user" value is a JSON string that Gson turns into a ZZUser. If "user" is
                // missing, the JSONException is only logged and no SAVE message is posted.
                String user = object.getString("user");

                Gson gson = new Gson();
                ZZUser zzUser = gson.fromJson(user, ZZUser.class);

                Message msg = new Message();
                msg.what = SAVE;
                msg.obj = zzUser;
                if (handler != null)
                    handler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Bind(R.id.user_album_gridView)
    GridView userAlbumGridView;
    UserAlbumAdapter albumAdapter;

    /**
     * Reply handler for getCardInfo: it reads the "pictureList" array and posts it as a
     * List<Album> for the grid.
     */
    ZZApiResult cardInfo = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            updateResult.failed(reason, message);
        }

        @Override
        public void succeed(String message, String data) throws JSONException {
            JSONObject object = new JSONObject(data);

            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<Album> type at runtime, so
            // Gson builds Album elements instead of maps.
            Type type = new TypeToken<List<Album>>() {
            }.getType();
            String pictureList = object.getString("pictureList");
            List<Album> albums = gson.fromJson(pictureList, type);

            Message msg = new Message();
            msg.what = GET_CARD_OK;
            msg.obj = albums;
            if (handler != null)
                handler.sendMessage(msg);
        }
    };

    /**
     * Reply handler for updateCard: it parses the returned user and posts SAVE_CARD_OK, which
     * stores that user and closes the screen.
     */
    ZZApiResult updateCard = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            updateResult.failed(reason, message);
        }

        @Override
        public void succeed(String message, String data) throws JSONException {
            JSONObject object = new JSONObject(data);
            String user = object.getString("user");

            Gson gson = new Gson();
            ZZUser zzUser = gson.fromJson(user, ZZUser.class);

            Message msg = new Message();
            msg.what = SAVE_CARD_OK;
            msg.obj = zzUser;
            if (handler != null)
                handler.sendMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftToRightToClose(false);
        setContentView(R.layout.activity_personal_center);
        // Binding must come before initView, because initView uses the bound title views and grid.
        ButterKnife.bind(this);
        initView();
        // The handler is created before setUpView, and before any request can be started from
        // onResume, so replies have somewhere to go.
        handler = new MainActivity.AsyncMessageHandler(this);
        setUpView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The album is fetched again on every resume, so changes made in UserAlbumActivity show
        // when the user returns.
        getCardInfo();
    }

    private void initView() {
        webImage = new ZZWebImage(this, R.mipmap.default_avatar);
        textTitleTopTitle.setText("我的名片");
        textTitleTopRight.setText("下一步");

        albumAdapter = new UserAlbumAdapter(this);
        userAlbumGridView.setAdapter(albumAdapter);
        userAlbumGridView.setOnItemClickListener(this);
    }

    /**
     * Called with the chosen picture. The preview is shown at once, and the bitmap is uploaded as
     * a JPEG part named "avatar". The final true asks the request to close the stream once it has
     * been sent.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        needLoadAvatar = false;
        userAvatarImageView.setImageBitmap(bitmap);
        RequestParams params = new RequestParams();
        String IMAGE_FILE_NAME = "header.jpg";
        params.put("avatar", ZZImage.bitmapToIS(bitmap), IMAGE_FILE_NAME, "image/jpeg", true);
        updateUser(params);
    }

    private void setUpView() {

        // The stored user is read again on every call. When it is null nothing is filled in, and
        // onClick sends any tap to the login screen.
        user = ZZUserHelper.read(this);

        if (user != null) {
            if (needLoadAvatar)
                webImage.display(user.getAvatar(), userAvatarImageView);
            userNameTextView.setText(user.getUsername());
            userPhoneTextView.setText(user.getMobile());
            userSystemTextView.setText(user.getGroup().trim());
            userCompanyTextView.setText(user.getCompanyName());
            userIntroduceEdit.setText(user.getDescription());
            userAchievementEdit.setText(user.getAchievement());
            userContactEdit.setText(user.getContact());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and the handler is cleared, so later callbacks find no
        // handler and drop their replies.
        ButterKnife.unbind(this);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * With no user, every listed click opens login. Otherwise each id opens its editor or performs
     * its action.
     */
    @OnClick({R.id.text_title_top_right, R.id.change_avatar_textView, R.id.user_name_textView,
            R.id.user_company_linearLayout, R.id.user_system_linearLayout, R.id.user_album_textView})
    public void onClick(View view) {
        if (user == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            switch (view.getId()) {
                case R.id.text_title_top_right:
                    updateCard();
                    break;
                case R.id.change_avatar_textView:
                    showAvatarSelector();
                    break;
                case R.id.user_name_textView:
                    Intent intent = new Intent();
                    intent.setClass(this, ChangeNameActivity.class);
                    intent.putExtra("name", userNameTextView.getText().toString());
                    startActivityForResult(intent, NAME_REQUEST_CODE);
                    break;
                case R.id.user_company_linearLayout:
                    Intent company = new Intent(this, ChooseCompanyActivity.class);
                    // The current company id is passed to the chooser; the chosen id comes back in
                    // onActivityResult.
                    company.putExtra("companyId", user.getCompanyId());
                    startActivityForResult(company, COMPANY_REQUEST_CODE);
                    break;
                case R.id.user_system_linearLayout:
                    Intent system = new Intent();
                    system.setClass(this, ChangeSystemActivity.class);
                    system.putExtra("system", userSystemTextView.getText().toString());
                    startActivityForResult(system, SYSTEM_REQUEST_CODE);
                    break;
                case R.id.user_album_textView:
                    startActivity(new Intent(this, UserAlbumActivity.class));
                    break;
            }
        }
    }

    /**
     * A null data intent, as when a child screen closes without setting a result, is ignored. Only
     * a company change is sent to the server here. The name and group changes update only the view
     * and the in-memory user; the group text is sent later by updateCard.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String name, system;
            int companyId;
            switch (resultCode) {
                case NAME_RESULT_OK:
                    name = data.getStringExtra("name");
                    if (!ZZValidator.isEmpty(name)) {
                        userNameTextView.setText(name);
                        user.setUsername(name);
                    }
                    break;
                case COMPANY_RESULT_OK:
                    name = data.getStringExtra("companyName");
                    if (!ZZValidator.isEmpty(name)) {
                        userCompanyTextView.setText(name);
                        user.setName(name);
                        user.setCompanyId(data.getIntExtra("companyId", -1));
                    }
                    // The id is read again outside the name check, so a returned id is sent even
                    // when no company name came back. A missing extra gives -1, and then no
                    // request is made.
                    companyId = data.getIntExtra("companyId", -1);
                    if (companyId != -1) {
                        showLoadingDialog();
                        RequestParams params = new RequestParams();
                        params.put("companyId", companyId);
                        updateUser(params);
                    }
                    break;
                case SYSTEM_RESULT_OK:
                    system = data.getStringExtra("system");
                    if (!ZZValidator.isEmpty(system)) {
                        userSystemTextView.setText(system);
                        user.setGroup(system);
                    }
                    break;
            }
        }
    }

    /**
     * The params go through ZZDeviceHelper.addParams before the request, and the reply goes to
     * updateResult.
     */
    private void updateUser(RequestParams params) {
        showLoadingDialog();
        UserApi userApi = new UserApi();
        userApi.request(ZZDeviceHelper.addParams(this, params), updateResult);
    }

    private void getCardInfo() {
        showLoadingDialog();
        UserCardApi userCardApi = new UserCardApi();
        userCardApi.request(ZZDeviceHelper.getParams(this), cardInfo);
    }

    /**
     * Sends the current text of the group, achievement, introduction and contact fields. The name,
     * phone and company are not part of this request.
     */
    private void updateCard() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("group", userSystemTextView.getText().toString());
        params.put("achievement", userAchievementEdit.getText().toString());
        params.put("description", userIntroduceEdit.getText().toString());
        params.put("contact", userContactEdit.getText().toString());
        UpdateCardApi updateCardApi = new UpdateCardApi();
        updateCardApi.request(ZZDeviceHelper.addMap(this, params), updateCard);
    }

    /**
     * Runs on the handler's thread, so view changes are made here and not in the API callbacks.
     */
    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case SAVE:
                // The returned user is written to storage and the view is reloaded from it.
                // needLoadAvatar is reset first so the avatar URL from the server is shown.
                ZZUser user = (ZZUser) msg.obj;
                if (user != null)
                    ZZUserHelper.write(this, user);
                needLoadAvatar = true;
                setUpView();
                break;
            case UPDATE:
                ZZUtil.showToast(this, (String) msg.obj);
                break;
            case GET_CARD_OK:
                // The list was put in obj by cardInfo, so the unchecked cast matches the posted
                // type.
                List<Album> albums = (List<Album>) msg.obj;
                albumAdapter.setList(albums);
                setHeight();
                break;
            case SAVE_CARD_OK:
                ZZUser zzUser = (ZZUser) msg.obj;
                if (zzUser != null)
                    ZZUserHelper.write(this, zzUser);
                finish();
                break;
            default:
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }

    /**
     * Sizes the grid to fit every row, for four square columns that are each a quarter of the
     * screen width. For example, 6 items give row = 1, then 6 % 4 = 2 adds one row, so row = 2.
     * With a width of 1080 the height is 2 * 1080 / 4 = 540, plus 20, giving 560. The
     * multiplication comes before the division, which limits integer rounding. An empty adapter
     * leaves the height unchanged.
     */
    private void setHeight() {
        int count = albumAdapter.getCount();
        if (count > 0) {
            int height = 0;
            int row = count / 4;
            if ((count % 4) != 0)
                row++;
            int[] screen = ZZDevice.getScreen(this);
            int itemW = screen[0];
            height = height + row * itemW / 4;
            // gridview 与外层布局之间的间距
            height = height + 20;
            ViewGroup.LayoutParams layoutParams = userAlbumGridView
                    .getLayoutParams();
            layoutParams.height = height;
            userAlbumGridView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Created on the first item tap and reused for later ones.
     */
    ImageDialog imageDialog;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Album album = (Album) albumAdapter.getItem(position);
        if (album != null) {
            // The window is sized to the full screen only once, when the dialog is first created.
            if (imageDialog == null) {
                imageDialog = new ImageDialog(this, R.style.Dialog_Fullscreen);
                Window dialogWindow = imageDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                int[] screen = ZZDevice.getScreen(this);
                lp.width = screen[0];
                lp.height = screen[1];
                dialogWindow.setAttributes(lp);
            }
            // The dialog gets the adapter's path list and the tapped index, so it opens at that
            // picture.
            imageDialog.setPath(albumAdapter.getPath());
            imageDialog.setPosition(position);
            imageDialog.show();
        }
    }
}
