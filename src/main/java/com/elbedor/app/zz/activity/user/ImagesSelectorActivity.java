/*
 * Launches the system content picker for images and starts one UpLoadPictureApi request per
 * readable picked item. It then shows a progress dialog sized to the number of uploads started.
 * Each upload reply is posted to handler as a Message and counted in parserMessage. When the
 * replies equal the requests, the dialog closes and the activity returns RESULT_OK. If nothing was
 * picked or nothing could be read, it finishes at once with no result set.
 */
package com.elbedor.app.zz.activity.user;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.zz.activity.user.dialog.UpLoadProgressDialog;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.UpLoadPictureApi;
import com.loopj.android.http.RequestParams;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's gallery and uploads each one to the album, then closes, so the
 * album screen shows them when it resumes.
 */
public class ImagesSelectorActivity extends MainActivity {
    /**
     * Request code of the picker; onActivityResult does not check it because this is the only
     * request the activity starts.
     */
    private static final int PICK = 201;
    /**
     * Message code for a successful upload; failures use the server or network code instead.
     */
    private static final int UPLOADED = 202;
    AsyncMessageHandler handler;
    UpLoadProgressDialog progressDialog;
    /**
     * pending counts the uploads started, done the replies handled so far.
     */
    int pending;
    int done;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagesSelectorActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new AsyncMessageHandler(this);
        // Only on a fresh start, so a recreated activity does not open a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            // A multiple selection arrives as ClipData and a single pick only in getData(); when
            // ClipData is present, getData() is not used.
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
            if (clip == null && data.getData() != null) {
                picked.add(data.getData());
            }
        }
        for (Uri uri : picked) {
            upload(uri);
        }
        // With no upload started the activity closes without setResult, so the caller sees
        // RESULT_CANCELED.
        if (pending == 0) {
            finish();
        } else {
            progressDialog = new UpLoadProgressDialog(this, 0);
            // The maximum is the count of uploads started, for example 3 when 4 were picked and
            // one could not be opened.
            progressDialog.setMax(pending);
            progressDialog.show();
        }
    }

    private void upload(Uri uri) {
        try {
            RequestParams params = new RequestParams();
            // The request reads and closes the stream while it uploads.
            params.put("picture", getContentResolver().openInputStream(uri), "picture.jpg", "image/jpeg", true);
            // Counted only after the stream opened; an unreadable item throws first and is skipped
            // with a log line.
            pending++;
            new UpLoadPictureApi().request(ZZDeviceHelper.addParams(this, params), uploadResult);
        } catch (FileNotFoundException | SecurityException e) {
            Log("picture not readable: " + e);
        }
    }

    ZZApiResult uploadResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            // The code goes in what and the text in obj, so parserMessage can tell failures apart
            // from UPLOADED.
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            handler.sendMessage(msg);
        }

        @Override
        public void succeed(String message, String data) {
            handler.sendEmptyMessage(UPLOADED);
        }
    };

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        // Failures are handed to AgencyHelper but still counted below, so one failed picture does
        // not keep the screen open. Example: with 3 uploads where the second fails, done goes 1,
        // 2, 3, and at 3 the dialog closes with RESULT_OK.
        if (msg.what != UPLOADED) {
            AgencyHelper.parserOtherMessage(this, msg);
        }
        progressDialog.setProgress(++done);
        if (done == pending) {
            progressDialog.dismiss();
            setResult(RESULT_OK);
            finish();
        }
    }
}
