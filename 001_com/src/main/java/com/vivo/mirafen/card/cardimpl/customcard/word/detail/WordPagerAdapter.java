/*
 * Feeds word pages to the detail screen's ViewPager by inflating one layout per page and filling
 * it from a WordInfo. The adapter keeps its own copy of the word list, set through setWords, and a
 * pager position maps to a word by position modulo the list size. Each notifyDataSetChanged arms a
 * counter that makes getItemPosition report existing pages as gone. The pager then re-creates
 * them, which runs bindWord and applyPageMargins again. The activity's click listener is attached
 * to each page's two voice areas.
 */
package com.vivo.mirafen.card.cardimpl.customcard.word.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.cardimpl.customcard.word.WordInfo;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;

import display.ViewNightModeHelper;

public class WordPagerAdapter extends PagerAdapter {
    private ArrayList<WordInfo> words = new ArrayList<WordInfo>();
    private Context context;
    private View.OnClickListener clickListener;
    /**
     * Number of upcoming getItemPosition calls that should answer POSITION_NONE. It is set to
     * getCount in notifyDataSetChanged.
     */
    private int refreshCount = 0;
    /**
     * When true, getCount reports Integer.MAX_VALUE and positions wrap around the list through the
     * modulo in instantiateItem.
     */
    private boolean loopMode = false ;

    public WordPagerAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Each page object is the inflated view returned by instantiateItem, so identity is the
        // whole test.
        return view == obj;
    }

    @Override
    public int getItemPosition(Object object) {
        // For example, after setWords with 4 words the next 4 calls return POSITION_NONE, and the
        // pager drops and rebuilds each existing page. Later calls fall back to the default
        // answer, which keeps pages in place.
        if (refreshCount > 0) {
            refreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no words, it clears the container and returns null instead of inflating a page.
        if (words.size() == 0) {
            container.removeAllViews();
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.word_detail_single_layout, container, false);
        // The modulo maps a pager position onto the list. With 3 words, position 5 shows the word
        // at index 2.
        int wordIndex = position % words.size();
        bindWord(view, words.get(wordIndex));
        applyPageMargins(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem added, so removing it undoes that call.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
       int count = 0;
        if (loopMode) {
            count = Integer.MAX_VALUE;
        } else {
            // Without loop mode, the page count equals the word count, and a null list counts as
            // zero pages.
            count = words == null ? 0 : words.size();
        }

        return count;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list stay
     * hidden until setWords is called again. A null list keeps the old words but still updates the
     * loop flag and refreshes.
     */
    public void setWords(ArrayList<WordInfo> words, boolean mode) {
        if (words != null) {
            this.words.clear();
            this.words.addAll(words);
        }
        loopMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter is set before the super call, because the pager asks getItemPosition about
        // each page during the refresh.
        refreshCount = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * Fills every text, icon, typeface and colour of one page. It does nothing when the view or
     * the word is null.
     */
    private void bindWord(View view, WordInfo word) {
        if (view == null || word == null) {
            return;
        }

        View divider = view.findViewById(R.id.word_detail_divider);
        ViewNightModeHelper.setViewNightMode(divider, 0);

        TextView descTitleView = (TextView) view.findViewById(R.id.word_detail_content_title);
        descTitleView.setText(word.getTitle());

        TextView descView1 = (TextView) view.findViewById(R.id.word_detail_content_desc1);
        descView1.setText(word.getDescription1());

        TextView descView2 = (TextView) view.findViewById(R.id.word_detail_content_desc2);
        // The second description line is hidden when it is empty and shown otherwise.
        if (TextUtils.isEmpty(word.getDescription2())) {
            descView2.setVisibility(View.GONE);
        } else {
            descView2.setVisibility(View.VISIBLE);
            descView2.setText(word.getDescription2());
        }
        descView2.setText(word.getDescription2());

        TextView usVoiceView = (SmartTextView) view.findViewById(R.id.word_detail_voice_us);
        usVoiceView.setText(word.getUsVoiceDisplay());
        TextView enVoiceView = (SmartTextView) view.findViewById(R.id.word_detail_voice_en);
        enVoiceView.setText(word.getEnVoiceDisplay());

        View btnUs = view.findViewById(R.id.word_detail_voice_us_area);
        View btnEn = view.findViewById(R.id.word_detail_voice_en_area);
        // Both voice areas send their clicks to the activity's listener, which tells them apart by
        // view id.
        btnEn.setOnClickListener(clickListener);
        btnUs.setOnClickListener(clickListener);

        ImageView usVoiceIcon = view.findViewById(R.id.word_detail_voice_icon_us);
        ImageView enVoiceIcon = view.findViewById(R.id.word_detail_voice_icon_en);

        // Night mode swaps the voice icons and the divider colour, which are read from theme
        // colours with their own fallbacks.
        if (NightModeManager.getInstance().isNightMode()) {
            usVoiceIcon.setImageDrawable(context.getDrawable(R.drawable.word_card_voice_btn_bg_night));
            enVoiceIcon.setImageDrawable(context.getDrawable(R.drawable.word_card_voice_btn_bg_night));
            divider.setBackgroundColor(BaseUtils.getThemeColor(context, 6,
                    R.color.color_26FFFFFF, 0xFFFFFFFF));
        } else {
            usVoiceIcon.setImageDrawable(context.getDrawable(R.drawable.word_card_voice_btn_bg));
            enVoiceIcon.setImageDrawable(context.getDrawable(R.drawable.word_card_voice_btn_bg));
            divider.setBackgroundColor(BaseUtils.getThemeColor(context, 12,
                    R.color.setting_activity_divider_color, 0xFFFFFFFF));
        }

        TextView exampleSentenceTitle = (TextView) view.findViewById(R.id.word_detail_example_sentence_title);
        exampleSentenceTitle.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        exampleSentenceTitle.setText(context.getResources().getString(R.string.word_card_sentence));

        TextView exampleSentenceContent = (TextView) view.findViewById(R.id.word_detail_example_sentence_content);
        exampleSentenceContent.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
        exampleSentenceContent.setText(word.getExampleSentences());

        TextView phraseTitle = (TextView) view.findViewById(R.id.word_detail_phrase_title);
        TextView phraseContent = (TextView) view.findViewById(R.id.word_detail_phrase_content);
        phraseContent.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
        // Phrase rows collapse with GONE when the phrase is empty, while the synonym rows below
        // use INVISIBLE and keep their space.
        if (!TextUtils.isEmpty(word.getPhrase())) {
            phraseTitle.setVisibility(View.VISIBLE);
            phraseContent.setVisibility(View.VISIBLE);
            phraseTitle.setText(context.getResources().getString(R.string.word_card_phrase));
            phraseContent.setText(word.getPhrase());

        } else {
            phraseTitle.setVisibility(View.GONE);
            phraseContent.setVisibility(View.GONE);
        }

        TextView synonymTitle = (TextView) view.findViewById(R.id.word_detail_synonym_title);
        TextView synonymContent = (TextView) view.findViewById(R.id.word_detail_synonym_content);
        synonymContent.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
        if (!TextUtils.isEmpty(word.getSynonym())) {
            synonymTitle.setVisibility(View.VISIBLE);
            synonymContent.setVisibility(View.VISIBLE);
            synonymTitle.setText(context.getResources().getString(R.string.word_card_synonym));
            synonymContent.setText(word.getSynonym());
        } else {
            synonymTitle.setVisibility(View.INVISIBLE);
            synonymContent.setVisibility(View.INVISIBLE);
        }


        // The heavier title weight applies only on OS 13 or newer. The other text weights below
        // are set on every version.
        if (SystemPropertyUtil2.isOsAtLeast13()) {
            //bold
            descTitleView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(75));
        }

        ViewNightModeHelper.setViewNightMode(usVoiceView, 0);
        ViewNightModeHelper.setViewNightMode(enVoiceView, 0);
        ViewNightModeHelper.setViewNightMode(exampleSentenceContent, 0);
        ViewNightModeHelper.setViewNightMode(synonymContent, 0);
        ViewNightModeHelper.setViewNightMode(phraseContent, 0);

        descView1.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        descView2.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        usVoiceView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        enVoiceView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        // Text colours come from the night mode state at bind time, so a page keeps its colours
        // until the pager re-creates it.
        if (NightModeManager.getInstance().isNightMode()) {
            descTitleView.setTextColor(context.getColor(R.color.color_E6FFFFFF));
            descView1.setTextColor(context.getColor(R.color.color_E6FFFFFF));
            descView2.setTextColor(context.getColor(R.color.color_E6FFFFFF));
            usVoiceView.setTextColor(context.getColor(R.color.color_E6FFFFFF));
            enVoiceView.setTextColor(context.getColor(R.color.color_E6FFFFFF));
            exampleSentenceContent.setTextColor(context.getColor(R.color.color_E6FFFFFF));
            synonymContent.setTextColor(context.getColor(R.color.color_E6FFFFFF));
            phraseContent.setTextColor(context.getColor(R.color.color_E6FFFFFF));
        } else {
            descTitleView.setTextColor(context.getColor(R.color.color_FF1A1A1A));
            descView1.setTextColor(context.getColor(R.color.color_FF1A1A1A));
            descView2.setTextColor(context.getColor(R.color.color_FF1A1A1A));
            usVoiceView.setTextColor(context.getColor(R.color.color_FF1A1A1A));
            enVoiceView.setTextColor(context.getColor(R.color.color_FF1A1A1A));
            exampleSentenceContent.setTextColor(context.getColor(R.color.color_FF1A1A1A));
            synonymContent.setTextColor(context.getColor(R.color.color_FF1A1A1A));
            phraseContent.setTextColor(context.getColor(R.color.color_FF1A1A1A));
        }
    }

    /**
     * Sets the side margins of the page container from the rotation value. Case 1 gives 10dp on
     * the left and 40dp on the right, case 3 the reverse, and any other value 24dp on both sides.
     */
    private void applyPageMargins(View view) {
        LinearLayout container = view.findViewById(R.id.page_container);
        int rightContentMargin = BaseUtils.dpToPx(context, 10.0F);
        int leftContentMargin = BaseUtils.dpToPx(context, 40.0F);
        int defaultMargin = BaseUtils.dpToPx(context, 24.0F);

        // The margins are written into the container's existing layout params object.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        int orientation = ScreenUtils.INSTANCE.getRotation2(container.getContext());
        switch (orientation) {
            case 1:
                params.leftMargin = rightContentMargin;
                params.rightMargin = leftContentMargin;
                break;
            case 3:
                params.leftMargin = leftContentMargin;
                params.rightMargin = rightContentMargin;
                break;
            default:
                params.leftMargin = defaultMargin;
                params.rightMargin = defaultMargin;
                break;
        }
    }
}
