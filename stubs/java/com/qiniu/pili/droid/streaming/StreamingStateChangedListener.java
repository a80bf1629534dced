package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for Qiniu PLDroid MediaStreaming's state listener.
 */
public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
