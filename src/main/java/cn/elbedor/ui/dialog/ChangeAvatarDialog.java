/*
 * Bottom-sheet style dialog offering to pick a photo, take one, or cancel. Choose and camera
 * clicks are forwarded to the GetPhoto callback set by the caller. Every click then dismisses the
 * dialog. The title text is applied once, in onCreate, from the name field.
 */
package cn.elbedor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elbedor.app.aphone.cn.directseller.R;

public class ChangeAvatarDialog extends Dialog implements
        View.OnClickListener {
    TextView choose, camera, cancel, title;
    GetPhoto getPhoto;
    /**
     * Only the constructor that takes a name replaces this default title.
     */
    String name = "设置头像";

    public void setGetPhoto(GetPhoto getPhoto) {
        this.getPhoto = getPhoto;
    }

    /**
     * This only stores the text. It reaches the title view only if called before the dialog is
     * first created.
     */
    public void setTitle(String name) {
        this.name = name;
    }

    /**
     * Implemented by the caller to act on the two photo choices.
     */
    public interface GetPhoto {
        void select();

        void take();
    }

    public ChangeAvatarDialog(Context context, String name) {
        super(context);
        this.name = name;
    }

    public ChangeAvatarDialog(Context context, int theme) {
        super(context, theme);
    }

    public ChangeAvatarDialog(Context context, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework rejects it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_me_avatar);

        choose = (TextView) findViewById(R.id.choose);
        camera = (TextView) findViewById(R.id.camera);
        cancel = (TextView) findViewById(R.id.cancel);
        // Unlike the other views, this id is taken from the autolayout library's R class.
        title = (TextView) findViewById(com.zhy.autolayout.R.id.title);

        choose.setOnClickListener(this);
        camera.setOnClickListener(this);
        cancel.setOnClickListener(this);
        title.setText(name);
    }

    @Override
    public void onClick(View v) {
        // getPhoto must be set before a choose or camera click. Cancel matches no case and only
        // dismisses.
        switch (v.getId()) {
            case R.id.choose:
                getPhoto.select();
                break;
            case R.id.camera:
                getPhoto.take();
                break;
        }
        // Dismissal runs after the callback for all three buttons.
        dismiss();
    }
}
