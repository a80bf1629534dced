package cn.elbedor.zzkit.zzshare;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens Android's share sheet for a Share: its title as subject and chooser title, its text
 * followed by its link as the shared text.
 */
public final class ZZShare {

    public interface OnShareListener {
        /**
         * Called once the share sheet is open.
         */
        void onShare(Share share);
    }

    private ZZShare() {
    }

    public static void openShare(Activity activity, Share share, OnShareListener listener) {
        StringBuilder text = new StringBuilder();
        if (share.getContent() != null) {
            text.append(share.getContent().trim());
        }
        if (share.getUrl() != null) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(share.getUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, share.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, share.getTitle()));
        if (listener != null) {
            listener.onShare(share);
        }
    }
}
