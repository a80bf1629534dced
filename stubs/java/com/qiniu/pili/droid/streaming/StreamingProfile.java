package com.qiniu.pili.droid.streaming;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Qiniu PLDroid MediaStreaming's streaming profile. It keeps the stream (whose publish
 * address it reads from the stream JSON) and the status interval; the encoder settings are accepted
 * as the SDK's chain calls them, since nothing is encoded.
 */
public class StreamingProfile {
    public enum EncoderRCModes {BITRATE_PRIORITY}

    /** A Pili stream object: {"hub", "title", "publishKey", "hosts":{"publish":{"rtmp"}}}. */
    public static class Stream {
        final String publishUrl;

        public Stream(JSONObject json) throws JSONException {
            publishUrl = "rtmp://" + json.getJSONObject("hosts").getJSONObject("publish").getString("rtmp")
                    + "/" + json.getString("hub") + "/" + json.getString("title")
                    + "?key=" + json.optString("publishKey");
        }
    }

    public static class AudioProfile {
        public AudioProfile(int sampleRate, int bitrate) {
        }
    }

    public static class VideoProfile {
        public VideoProfile(int fps, int bitrate, int maxKeyFrameInterval) {
        }
    }

    public static class AVProfile {
        public AVProfile(VideoProfile video, AudioProfile audio) {
        }
    }

    public static class StreamStatusConfig {
        final int intervalSeconds;

        public StreamStatusConfig(int intervalSeconds) {
            this.intervalSeconds = intervalSeconds;
        }
    }

    public static class SendingBufferProfile {
        public SendingBufferProfile(float low, float high, float durationLimit, long lowThresholdTimeout) {
        }
    }

    public static class StreamStatus {
        /** Bits per second actually sent: always 0 here, since the stand-in sends nothing. */
        public int totalAVBitrate;
    }

    Stream stream;
    StreamStatusConfig statusConfig = new StreamStatusConfig(3);

    public StreamingProfile setStream(Stream stream) {
        this.stream = stream;
        return this;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) {
        statusConfig = config;
        return this;
    }

    public StreamingProfile setVideoQuality(int quality) {
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        return this;
    }

    public StreamingProfile setAdaptiveBitrateEnable(boolean enable) {
        return this;
    }

    public StreamingProfile setFpsControllerEnable(boolean enable) {
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        return this;
    }
}
