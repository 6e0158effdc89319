/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager, written for this project (own code, not the
 * library's). Nothing plays here: there is never a full-screen player to go back from, and
 * nothing to release.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

public class GSYVideoManager {
    /** Closes a full-screen player; false, as none is ever full screen here. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }

    public static void releaseAllVideos() {
    }
}
