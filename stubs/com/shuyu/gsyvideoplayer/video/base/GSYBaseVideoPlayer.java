/*
 * Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer, written for this project (own code, not the
 * library's). No video is decoded or shown: the view is a plain FrameLayout with a start and a back
 * button, and it stays in the normal (not playing) state.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;

    protected VideoAllCallBack videoAllCallBack;
    protected int currentState = CURRENT_STATE_NORMAL;
    protected boolean ifCurrentIsFullscreen;
    private final ImageView startButton;
    private final ImageView backButton;
    private GSYBaseVideoPlayer smallPlayer;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout controls = new RelativeLayout(context);
        startButton = new ImageView(context);
        RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        startParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        controls.addView(startButton, startParams);
        backButton = new ImageView(context);
        controls.addView(backButton, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(controls, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.videoAllCallBack = callBack;
    }

    public void onVideoPause() {
    }

    public void onVideoResume() {
    }

    /** Lets go of the player; the small copy, if shown, goes too. */
    public void release() {
        hideSmallVideo();
        currentState = CURRENT_STATE_NORMAL;
    }

    public int getCurrentState() {
        return currentState;
    }

    public boolean isIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    /** The size of the video; nothing is decoded here, so it is the view's own size. */
    public int getCurrentVideoWidth() {
        return getWidth();
    }

    public int getCurrentVideoHeight() {
        return getHeight();
    }

    public View getStartButton() {
        return startButton;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    /** Shows a small copy of this player over the activity's content, of the given size. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        hideSmallVideo();
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        try {
            smallPlayer = getClass().getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        smallPlayer.currentState = currentState;
        content.addView(smallPlayer, new LayoutParams(size.x, size.y));
        if (videoAllCallBack != null) videoAllCallBack.onEnterSmallWidget("");
        return smallPlayer;
    }

    public void hideSmallVideo() {
        if (smallPlayer != null) {
            ((ViewGroup) smallPlayer.getParent()).removeView(smallPlayer);
            smallPlayer = null;
            if (videoAllCallBack != null) videoAllCallBack.onQuitSmallWidget("");
        }
    }
}
