/*
 * Word card showing a word, its detail, two voice areas, collect, next and collection buttons, and
 * a setup view. onFinishInflate binds these views and sends every clickable one to one shared
 * WordClickListener, and shows the logo, settings layout and lexicon view when the layout has
 * them. refreshCard posts a WordRefreshTask with the given info on the inherited handler.
 * showSetup hides the content and settings and shows the setup view. Visibility changes of views
 * with an id are reported with card code 5.
 */
package com.vivo.hiboard.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.aidl.WordInfo;
import com.vivo.hiboard.ui.listener.WordCardListener;
import com.vivo.hiboard.util.ReportManager;

public class WordCard extends AbstractCardView{
    View setupView;
    TextView titleView;
    TextView detailView;
    View usVoiceArea;
    View enVoiceArea;
    TextView usVoiceButton;
    TextView enVoiceButton;
    TextView collectButton;
    TextView switchButton;
    TextView collectBookButton;

    TextView lexiconView;
    ViewGroup settingLayout;
    ViewGroup contentLayout;
    View contentView;

    int selectedIndex = -1;

    WordCardListener listener;

    public WordCard(Context context) {
        this(context, null);
    }

    public WordCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WordCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentView = findViewById(R.id.word_content);
        setupView = (View) findViewById(R.id.word_card_setup_view);
        // mOnClickListener is a field initializer, so it is already set by the time inflation
        // calls onFinishInflate.
        setupView.setOnClickListener(mOnClickListener);

        contentLayout = (ViewGroup) findViewById(R.id.word_content_layout);
        contentLayout.setOnClickListener(mOnClickListener);
        titleView = (TextView) findViewById(R.id.word_title);
        detailView = (TextView) findViewById(R.id.word_detail);
        usVoiceArea = (View) findViewById(R.id.word_card_voice_us_area);
        enVoiceArea = (View) findViewById(R.id.word_card_voice_en_area);
        usVoiceButton = (TextView) findViewById(R.id.word_voice_us);
        enVoiceButton = (TextView) findViewById(R.id.word_voice_en);
        collectButton = (TextView) findViewById(R.id.word_collection_collect);
        // Button labels come from string resources at inflation time.
        collectButton.setText(getResources().getString(R.string.collect));
        switchButton = (TextView) findViewById(R.id.word_collection_switch);
        switchButton.setText(getResources().getString(R.string.next_one));
        collectBookButton = (TextView) findViewById(R.id.word_collection_collectbook);
        collectBookButton.setText(getResources().getString(R.string.collection));

        // The logo, settings layout and lexicon view are optional in the layout: each is shown
        // only if found, and only the settings layout also takes clicks.
        View logo = findViewById(R.id.word_card_logo);
        if (logo != null) {
            logo.setVisibility(View.VISIBLE);
        }
        settingLayout = (ViewGroup) findViewById(R.id.setting_layout);
        if (settingLayout != null) {
            settingLayout.setVisibility(View.VISIBLE);
            settingLayout.setOnClickListener(mOnClickListener);
        }
        lexiconView = (TextView) findViewById(R.id.word_card_lexicdon);
        if (lexiconView != null) {
            lexiconView.setVisibility(View.VISIBLE);
        }
        // The whole voice areas, not only the voice text views, take the click.
        usVoiceArea.setOnClickListener(mOnClickListener);
        enVoiceArea.setOnClickListener(mOnClickListener);
        collectButton.setOnClickListener(mOnClickListener);
        switchButton.setOnClickListener(mOnClickListener);
        collectBookButton.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Changes from views without an id are not reported.
        if (changedView.getId() != View.NO_ID) {
            ReportManager.getInstance().onCardVisibilityChanged(5);
        }
    }

    public void refreshCard(final WordInfo info){
		// The info is logged as-is, so a null value shows up as "null" in the log.
		Log.i("WordCard", "wordCard refreshCard, info: " + info);
        // The refresh runs later on the handler's thread, after tasks already queued, with the
        // info object passed through unchanged.
        mHandler.post(new WordRefreshTask(this, info));
    }

    /**
     * One listener instance serves every clickable view bound in onFinishInflate.
     */
    private View.OnClickListener mOnClickListener = new WordClickListener(this);

    /**
     * Needs onFinishInflate to have bound contentView, settingLayout and setupView first.
     */
    final void showSetup() {
        contentView.setVisibility(View.GONE);
        settingLayout.setVisibility(View.GONE);
        setupView.setVisibility(View.VISIBLE);
    }

    public void setListener(WordCardListener listener) {
        this.listener = listener;
    }
}
