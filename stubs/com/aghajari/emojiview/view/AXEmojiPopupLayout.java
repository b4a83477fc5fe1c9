// Stand-in for AXEmojiView's AXEmojiPopupLayout: a layout that holds the emoji pager; show() puts the pager
// in and makes both visible, hiding the layout (setVisibility(GONE)) hides it. The popup animation settings
// are kept but not played, so the pager is in place as soon as show() returns.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AXEmojiPopupLayout extends FrameLayout {

    private AXEmojiPager pager;
    private boolean animationEnabled;
    private long animationDuration;

    public AXEmojiPopupLayout(Context context) {
        super(context);
    }

    public AXEmojiPopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AXEmojiPopupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPopupAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public void setPopupAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public void initPopupView(AXEmojiPager emojiPager) {
        if (pager != null && pager != emojiPager) {
            removeView(pager);
        }
        pager = emojiPager;
    }

    public void show() {
        if (pager == null) {
            return;
        }
        if (pager.getParent() != this) {
            if (pager.getParent() instanceof ViewGroup) {
                ((ViewGroup) pager.getParent()).removeView(pager);
            }
            // A layout that wraps its content gets a keyboard-sized pager.
            ViewGroup.LayoutParams own = getLayoutParams();
            int height = own != null && own.height == ViewGroup.LayoutParams.WRAP_CONTENT
                    ? (int) (260 * getResources().getDisplayMetrics().density) : LayoutParams.MATCH_PARENT;
            addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
        pager.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }
}
