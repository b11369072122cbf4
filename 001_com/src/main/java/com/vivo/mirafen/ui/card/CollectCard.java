/*
 * Shows the user's saved favorite items in a ListView backed by CollectAdapter, with an empty-text
 * view when there are none. onFinishInflate sets the bottom action label, attaches the adapter and
 * wires item clicks. refreshCard swaps between the list and the empty text and hands the adapter
 * new data. Both the bottom view and each list item launch a browsable ACTION_VIEW intent limited
 * to one package; the item version adds the item's id as the "createTime" extra.
 */
package com.vivo.mirafen.ui.card;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.model.config.CollectInfo;
import com.vivo.mirafen.model.config.CollectItemInfo;
import com.vivo.hiboard.ui.presenter.CollectCardPresenter;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;

import report.ExposeEvent;
import report.ReportDispatcher;

import adapter.CollectAdapter;

import cardconfig.CardConfigManager;

public class CollectCard extends AbstractCardFrameLayoutView<CollectCardPresenter> {
    private static final String TAG = "CollectCard";
    /**
     * Read by onCardExpose for the type key, so it must be set before the card is exposed.
     */
    private CollectCardPresenter mPresenter;
    private ListView mLvCollect;                 // 收藏记录展示
    private CollectAdapter mCollectAdapter;
    private TextView mTvEmpty;                   // 无数据时

    /**
     * Each constructor passes straight to the matching superclass constructor.
     */
    public CollectCard(Context context) {
        super(context);
    }

    public CollectCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPresenter(CollectCardPresenter presenter) {
        mPresenter = presenter;
    }

    public CollectCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        // Card info id 20.
        return CardConfigManager.getInstance().getCardInfo(20);
    }

    /**
     * setPackage limits the intent to one package, so if that package cannot handle it,
     * startActivity throws. That failure is caught and logged.
     */
    @Override
    protected void onCardBottomViewClick(View view) {
        try {
            Intent collectIntent = new Intent(Intent.ACTION_VIEW);
            collectIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            collectIntent.setData(Uri.parse("favorite://vivo.favorite.com/favorites"));
            collectIntent.putExtra("source", "m_p");
            // CLEAR_TASK together with NEW_TASK starts the target in a fresh task.
            collectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            collectIntent.setPackage("com.vivo.favorite");
            getContext().startActivity(collectIntent);
        } catch (Exception e) {
            LogUtils.error(TAG, "onCardBottomViewClick error", e);
        }
    }

    @Override
    public String onCardExpose() {
        post(new Runnable() {
            @Override
            public void run() {
                // getTypeKey is called again when the runnable runs, separately from the value
                // returned below.
                ExposeEvent exposeEvent = new ExposeEvent(mPresenter.getTypeKey(), 2);
                exposeEvent.setFromType(mFromType == 0 ? 1 : 2);
                ReportDispatcher.reportExposeEvent(exposeEvent);
            }
        });
        return mPresenter.getTypeKey();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // mCardBottomView comes from the superclass; its action text is set to the "more" string.
        mCardBottomView.setAction(getResources().getString(R.string.more));
        mLvCollect = findViewById(R.id.lv_collect);
        mCollectAdapter = new CollectAdapter(getContext());
        mLvCollect.setAdapter(mCollectAdapter);
        mTvEmpty = findViewById(R.id.tv_empty);
        mLvCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is ignored, so no intent is sent.
                CollectItemInfo item = (CollectItemInfo) mCollectAdapter.getItem(position);
                if (item == null) {
                    return;
                }

                Intent collectIntent = new Intent(Intent.ACTION_VIEW);
                collectIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                collectIntent.setPackage("com.vivo.favorite");
                collectIntent.setData(Uri.parse("favorite://vivo.favorite.com/favorites/"));
                collectIntent.putExtra("createTime", item.id);
                collectIntent.putExtra("source", "m_p");
                // Only NEW_TASK is set here, since the start comes from a non-activity context.
                collectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(collectIntent);
            }
        });

        // The separator line is made visible on any system type other than "vos"; otherwise it
        // keeps its layout default.
        if (!CommonUtils.getSystemType().equals("vos")) {
            View line = findViewById(R.id.line);
            CommonUtils.setViewVisibility(line, View.VISIBLE);
        }
    }

    /**
     * Touches views directly without posting, so it must run on the UI thread. A null info is
     * ignored and leaves the previous state. A null or empty list shows the empty text, and the
     * adapter keeps its old data.
     */
    public void refreshCard(CollectInfo collectInfo) {
        if (collectInfo == null) {
            return;
        }

        if (collectInfo.list == null || collectInfo.list.size() == 0) {
            mTvEmpty.setVisibility(View.VISIBLE);
            mLvCollect.setVisibility(View.GONE);
            return;
        }

        mTvEmpty.setVisibility(View.GONE);
        mLvCollect.setVisibility(View.VISIBLE);

        // notifyDataSetChanged makes the ListView rebind its rows from the new data.
        mCollectAdapter.setData(collectInfo.list);
        mCollectAdapter.notifyDataSetChanged();
    }
}
