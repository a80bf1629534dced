package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for Qiniu PLDroid MediaStreaming's streaming states, the ones LivingActivity switches on.
 */
public enum StreamingState {
    PREPARING, READY, CONNECTING, CONNECTED, STREAMING, SHUTDOWN, CAMERA_SWITCHED,
    AUDIO_RECORDING_FAIL, OPEN_CAMERA_FAIL, TORCH_INFO
}
