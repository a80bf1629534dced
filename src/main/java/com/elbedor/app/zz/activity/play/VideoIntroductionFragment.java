/*
 * Shows a video's name and content text in two text views that setInfo fills.
 */
package com.elbedor.app.zz.activity.play;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elbedor.ui.base.MainFragment;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.bean.VideoInfo;

public class VideoIntroductionFragment extends MainFragment {

    TextView name;
    TextView content;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_introduction, null);
        name = (TextView) view.findViewById(R.id.video_name);
        content = (TextView) view.findViewById(R.id.video_content);
        return view;
    }

    /**
     * Callable only after onCreateView, because name and content are null until the layout is
     * inflated; each call overwrites both texts.
     */
    public void setInfo(VideoInfo info){
        name.setText(info.getName());
        content.setText(info.getContent());
    }
}
