/*
 * Same shape as ImageHolder, but a FrameLayout holds a full-size StandardGSYVideoPlayer. create
 * builds the container, and the constructor makes the container fill the page, adds the player and
 * gives it the R.id.player id so other views can find it by id.
 */
package com.biz.widget.banner.viewholder;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.sytelio.b2c.R;

/**
 * Banner page holding the product video player (id R.id.player, which the detail screen looks up).
 */
public class VideoHolder extends RecyclerView.ViewHolder {

    public StandardGSYVideoPlayer player;

    public VideoHolder(FrameLayout view) {
        super(view);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        player = new StandardGSYVideoPlayer(view.getContext());
        // Every VideoHolder gives its player this same id, so a lookup by id returns whichever
        // matching player it reaches first.
        player.setId(R.id.player);
        view.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static VideoHolder create(ViewGroup parent) {
        return new VideoHolder(new FrameLayout(parent.getContext()));
    }
}
