/*
 * Shows report reasons as a list of buttons with a single choice. mSelectedPosition marks the
 * chosen row, whose button is drawn selected, and getSelectionContent maps it back to its text.
 * Clicks, and the first touch of any reason, go to the onItemClickListener.
 */
package com.vivo.hiboard.news.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.databinding.ZalvaTraReasonItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The report reasons of ReportFeedbackActivity, one button a row; one reason can be chosen.
 */
public class ZalvaTraReasonAdapter extends RecyclerView.Adapter<ZalvaTraReasonAdapter.ReasonHolder> {

    /** Told when a reason is chosen, and of any touch on a reason. */
    public interface onItemClickListener {
        void onItemClick();

        void onItemTouch();
    }

    private final Context mContext;
    /**
     * setData replaces these but keeps mSelectedPosition; an index now out of range gives empty
     * text.
     */
    private final List<String> mReasons = new ArrayList<>();
    // -1: no reason chosen yet
    private int mSelectedPosition = -1;
    private onItemClickListener mListener;

    public ZalvaTraReasonAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> reasons) {
        mReasons.clear();
        mReasons.addAll(reasons);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // The whole list is redrawn, so the previously chosen row loses its selected state.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /** The chosen reason's text, empty when none is chosen. */
    public String getSelectionContent() {
        if (mSelectedPosition < 0 || mSelectedPosition >= mReasons.size()) {
            return "";
        }
        return mReasons.get(mSelectedPosition);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ReasonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReasonHolder(ZalvaTraReasonItemBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReasonHolder holder, int position) {
        holder.binding.tvZalvaTraReason.setText(mReasons.get(position));
        holder.binding.tvZalvaTraReason.setSelected(position == mSelectedPosition);
        holder.binding.tvZalvaTraReason.setOnClickListener(v -> {
            // The position is read at click time. It may be NO_POSITION (-1), which reads as no
            // reason chosen.
            setSelectedPosition(holder.getBindingAdapterPosition());
            if (mListener != null) {
                mListener.onItemClick();
            }
        });
        holder.binding.tvZalvaTraReason.setOnTouchListener((v, event) -> {
            // Only ACTION_DOWN is reported, so onItemTouch fires once per gesture and before the
            // click.
            if (event.getAction() == MotionEvent.ACTION_DOWN && mListener != null) {
                mListener.onItemTouch();
            }
            // Returning false leaves the event unconsumed, so the click listener still fires.
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return mReasons.size();
    }

    /**
     * Keeps the binding so that binding a row needs no view lookup.
     */
    static class ReasonHolder extends RecyclerView.ViewHolder {
        final ZalvaTraReasonItemBinding binding;

        ReasonHolder(ZalvaTraReasonItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
