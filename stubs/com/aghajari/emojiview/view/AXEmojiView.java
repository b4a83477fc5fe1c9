// Stand-in for AXEmojiView's AXEmojiView (an emoji keyboard page): a grid of plain Unicode emoji; a tap
// puts the emoji into the edit text of the pager the page was added to.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

public class AXEmojiView extends GridView {

    static final String[] EMOJI = {
        "😀", "😁", "😂", "🤣", "😃", "😄", "😅", "😆", "😉", "😊",
        "😋", "😎", "😍", "😘", "🙂", "🤗", "🤔", "😐", "🙄", "😏",
        "😣", "😥", "😮", "😴", "😌", "😛", "😜", "😒", "😔", "😕",
        "😲", "😢", "😭", "😡", "😱", "😇", "🥰", "🤩", "👍", "👎",
        "👏", "🙏", "💪", "👋", "❤", "💔", "🔥", "⭐", "🌹", "🎉",
    };

    AXEmojiPager pager;

    public AXEmojiView(Context context) {
        super(context);
        setNumColumns(8);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return EMOJI.length;
            }

            @Override
            public Object getItem(int position) {
                return EMOJI[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                cell.setText(EMOJI[position]);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 8, 0, 8);
                return cell;
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pager != null) {
                    pager.input(EMOJI[position]);
                }
            }
        });
    }
}
