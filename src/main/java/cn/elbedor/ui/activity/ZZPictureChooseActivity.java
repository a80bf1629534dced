/*
 * A subclass calls showAvatarSelector, and the dialog's two choices start either the gallery
 * picker or the camera for a result. onActivityResult tells the two replies apart by request code
 * and gets a Bitmap from the one that arrived. It passes that Bitmap through crop and then hands
 * it to the subclass's setBitmap. Call setWidth and setHeight before the result comes back,
 * because crop reads them at that moment.
 */
package cn.elbedor.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.ui.dialog.ChangeAvatarDialog;

import java.io.IOException;
import java.io.InputStream;

/**
 * A screen that picks a picture from the gallery or the camera, crops it to setWidth x setHeight
 * (square by default) and hands it to setBitmap.
 */
public abstract class ZZPictureChooseActivity extends MainActivity {
    /**
     * The two request codes must differ, since onActivityResult uses them alone to tell an album
     * reply from a camera reply.
     */
    private static final int PICK_ALBUM = 201;
    private static final int PICK_CAMERA = 202;
    private int width = 300;
    private int height = 300;

    public abstract void setBitmap(Bitmap bitmap);

    protected void setWidth(int px) {
        width = px;
    }

    protected void setHeight(int px) {
        height = px;
    }

    protected void showAvatarSelector() {
        ChangeAvatarDialog dialog = new ChangeAvatarDialog(this, "设置头像");
        dialog.setGetPhoto(new ChangeAvatarDialog.GetPhoto() {
            @Override
            public void select() {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PICK_ALBUM);
            }

            @Override
            public void take() {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PICK_CAMERA);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty reply returns here, so setBitmap is not called.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap picked = null;
        if (requestCode == PICK_ALBUM && data.getData() != null) {
            // The try-with-resources closes the stream. A read or permission failure is logged and
            // leaves picked null. Undecodable data also makes decodeStream return null, and
            // setBitmap is skipped in both cases.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                picked = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                Log("picture not readable: " + e);
            }
        } else if (requestCode == PICK_CAMERA && data.getExtras() != null) {
            // The capture intent gives no output URI, so the camera returns its small preview
            // Bitmap in the "data" extra.
            picked = (Bitmap) data.getExtras().get("data");
        }
        if (picked != null) {
            setBitmap(crop(picked));
        }
    }

    /**
     * The centre of the picture with the target's aspect ratio, scaled to the target size.
     */
    private Bitmap crop(Bitmap source) {
        // The larger ratio makes the crop cover the whole target. Example: a 600x400 source with a
        // 300x300 target gives scale = max(0.5, 0.75) = 0.75 and w = h = min(…, 400) = 400. The
        // 400x400 part starts at x = 100, y = 0 and is scaled down to 300x300.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        // Math.min keeps rounding from asking for more pixels than the source has.
        int w = Math.min(source.getWidth(), Math.round(width / scale));
        int h = Math.min(source.getHeight(), Math.round(height / scale));
        Bitmap part = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        return Bitmap.createScaledBitmap(part, width, height, true);
    }
}
