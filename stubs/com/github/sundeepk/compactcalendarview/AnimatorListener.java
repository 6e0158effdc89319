// Stand-in for CompactCalendarView (com.github.sundeepk.compactcalendarview), written for this project:
// an Animator.AnimatorListener with empty methods, to override what is needed.
package com.github.sundeepk.compactcalendarview;

import android.animation.Animator;

public class AnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
