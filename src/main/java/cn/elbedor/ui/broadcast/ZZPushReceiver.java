/*
 * Reacts only to JPush notification-opened broadcasts by reading the JSON in the EXTRA_EXTRA
 * extra. When its "message" field is "connect", it rebroadcasts an app-level
 * MESSAGE_RECEIVED_ACTION. Any other value opens PushActivity with the whole notification bundle.
 */
package cn.elbedor.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.elbedor.ui.activity.PushActivity;
import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class ZZPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // With no extras there is no JSON to read, so the tap is ignored.
            if (bundle == null) {
                return;
            }
            JSONObject obj;
            try {
                // Malformed JSON lands in the catch below, so nothing is opened or sent. A missing
                // "message" field yields an empty string and takes the PushActivity branch.
                obj = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                String type = obj.optString("message");
                if ("connect".equals(type)) {
                    Intent mIntent = new Intent("com.elbedor.app.aphone.cn.directseller.MESSAGE_RECEIVED_ACTION");
                    context.sendBroadcast(mIntent);
                } else {
                    Intent mIntent = new Intent(context, PushActivity.class);
                    mIntent.putExtras(bundle);
                    // A receiver's context is not an activity, so the new activity must start in a
                    // new task.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
