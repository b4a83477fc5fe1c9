// Stand-in for AXEmojiView's AXEmojiTheme: the one setting the app uses, whether the pager has its footer
// bar (left icon and page icons).
package com.aghajari.emojiview;

public class AXEmojiTheme {

    private boolean footerEnabled = true;

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }
}
