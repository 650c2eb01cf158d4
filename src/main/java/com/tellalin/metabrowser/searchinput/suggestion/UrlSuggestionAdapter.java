/*
 * Binds search suggestion items into list rows. Each row shows the item's text, with the first
 * case-insensitive match of the current keyword coloured. It also shows a subtitle line, which is
 * hidden for item types 3 and 4. The keyword is a plain field read at bind time, so setKeyword
 * only affects rows bound after it is called.
 */
package com.tellalin.metabrowser.searchinput.suggestion;

import search.suggest.SuggestItem;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class UrlSuggestionAdapter extends BaseQuickAdapter<SuggestItem, BaseViewHolder> {

    public String keyword;

    /**
     * The context argument is not stored; highlightText takes its colour from the base adapter's
     * mContext instead.
     */
    public UrlSuggestionAdapter(Context context,int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, SuggestItem item) {

        TextView textKeyword = helper.getView(2131297050);
        highlightText(textKeyword,item.getText(),keyword);

        // Types 3 and 4 collapse the subtitle with GONE so the row shrinks to one line, while
        // every other type shows it and sets its text.
        switch (item.getType()) {
            case 3:
            case 4:
                helper.getView(2131297051).setVisibility(View.GONE);
                break;
            default:
                helper.getView(2131297051).setVisibility(View.VISIBLE);
                helper.setText(2131297051, item.getSubtitle());
        }
    }
    
    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public final void highlightText(TextView textView,String string, String wordToSpan) {

        try {
            if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(wordToSpan)) {

                // Both strings are lowercased so matching ignores case, but only the first
                // occurrence is coloured; for text "Open Maps" and keyword "map", start is 5 and
                // end is 8, covering "Map".
                int start = string.toLowerCase().indexOf(wordToSpan.toLowerCase());
                if(start >= 0)
                {
                    int end = start + wordToSpan.length();

                    Spannable spannable = new SpannableString(string);

                    ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(
                            mContext, 2131099784));

                    spannable.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    textView.setText(spannable);
                    return;
                }

            }
            // Reached when the text or keyword is empty or there is no match, so a recycled row
            // gets plain text instead of keeping an earlier span.
            textView.setText(string);

        } catch (Exception e) {
            // Any failure while building the span falls back to the unstyled text.
            textView.setText(string);
        }
    }
}
