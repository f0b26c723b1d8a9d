/*
 * Animator listener that divides each animated value by 1000 into the view's progressFraction and
 * redraws the view, so the progress arc grows frame by frame.
 */
package com.evnerel.saifurong.view.special;

import android.animation.ValueAnimator;

class AuthProgressView$1 implements ValueAnimator.AnimatorUpdateListener {
    AuthProgressView view;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast to Float requires an animator that produces float values.
        view.progressFraction = (Float) animation.getAnimatedValue() / 1000f;
        view.invalidate();
    }
}
