package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.pili.pldroid.player.PLMediaPlayer;

/**
 * Stand-in for the PLDroid player SDK's video view (a renderer; the SDK is not served by any
 * registry). It takes the path and renders nothing: every source plays as a blank clip of
 * BLANK_CLIP ms on the view's clock. start() reports rendering start (info 3) and the end of the
 * clip reports completion, through the listeners the app sets.
 */
public class PLVideoView extends View {

    static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    static final long BLANK_CLIP = 60000;

    private final PLMediaPlayer player = new PLMediaPlayer();
    private PLMediaPlayer.OnCompletionListener onCompletionListener;
    private PLMediaPlayer.OnInfoListener onInfoListener;
    private View bufferingIndicator;
    private String path;
    private boolean playing;
    private long position;
    private long startedAt;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = BLANK_CLIP;
            playing = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(player);
            }
        }
    };

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    /** A blank clip never fails, so the error listener is never called. */
    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) {
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setVideoPath(String path) {
        stopPlayback();
        this.path = path;
    }

    public void start() {
        if (path == null || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(VISIBLE);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(GONE);
                }
                if (playing && onInfoListener != null) {
                    onInfoListener.onInfo(player, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
        postDelayed(complete, BLANK_CLIP - position);
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        removeCallbacks(complete);
    }

    public boolean canPause() {
        return playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stopPlayback() {
        removeCallbacks(complete);
        playing = false;
        position = 0;
        path = null;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return Math.min(BLANK_CLIP, position + SystemClock.uptimeMillis() - startedAt);
    }

    public long getDuration() {
        return path == null ? 0 : BLANK_CLIP;
    }

    public void seekTo(long msec) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(BLANK_CLIP, msec));
        if (wasPlaying) {
            start();
        }
    }
}
