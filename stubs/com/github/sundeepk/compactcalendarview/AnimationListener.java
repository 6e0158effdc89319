// Stand-in for CompactCalendarView (com.github.sundeepk.compactcalendarview), written for this project:
// an Animation.AnimationListener with empty methods, to override what is needed.
package com.github.sundeepk.compactcalendarview;

import android.view.animation.Animation;

public class AnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
