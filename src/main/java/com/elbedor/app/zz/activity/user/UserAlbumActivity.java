/*
 * Shows the user's photo album as a grid and lets the user add photos through a multi-select image
 * picker, view them full screen, and delete a checked set. Each onResume shows a loading dialog
 * and fetches the whole list again. Both network callbacks only build a Message and post it to
 * handler, and parserMessage then applies the result. The edit toggle puts the adapter into
 * checkbox mode, where the delete button sends the checked picture IDs. A successful delete
 * removes those albums from the adapter locally rather than fetching the list again.
 */
package com.elbedor.app.zz.activity.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.ui.dialog.ImageDialog;
import cn.elbedor.zzkit.ZZDevice;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.bumptech.glide.Glide;
import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.user.adapter.AlbumAdapter;
import com.elbedor.app.zz.bean.Album;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.DeleteAlbumApi;
import com.elbedor.app.zz.mo.UserAlbumListApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人相册
 */
public class UserAlbumActivity extends MainActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;
    @Bind(R.id.text_title_top_right)
    TextView textTitleTopRight;
    AlbumAdapter albumAdapter;
    @Bind(R.id.album_gridView)
    GridView albumGridView;
    @Bind(R.id.album_delete)
    Button albumDelete;
    /**
     * Request code passed to the image picker; PICTURE_LIST and DELETE_OK are the msg.what values
     * the callbacks use to mark their results for parserMessage.
     */
    private static final int REQUEST_CODE = 123;
    private static final int PICTURE_LIST = 124;
    private static final int DELETE_OK = 125;
    AsyncMessageHandler handler;
    /**
     * Created on the first tap on a photo and reused on later taps.
     */
    ImageDialog imageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftToRightToClose(false);
        setContentView(R.layout.activity_user_album);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including after the image picker closes, so the grid
        // is reloaded each time.
        super.onResume();
        showLoadingDialog();
        getList();
    }

    private void initView() {
        // handler is created here, before onResume sends the first request, because the callbacks
        // post their results to it.
        handler = new AsyncMessageHandler(this);
        textTitleTopTitle.setText("个人相册");
        textTitleTopRight.setText("编辑");
        albumAdapter = new AlbumAdapter(this);
        albumGridView.setAdapter(albumAdapter);
        albumGridView.setOnItemClickListener(this);
        userAlbumApi = new UserAlbumListApi();
    }

    @OnClick({R.id.text_title_top_right, R.id.album_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_title_top_right:
                // The right title text toggles checkbox mode: leaving the mode hides the delete
                // button, entering it shows the button, and the text is relabelled either way.
                if (albumAdapter.isCanSelector()) {
                    albumAdapter.setCanSelector(false);
                    textTitleTopRight.setText("编辑");
                    albumDelete.setVisibility(View.GONE);
                } else {
                    albumAdapter.setCanSelector(true);
                    textTitleTopRight.setText("取消");
                    albumDelete.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.album_delete:
                // getCheckId returns null when nothing is checked, otherwise picture IDs joined
                // with commas, such as "3,7" for two checked photos.
                String value = albumAdapter.getCheckId();
                if (ZZValidator.isEmpty(value)) {
                    ZZUtil.showToast(this, "请选择你要删除的照片");
                    return;
                }
                showLoadingDialog();
                DeleteAlbumApi deleteAlbumApi = new DeleteAlbumApi();
                Map<String, String> map = new HashMap<>();
                Log("value = " + value);
                map.put("pictureIdList", value);
                deleteAlbumApi.request(ZZDeviceHelper.addParams(this, map), deleteResult);
                break;
        }
    }

    private void getList() {
        // Asks for a page size of Integer.MAX_VALUE so that one refresh should cover the whole
        // album rather than only a first page.
        userAlbumApi.setPageSize(Integer.MAX_VALUE);
        userAlbumApi.refresh(ZZDeviceHelper.addMap(this, new HashMap<String, String>()), albumList);
    }


    /**
     * Callback for the list request. On failure it posts the reason code as msg.what with the
     * message text, and parserMessage hands that to AgencyHelper. On success it parses the
     * pictureList array from the data JSON into Album objects with Gson and posts them as
     * PICTURE_LIST.
     */
    ZZApiResult albumList = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        @Override
        public void succeed(String message, String data) throws JSONException {
            JSONObject object = new JSONObject(data);
            Type type = new TypeToken<List<Album>>() {
            }.getType();
            Gson gson = new Gson();
            // getString throws JSONException when data has no pictureList key, and that exception
            // propagates out of succeed.
            String pictureList = object.getString("pictureList");
            List<Album> albumList = gson.fromJson(pictureList, type);
            Message msg = new Message();
            msg.what = PICTURE_LIST;
            msg.obj = albumList;
            handler.sendMessage(msg);
        }
    };
    UserAlbumListApi userAlbumApi;


    @Override
    @SuppressWarnings("unchecked")
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case PICTURE_LIST:
                List<Album> albums = (List<Album>) msg.obj;
                // setList also clears any checked positions, because they referred to the old
                // list.
                albumAdapter.setList(albums);
                break;
            case DELETE_OK:
                ZZUtil.showToast(this, (String) msg.obj);
                // Drops the deleted albums from the displayed list without a new request; the next
                // onResume reloads the list from the server.
                albumAdapter.clearCheckedAlbum();
                break;
            default:
                // Any other what value, including the failure reason codes from either callback,
                // goes to AgencyHelper.
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }

    ZZApiResult deleteResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        @Override
        public void succeed(String message, String data) throws JSONException {
            Message msg = new Message();
            msg.what = DELETE_OK;
            msg.obj = message;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns null for the extra trailing add tile shown outside edit mode, so a null
        // album means the user tapped add.
        Album album = albumAdapter.getItem(position);
        if (album == null) {
            ImageLoader imageLoader = new ImageLoader() {
                @Override
                public void displayImage(Context context, String path, ImageView imageView) {
                    Glide.with(context)
                            .load(path)
                            .placeholder(R.mipmap.bg_default)
                            .error(R.mipmap.bg_default)
                            .into(imageView);
                }
            };
            // The picker allows multiple choices with no upper limit, offers the camera and has
            // cropping turned off; it is started for REQUEST_CODE.
            ImgSelConfig config = new ImgSelConfig.Builder(imageLoader)
                    .multiSelect(true)
                    .btnBgColor(0)
                    .btnTextColor(Color.WHITE)
                    .statusBarColor(Color.parseColor("#626262"))
                    .backResId(R.mipmap.back)
                    .title("图片")
                    .titleColor(Color.WHITE)
                    .titleBgColor(Color.parseColor("#626262"))
                    .cropSize(1, 1, 200, 200)
                    .needCrop(false)
                    .needCamera(true)
                    .maxNum(Integer.MAX_VALUE)
                    .build();
            ImagesSelectorActivity.startActivity(this, config, REQUEST_CODE);
        } else {
            if (imageDialog == null) {
                imageDialog = new ImageDialog(this, R.style.Dialog_Fullscreen);
                Window dialogWindow = imageDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The dialog window is sized to the screen dimensions from ZZDevice.getScreen,
                // with index 0 as width and index 1 as height, so it fills the display.
                int[] screen = ZZDevice.getScreen(this);
                lp.width = screen[0];
                lp.height = screen[1];
                dialogWindow.setAttributes(lp);
            }
            // getPath lists only the real albums, so position indexes that list directly; the add
            // tile is last and never reaches this branch.
            imageDialog.setPath(albumAdapter.getPath());
            imageDialog.setPosition(position);
            imageDialog.show();
        }
    }
}
