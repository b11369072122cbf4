/*
 * A list adapter that shows one row per FeedBackInfo item and recycles row views through a
 * ViewHolder stored in each view's tag. In a report the row text is the raw item; otherwise a
 * localised prefix comes before the item. Scene 1 also changes the text colour. Tapping a row
 * passes its FeedBackInfo to the registered OnClickListener.
 */
package com.vivo.mirafen.news.hiboardnews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.FeedBackInfo;
import com.vivo.hiboard.news.utils.ViewNightChangeHelp;
import com.vivo.mirafen.util.FontUtils;

import java.util.ArrayList;

public class FeedBackSecondPageListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<FeedBackInfo> mHistoryList;
    private OnClickListener onItemClickListener;
    private boolean mIsFromReport;
    private int mScene;

    public FeedBackSecondPageListAdapter(Context context, ArrayList<FeedBackInfo> list) {
        mContext = context;
        mHistoryList = list;
    }

    public FeedBackSecondPageListAdapter(Context context, ArrayList<FeedBackInfo> list, boolean isFromReport) {
        mContext = context;
        mHistoryList = list;
        mIsFromReport = isFromReport;
    }

    public FeedBackSecondPageListAdapter(Context context, ArrayList<FeedBackInfo> list, boolean isFromReport, int scene) {
        mContext = context;
        mHistoryList = list;
        mIsFromReport = isFromReport;
        mScene = scene;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        if (mHistoryList != null) {
            return mHistoryList.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mHistoryList != null) {
            return mHistoryList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; otherwise its holder is
        // read back from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_feed_back_second_page_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        new ViewNightChangeHelp(convertView, -1, false);
        final FeedBackInfo info = mHistoryList.get(position);
        if (mIsFromReport) {
            holder.historyTextView.setText(info.getItem());
        } else {
            holder.historyTextView.setText(mContext.getResources().getString(R.string.feedback_do_not_want_to_see) + info.getItem());
        }
        if (mScene == 1) {
            holder.historyTextView.setTextColor(mContext.getColor(R.color.ad_feed_back_title_color_for_feed));
        }

        // The first row hides its divider so no line shows above the list; every other row must
        // set it visible again because a recycled view may have come from row 0.
        if (position == 0) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // A fresh listener is set on each bind so a recycled view reports the item it now shows,
        // not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(info);
                }
            }
        });

        return convertView;
    }


    /**
     * Looks up the row's text and divider once per inflated view and sets their font and divider
     * colour, so getView only has to bind data.
     */
    class ViewHolder {
        TextView historyTextView;
        View line;
        ViewHolder(View view) {
            historyTextView = view.findViewById(R.id.feed_back_second_page_item_content);
            line = view.findViewById(R.id.view_line);

            historyTextView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
            new ViewNightChangeHelp(line, R.color.news_feedback_divider_line_color);
        }
    }

    public void setItemClickListener(OnClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnClickListener {
        void onClick(FeedBackInfo info);
    }
}
