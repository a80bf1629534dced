package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for Qiniu PLDroid MediaStreaming's codec choice (a host piece: camera and stream server
 * are not rebuilt here). Only the constant LivingActivity uses.
 */
public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC
}
