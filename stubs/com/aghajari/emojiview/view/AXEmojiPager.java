// Stand-in for AXEmojiView's AXEmojiPager: shows one emoji page at a time, with a footer bar (when the
// theme's footer is on) holding the left icon and one icon per page; emoji go into its edit text.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aghajari.emojiview.AXEmojiManager;

public class AXEmojiPager extends LinearLayout {

    private final FrameLayout pages;
    private final LinearLayout footer;
    private final ImageView leftIcon;
    private EditText editText;

    public AXEmojiPager(Context context) {
        super(context);
        setOrientation(VERTICAL);
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        int barHeight = (int) (44 * getResources().getDisplayMetrics().density);
        footer = new LinearLayout(context);
        footer.setOrientation(HORIZONTAL);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
        leftIcon = new ImageView(context);
        leftIcon.setVisibility(GONE);
        footer.addView(leftIcon, new LayoutParams(barHeight, barHeight));
        footer.setVisibility(AXEmojiManager.getEmojiViewTheme().isFooterEnabled() ? VISIBLE : GONE);
    }

    public void addPage(final AXEmojiView page, int iconRes) {
        page.pager = this;
        page.setVisibility(pages.getChildCount() == 0 ? VISIBLE : GONE);
        pages.addView(page, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconRes);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < pages.getChildCount(); i++) {
                    pages.getChildAt(i).setVisibility(pages.getChildAt(i) == page ? VISIBLE : GONE);
                }
            }
        });
        footer.addView(icon, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setLeftIcon(int iconRes) {
        leftIcon.setImageResource(iconRes);
        leftIcon.setVisibility(VISIBLE);
    }

    /** Puts the emoji at the edit text's cursor, in place of any selected text. */
    void input(String emoji) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0 || end < 0) {
            start = end = text.length();
        }
        int from = Math.min(start, end);
        text.replace(from, Math.max(start, end), emoji);
        editText.setSelection(from + emoji.length());
    }
}
