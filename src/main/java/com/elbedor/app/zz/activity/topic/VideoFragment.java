/*
 * Hosts two child list fragments, one for live entries and one for videos, in a single frame, and
 * switches between them with a two-button radio group. Both children are added once under the tags
 * "live" and "video" and are then only hidden or shown, so each keeps its own list while the other
 * is on screen. Checking a radio button, by the user or through showTopic, reaches
 * onCheckedChanged, which commits the swap. When this fragment itself becomes visible again, it
 * asks the live child to fetch its first page.
 */
package com.elbedor.app.zz.activity.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.elbedor.ui.base.MainFragment;

import com.elbedor.app.aphone.cn.directseller.R;

public class VideoFragment extends MainFragment implements RadioGroup.OnCheckedChangeListener {
    RadioGroup radioGroup;
    FragmentManager manager;
    VideoLiveFragment liveFragment;
    VideoVideoFragment videoFragment;
    RadioButton topicRadioButton,videoRadioButton;
    public static final String IS_LIVE = "0";
    public static final String IS_VIDEO = "1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView  = inflater.inflate(R.layout.fragment_topic,container,false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        manager = getChildFragmentManager();
        radioGroup = (RadioGroup) rootView.findViewById(R.id.topic_radio_group);
        topicRadioButton = (RadioButton) rootView.findViewById(R.id.topic_topic);
        videoRadioButton = (RadioButton) rootView.findViewById(R.id.topic_video);
        // Both children are added once and toggled with hide/show, so each keeps its list across
        // tab switches. videoFragment starts hidden, which leaves liveFragment visible. A view made
        // again finds the children the manager kept or restored, and the radio's restored check
        // shows the right one.
        FragmentTransaction transaction = manager.beginTransaction();
        liveFragment = (VideoLiveFragment) manager.findFragmentByTag("live");
        videoFragment = (VideoVideoFragment) manager.findFragmentByTag("video");
        // Only the live tag decides whether to create the children. Both are added here and
        // nowhere else, in the same transaction, so finding one means the manager kept the other
        // too.
        if (liveFragment == null) {
            liveFragment = new VideoLiveFragment();
            videoFragment = new VideoVideoFragment();
            transaction.add(R.id.topic_frameLayout,liveFragment,"live");
            transaction.add(R.id.topic_frameLayout,videoFragment,"video");
        }
        transaction.hide(videoFragment);
        transaction.commit();
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the live child is prompted. loadFirst does nothing while that child is hidden or
        // once its adapter holds a list.
        if(!hidden){
            if(liveFragment!=null) {
                liveFragment.loadFirst();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        FragmentTransaction transaction = manager.beginTransaction();
        // An id other than the two buttons leaves the transaction empty, so the commit changes
        // nothing.
        switch(checkedId){
            case R.id.topic_topic:
                transaction.hide(videoFragment);
                transaction.show(liveFragment);
                break;
            case R.id.topic_video:
                transaction.hide(liveFragment);
                transaction.show(videoFragment);
                break;
        }
        transaction.commit();
    }

    /**
     * Type 0 checks the live button and any other value checks the video button. The group then
     * calls onCheckedChanged, which does the swap, unless that button was already checked. The
     * buttons are found in initView, so call this only after the view is created.
     */
    public void showTopic(int type){
        if(type == 0) {
            topicRadioButton.setChecked(true);
        }else{
            videoRadioButton.setChecked(true);
        }
    }
}
