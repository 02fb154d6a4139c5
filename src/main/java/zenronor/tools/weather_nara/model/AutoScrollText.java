/*
 * Rotates through a list of strings, one line at a time. setTextList copies the list and shows its
 * first line. startAutoScroll posts scrollNext, which every scrollDuration ms starts an animator
 * that raises offset from 0 to 1 and, when it ends, advances index with wraparound. onDraw reads
 * index and offset to draw the current line shifted up, with the next line rising from below.
 * stopAutoScroll removes the pending post and cancels any running roll.
 */
package zenronor.tools.weather_nara.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

import zenronor.tools.weather_nara.R;

/**
 * Shows one line of a list at a time and, while auto scrolling, rolls up to the next line every
 * scrollDuration ms, the roll itself taking animDuration ms. The line shown is also the view's
 * content description.
 */
public class AutoScrollText extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<String> textList = new ArrayList<>();
    private final int animDuration;
    private final int scrollDuration;
    private final float padding;
    /**
     * Position in textList of the line drawn at rest; setTextList resets it to 0 and the modulo in
     * scrollNext keeps it in range.
     */
    private int index;
    private float offset; // 0 to 1 while rolling to the next line
    /**
     * The roll in progress, if any, kept so stopAutoScroll can cancel it.
     */
    private ValueAnimator animator;

    private final Runnable scrollNext = new Runnable() {
        @Override
        public void run() {
            // With zero or one line there is nothing to roll to, but the runnable still reposts
            // itself, so a longer list set later starts rolling on a following tick.
            if (textList.size() > 1) {
                animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animDuration);
                animator.addUpdateListener(a -> {
                    offset = (float) a.getAnimatedValue();
                    invalidate();
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator a) {
                        offset = 0;
                        // Wraps to the first line: with three lines, index 2 becomes 0.
                        showLine((index + 1) % textList.size());
                    }
                });
                animator.start();
            }
            postDelayed(this, scrollDuration);
        }
    };

    public AutoScrollText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.autoScrollHeight);
        animDuration = a.getInt(R.styleable.autoScrollHeight_animDuration, 500);
        scrollDuration = a.getInt(R.styleable.autoScrollHeight_scrollDuration, 3000);
        padding = a.getDimension(R.styleable.autoScrollHeight_padding, 0);
        paint.setColor(a.getColor(R.styleable.autoScrollHeight_textColor, Color.WHITE));
        paint.setTextSize(a.getDimension(R.styleable.autoScrollHeight_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics())));
        a.recycle();
    }

    public void setTextList(ArrayList<String> list) {
        textList.clear();
        textList.addAll(list);
        showLine(0);
    }

    public void startAutoScroll() {
        // Removing first keeps repeated calls from queuing more than one scrollNext chain.
        removeCallbacks(scrollNext);
        postDelayed(scrollNext, scrollDuration);
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollNext);
        if (animator != null) {
            animator.cancel();
        }
    }

    private void showLine(int line) {
        index = line;
        setContentDescription(textList.isEmpty() ? null : textList.get(index));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Line height plus padding above and below: ascent -30, descent 8 and padding 4 give 46
        // px. resolveSize lets an exact or smaller parent limit win.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent + 2 * padding);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (textList.isEmpty()) {
            return;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so this centres the text: height 60, ascent -30 and descent 8 give
        // 41. The roll then lifts it by offset times the height.
        float baseline = (getHeight() - metrics.ascent - metrics.descent) / 2 - offset * getHeight();
        canvas.drawText(textList.get(index), padding, baseline, paint);
        if (offset > 0) {
            // The next line sits one view height lower, so at offset 1 it reaches the resting
            // baseline just as showLine makes it current.
            canvas.drawText(textList.get((index + 1) % textList.size()), padding, baseline + getHeight(), paint);
        }
    }
}
