package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for Qiniu PLDroid MediaStreaming's microphone setting.
 */
public class MicrophoneStreamingSetting {
    public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean enabled) {
        return this;
    }
}
