// Stand-in for AXEmojiView's iOS emoji provider (emoji images): here emoji are drawn as plain Unicode text.
package com.aghajari.emojiview.emoji.iosprovider;

import android.content.Context;

public class AXIOSEmojiProvider {

    public AXIOSEmojiProvider(Context context) {
    }
}
