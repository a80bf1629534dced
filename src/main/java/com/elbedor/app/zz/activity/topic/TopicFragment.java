/*
 * Holds two child fragments, topics and videos, in one frame and switches between them with a
 * radio group. initView adds both children on the first run, or finds them again by tag, and
 * starts with videos hidden. onCheckedChanged hides one child and shows the other. showTopic lets
 * callers pick a tab by setting the radio.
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

import cn.elbedor.ui.base.BaseFragment;

import com.elbedor.app.aphone.cn.directseller.R;

public class TopicFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener{

	/**
	 * The child manager, so the two children live and are restored with this fragment.
	 */
	FragmentManager manager;
	RadioGroup radioGroup;
	RadioButton topicRadioButton;
	RadioButton videoRadioButton;


	TopicTopicFragment topicFragment;
	TopicVideoFragment videoFragment;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_topic,container,false);

		initView(view);
		return view;
	}

	private void initView(View view) {
		manager = getChildFragmentManager();
		radioGroup = (RadioGroup) view.findViewById(R.id.topic_radio_group);
		topicRadioButton = (RadioButton) view.findViewById(R.id.topic_topic);
		videoRadioButton = (RadioButton) view.findViewById(R.id.topic_video);

		FragmentTransaction transaction = manager.beginTransaction();

		// A view made again finds the children the manager kept or restored, and the radio's
		// restored check shows the right one.
		topicFragment = (TopicTopicFragment) manager.findFragmentByTag("topic");
		videoFragment = (TopicVideoFragment) manager.findFragmentByTag("video");
		// Both children are created and added together, so finding "topic" implies "video" exists
		// as well.
		if (topicFragment == null) {
			topicFragment = new TopicTopicFragment();
			videoFragment = new TopicVideoFragment();

			transaction.add(R.id.topic_frameLayout,topicFragment,"topic");
			transaction.add(R.id.topic_frameLayout,videoFragment,"video");
		}

		// Runs on every view creation, so the video child starts hidden whether it was just added
		// or found again.
		transaction.hide(videoFragment);

		transaction.commit();


		// Attached after the first transaction, so that setup does not fire the listener.
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time this fragment is shown again, the topic child is asked to load its first data.
		if (!hidden && topicFragment != null) {
			topicFragment.loadFirst();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = manager.beginTransaction();

		// An id other than these two commits an empty transaction.
		switch (checkedId) {
			case R.id.topic_topic:
				transaction.hide(videoFragment);
				transaction.show(topicFragment);
				break;

			case R.id.topic_video:
				transaction.hide(topicFragment);
				transaction.show(videoFragment);
				break;
		}
		transaction.commit();
	}


	public void showTopic(int type) {
		// 0 selects topics and any other value selects videos. The check change fires
		// onCheckedChanged, which swaps the visible child.
		if (type == 0) {
			topicRadioButton.setChecked(true);
		}else {
			videoRadioButton.setChecked(true);
		}
	}
}
