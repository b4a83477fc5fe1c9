// Stand-in for AXEmojiView's AXEmojiManager: takes the emoji provider and holds the emoji views' theme.
package com.aghajari.emojiview;

import android.content.Context;

import com.aghajari.emojiview.emoji.iosprovider.AXIOSEmojiProvider;

public class AXEmojiManager {

    private static final AXEmojiTheme THEME = new AXEmojiTheme();
    private static AXIOSEmojiProvider provider;

    private AXEmojiManager() {
    }

    /** The stand-in's emoji are plain Unicode text, so the provider only has to be there. */
    public static void install(Context context, AXIOSEmojiProvider emojiProvider) {
        provider = emojiProvider;
    }

    public static AXEmojiTheme getEmojiViewTheme() {
        return THEME;
    }
}
