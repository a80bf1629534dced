/*
 * Switches between a video introduction tab and a chat tab. Both children sit in one container,
 * and a radio group toggles which one is shown in a single transaction. That hide and show drives
 * the chat fragment's onHiddenChanged, which starts or stops its polling. Video info and locally
 * sent chats pass straight through to the children, and an optional OnChatSelector plus
 * selectComment report which tab is active.
 */
package com.elbedor.app.zz.activity.play;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.elbedor.ui.base.BaseFragment;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.bean.Chat;
import com.elbedor.app.zz.bean.VideoInfo;

public class VideoDetailFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    RadioGroup radioGroup;
    FragmentManager manager;
    VideoIntroductionFragment introductionFragment;
    VideoCommentFragment commentFragment;

    /**
     * Mirrors the last radio choice; it is false until the chat button is checked.
     */
    boolean selectComment = false;
    OnChatSelector onChatSelector;

    public boolean isSelectComment() {
        return selectComment;
    }

    public void setOnChatSelector(OnChatSelector onChatSelector) {
        this.onChatSelector = onChatSelector;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_detail, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        manager = getChildFragmentManager();

        radioGroup = (RadioGroup) view.findViewById(R.id.video_group);

        // Both children are added in one transaction. The chat tab starts hidden, so introduction
        // shows first and chat polling waits until its tab is chosen. After a recreation the child
        // manager has restored both, and they are taken back instead of being added again.
        introductionFragment = (VideoIntroductionFragment) manager.findFragmentByTag("introduction");
        commentFragment = (VideoCommentFragment) manager.findFragmentByTag("comment");
        // Only the introduction tag is checked, so the restore path assumes both children were
        // saved together.
        if (introductionFragment == null) {
            final FragmentTransaction transaction = manager.beginTransaction();

            commentFragment = new VideoCommentFragment();
            introductionFragment = new VideoIntroductionFragment();

            transaction.add(R.id.detail_frameLayout, introductionFragment, "introduction");
            transaction.add(R.id.detail_frameLayout, commentFragment, "comment");

            transaction.hide(commentFragment);

            transaction.commit();
        }

        // The listener is registered after the children are in place, so a check change always
        // finds both fields set.
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // An id other than the two buttons commits an empty transaction and leaves selectComment
        // unchanged.
        FragmentTransaction transaction = manager.beginTransaction();
        switch (id) {
            case R.id.video_introduction:
                transaction.hide(commentFragment);
                transaction.show(introductionFragment);
                selectComment = false;
                if(onChatSelector != null)
                    onChatSelector.selector(false);
                break;
            case R.id.video_chat:
                transaction.hide(introductionFragment);
                transaction.show(commentFragment);
                selectComment = true;
                if(onChatSelector != null)
                    onChatSelector.selector(true);
                break;
        }
        transaction.commit();
    }

    /**
     * Needs onCreateView to have run, since the children are created there. The introduction child
     * also needs its own view to exist for its text fields.
     */
    public void setVideoInfo(VideoInfo info){
        introductionFragment.setInfo(info);
        commentFragment.setInfo(info);
    }

    /**
     * Appends a chat the user just sent, without waiting for the next poll.
     */
    public void addChat(Chat chat){
        commentFragment.addChat(chat);
    }

    public interface OnChatSelector{
        void selector(boolean selectChat);
    }
}
