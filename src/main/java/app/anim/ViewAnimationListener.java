/*
 * Ties a view's visibility to a fade: mode 0 shows the view as the fade-in starts, and mode 1
 * removes it once the fade-out ends. Any other mode leaves visibility alone. GONE, rather than
 * INVISIBLE, frees the view's space in the layout after it fades out.
 */
package app.anim;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows or hides a view around a fade animation. Mode 0 (fade-in) makes the view visible when the
 * animation starts; mode 1 (fade-out) hides it when the animation ends. The other files' fade
 * listeners (app.animation.ViewAnimationListener, animation.ViewAnimationListener,
 * AnimationEndListener, app.main.anim.FadeAnimationListener) are this class.
 */
public class ViewAnimationListener implements Animation.AnimationListener {
    public View target;
    public int mode;

    public ViewAnimationListener(View target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (mode == 0) {
            target.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (mode == 1) {
            target.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
