package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

import java.util.List;

/**
 * Stand-in for Qiniu PLDroid MediaStreaming's session listener.
 */
public interface StreamingSessionListener {
    boolean onRecordAudioFailedHandled(int err);

    boolean onRestartStreamingHandled(int err);

    Camera.Size onPreviewSizeSelected(List<Camera.Size> list);
}
