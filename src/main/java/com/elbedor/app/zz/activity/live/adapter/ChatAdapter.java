/*
 * Binds chat messages to list rows and keeps only the newest maxSize entries, trimming after every
 * setList or addList. Type 1 messages show an amber "name：" prefix before white content; other
 * types show only the content, in green.
 */
package com.elbedor.app.zz.activity.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elbedor.ui.base.ListAdapter;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.bean.Chat;

import java.util.List;

/**
 * ZZ聊天室的信息
 */
public class ChatAdapter extends ListAdapter<Chat> {

    /**
     * Upper bound on kept rows. setMaxSize only stores the value; the list is trimmed again on the
     * next setList or addList.
     */
    private int maxSize = 20;

    public ChatAdapter(Context context) {
        super(context);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public void setList(List<Chat> list) {
        super.setList(list);
        retainList(maxSize);
    }

    @Override
    public void addList(List<Chat> list) {
        super.addList(list);
        retainList(maxSize);
    }

    /**
     * 保留最新的size条消息
     */
    private void retainList(int size) {
        // Removes index 0 until getCount() reaches size. With 25 entries and size 20, delSize is
        // 5, so index 0 is removed five times and the last 20 remain. Zero or negative delSize
        // removes nothing but still refreshes.
        int delSize = getCount() - size;
        while (delSize > 0) {
            list.remove(0);
            delSize = delSize - 1;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatTag tag;
        // A row is inflated and its ChatTag attached once, then reused through getTag on later
        // calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_live_chat, null);
            tag = new ChatTag();
            tag.initView(convertView);
            convertView.setTag(tag);
        } else {
            tag = (ChatTag) convertView.getTag();
        }
        tag.setUpView(list.get(position));
        return convertView;
    }

    class ChatTag {
        TextView describe;

        public void initView(View convertView) {
            describe = (TextView) convertView.findViewById(R.id.chat_content);
        }

        public void setUpView(Chat chat) {
            if (chat != null) {
                String username = chat.getUsername() + "：";
                String content = chat.getContent();
                if (chat.getType() == 1) {
                    describe.setTextColor(Color.WHITE);
                    SpannableString name = new SpannableString(username + content);
                    // The span covers only the username plus the full-width colon: in "ab：hi" the
                    // first three characters turn amber and "hi" keeps the white text colour.
                    name.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb400")), 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    describe.setText(name);
                } else {
                    describe.setTextColor(Color.parseColor("#00ff55"));
                    describe.setText(content);
                }
            }
        }
    }
}
