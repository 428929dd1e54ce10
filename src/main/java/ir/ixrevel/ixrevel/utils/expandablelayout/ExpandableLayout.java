/*
 * A FrameLayout whose measured height is its children's natural height scaled by an expansion
 * fraction from 0 to 1. expand and collapse go through setExpanded, which either jumps to the end
 * value or runs a ValueAnimator. Every frame of that animator calls setExpansion, which stores the
 * fraction, settles the state once the end is reached, sets visibility, tells the listener and
 * requests a layout. The animator and state are shared, so a new request cancels any slide still
 * running and starts from where it stopped.
 */
package ir.ixrevel.ixrevel.utils.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel that slides open and shut vertically; it starts collapsed. Its state goes COLLAPSED,
 * EXPANDING, EXPANDED, COLLAPSING, and listeners hear each step of the slide.
 */
public class ExpandableLayout extends FrameLayout {
    public static final int COLLAPSED = 0;
    public static final int COLLAPSING = 1;
    public static final int EXPANDING = 2;
    public static final int EXPANDED = 3;

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    /**
     * Slide length in milliseconds.
     */
    private static final int DURATION = 300;

    /**
     * Fraction of the natural height shown, from 0 when collapsed to 1 when expanded. onMeasure
     * scales by it.
     */
    private float expansion;
    private int state = COLLAPSED;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured at full size first, then the height is cut: a natural 200 px at
        // expansion 0.5 measures 100 px.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }

    public boolean isExpanded() {
        return state == EXPANDING || state == EXPANDED;
    }

    public int getState() {
        return state;
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse() {
        setExpanded(false, true);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void setExpanded(boolean expand, boolean animate) {
        // A request already under way or already done is ignored, so calling expand() while
        // EXPANDING does not restart the slide.
        if (expand == isExpanded()) {
            return;
        }
        float target = expand ? 1 : 0;
        // Cancelling leaves expansion at its current frame, and the new slide starts from there,
        // for example collapsing from 0.6 back to 0.
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            setExpansion(target);
            return;
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue(), target));
        // Frames keep this EXPANDING or COLLAPSING state until setExpansion sees the target
        // reached.
        state = expand ? EXPANDING : COLLAPSING;
        animator.start();
    }

    private void setExpansion(float value) {
        setExpansion(value, value);
    }

    private void setExpansion(float value, float target) {
        expansion = value;
        // Only reaching the target ends a slide. The last frame of 0 to 1 gives 1 and state
        // EXPANDED, while a middle frame leaves the state unchanged.
        if (value == target) {
            state = value == 0 ? COLLAPSED : EXPANDED;
        }
        // A collapsed panel is GONE and takes no space. Every other state is visible, including
        // while collapsing.
        setVisibility(state == COLLAPSED ? GONE : VISIBLE);
        if (listener != null) {
            listener.onExpansionUpdate(value, state);
        }
        requestLayout();
    }
}
