/*
 * Lists chat messages for a video screen: messages loaded through the base adapter's list come
 * first, followed by the user's own sent messages. setList and addList replace or extend the
 * loaded list, then discard the user's messages and trim the oldest loaded ones to maxSize. Every
 * row is inflated fresh and filled by a ChatTag.
 */
package com.elbedor.app.zz.activity.play.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elbedor.ui.base.ListAdapter;
import cn.elbedor.zzkit.ZZWebImage;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.bean.Chat;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends ListAdapter<Chat> {

    //记录自己发送的消息
    List<Chat> myChatList = new ArrayList<>();

    /**
     * 构造器
     *
     * @param context context
     */
    public ChatAdapter(Context context) {
        super(context);
        webImage = new ZZWebImage(context);
    }

    @Override
    public int getCount() {
        // Loaded messages come first, then the user's own. For example, 3 loaded and 2 own give 5
        // rows, and positions 3 and 4 read myChatList at 0 and 1.
        return super.getCount() + myChatList.size();
    }

    /**
     * 设置最大显示量，默认可显示100条，超出部分直接销毁最久远的消息
     *
     * @param maxSize maxSize
     */
    public void setMaxSize(int maxSize) {
        // The new size only takes effect at the next setList or addList, since trimming happens
        // there.
        this.maxSize = maxSize;
    }

    private int maxSize = 100;

    public void addMyChat(Chat chat) {
        // Own messages are not trimmed here, and they are discarded at the next setList or
        // addList.
        myChatList.add(chat);
        notifyDataSetChanged();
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
     * 只保留最近的retain条消息
     *
     * @param retain retain
     */
    private void retainList(int retain) {
        // Own messages are cleared first, so getCount counts only the loaded list. With 130 loaded
        // and retain 100, removeSize is 30, and the 30 oldest entries are removed from the front.
        myChatList.clear();
        int removeSize = getCount() - retain;
        while (removeSize > 0) {
            list.remove(0);
            removeSize--;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatTag chatTag = new ChatTag();
        Chat chat;
        if (position < super.getCount()) {
            chat = list.get(position);
        } else {
            chat = myChatList.get(position - super.getCount());
        }
        View view;
        if (chat.getType() == 1) {
            view = View.inflate(context, R.layout.item_video_chat, null);
        } else {
            view = View.inflate(context, R.layout.item_video_chat_reward, null);
        }
        chatTag.initView(view);
        chatTag.setUpView(chat);
        return view;
    }

    ZZWebImage webImage;

    class ChatTag {
        CircleImageView avatar;
        TextView describe;

        public void initView(View view) {
            avatar = (CircleImageView) view.findViewById(R.id.chat_avatar);
            describe = (TextView) view.findViewById(R.id.chat_content);
        }

        public void setUpView(Chat chat) {
            webImage.display(chat.getAvatar(), avatar);
            String name = chat.getUsername() + "：";
            String content = chat.getContent();
            // Type 1 rows show the sender's name and a full-width colon in orange before the text.
            // Any other type shows the text alone, in the reward layout that getView chose.
            if (chat.getType() == 1) {
                SpannableString spannableString = new SpannableString(name + content);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb400")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                describe.setText(spannableString);
            } else {
                describe.setText(content);
            }
        }
    }

}
