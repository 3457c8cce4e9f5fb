package to.done.lib.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;

/**
 * Drawer toggle whose icon the activity turns by hand between the menu and the back arrow, for
 * example from the fragment back stack, instead of following the drawer; it is not meant to be
 * registered as the drawer's listener.
 */
public class ManualActionBarDrawerToggle extends ActionBarDrawerToggle {

    private static final long ANIMATION_DURATION = 300;
    private boolean isUpArrow;

    public ManualActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
                                       int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    public void animateToMenu() {
        isUpArrow = false;
        animateArrow(getDrawerArrowDrawable().getProgress(), 0f);
    }

    public void animateToBackArrow() {
        isUpArrow = true;
        animateArrow(getDrawerArrowDrawable().getProgress(), 1f);
    }

    public boolean isUpArrow() {
        return isUpArrow;
    }

    /**
     * The stock sync would set the icon from the drawer's state, which is closed while the back
     * arrow shows, so it runs only for the menu icon.
     */
    @Override
    public void syncState() {
        if (!isUpArrow) {
            super.syncState();
        }
    }

    private void animateArrow(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getDrawerArrowDrawable().setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
