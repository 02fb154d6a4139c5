/*
 * Scrolls a single child horizontally across the frame in an endless loop. A layout that changes
 * the width, when autoStart is set, calls startMarquee. startMarquee builds a linear animator from
 * the frame's width to minus the child's measured width and writes each value to the child's
 * translationX. The animator restarts itself when it ends. It is cancelled before a new one is
 * made and when the view leaves the window.
 */
package zenronor.tools.weather_nara.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import zenronor.tools.weather_nara.R;

/**
 * Runs its one child, kept at its full width, from the right edge out past the left edge, then
 * waits pauseBetweenAnimations ms and runs it again. speed is in pixels per 10 ms.
 */
public class MarqueeView extends FrameLayout {
    private int pause;
    private int speed;
    private ValueAnimator animator;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
        pause = a.getInt(R.styleable.MarqueeView_pause, 2000);
        speed = a.getInt(R.styleable.MarqueeView_speed, 5);
        boolean autoStart = a.getBoolean(R.styleable.MarqueeView_autoStart, true);
        a.recycle();
        if (autoStart) {
            addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
                // Only a width change restarts the run; the first layout counts, since the old
                // width is then 0.
                if (r - l != or - ol) {
                    startMarquee();
                }
            });
        }
    }

    /**
     * Both values are read only by startMarquee, so a new pause or speed applies from its next
     * call.
     */
    public void setPauseBetweenAnimations(int pause) {
        this.pause = pause;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    protected void measureChildWithMargins(View child, int widthMeasureSpec, int widthUsed, int heightMeasureSpec, int heightUsed) {
        // The child is measured without a width limit so that its text stays on one line.
        super.measureChildWithMargins(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, heightMeasureSpec, heightUsed);
    }

    public void startMarquee() {
        if (animator != null) {
            animator.cancel();
        }
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        float from = getWidth();
        float to = -child.getMeasuredWidth();
        // The duration keeps the speed per pixel: a 300 px frame and a 500 px child give 800 px,
        // which at speed 5 takes 1600 ms. Math.max stops a zero or negative speed from dividing by
        // zero or giving a negative duration.
        animator = ValueAnimator.ofFloat(from, to).setDuration((long) ((from - to) * 10 / Math.max(1, speed)));
        animator.setInterpolator(new LinearInterpolator());
        // Restarting with start() reapplies this delay, so the pause comes before every run.
        animator.setStartDelay(pause);
        animator.addUpdateListener(a -> child.setTranslationX((float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            // cancel() also calls onAnimationEnd; this flag keeps a cancelled run from restarting
            // itself.
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (!cancelled) {
                    a.start();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
