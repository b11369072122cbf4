/*
 * Lists the photos picked for a report, followed by an add tile while fewer than MAX_PHOTO_COUNT
 * are picked. The Uris live in mPhotos for display. NewsImageCompressor is told of each add and
 * delete, and it supplies the image paths for the upload. Every add or delete redraws the whole
 * list.
 */
package com.vivo.hiboard.news.feedback;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.databinding.NewsItemFeedbackPhotoPickerBinding;
import com.vivo.mirafen.news.databinding.NewsItemFeedbackPlaceHolderBinding;
import com.vivo.mirafen.news.feedback.NewsImageCompressor;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos attached to a video report: the picked photos, each with a delete mark, then an "add"
 * tile while fewer than four are picked (the page's hint says so). Picked photos are compressed for
 * the upload by NewsImageCompressor.
 */
public class ZalvaTraPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Upper bound on mPhotos: addPhotos trims to it, and getItemCount drops the add tile once it
     * is reached.
     */
    private static final int MAX_PHOTO_COUNT = 4;
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;

    private final Context mContext;
    private final ArrayList<Uri> mPhotos = new ArrayList<>();
    private final NewsImageCompressor mCompressor;
    private boolean mInnerScreenByFoldable;
    private View.OnTouchListener mTouchListener;
    private View.OnClickListener mClickListener;

    public ZalvaTraPhotoAdapter(Context context) {
        mContext = context;
        mCompressor = new NewsImageCompressor(context);
    }

    public void setInnerScreenByFoldable(boolean innerScreenByFoldable) {
        mInnerScreenByFoldable = innerScreenByFoldable;
        notifyDataSetChanged();
    }

    public void setTouchListener(View.OnTouchListener listener) {
        mTouchListener = listener;
    }

    /** Called when the "add" tile is tapped. */
    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    public void addPhotos(List<Uri> photos) {
        int room = getInsertionPhotoSize();
        // Only the first room entries are taken. Example: with 3 photos picked and 2 offered, room
        // is 1, so only the first is added; with 4 picked, room is 0 and nothing is added.
        List<Uri> added = new ArrayList<>(photos.subList(0, Math.min(room, photos.size())));
        mPhotos.addAll(added);
        // The compressor is given only the Uris that were actually added.
        mCompressor.scanSelectImagePath(added);
        notifyDataSetChanged();
    }

    /** How many more photos may be picked. */
    public int getInsertionPhotoSize() {
        // Never negative, since addPhotos never goes past the cap.
        return MAX_PHOTO_COUNT - mPhotos.size();
    }

    public boolean isImagePathsEmpty() {
        return mCompressor.isImagePathsEmpty();
    }

    public List<String> getAddedImagePaths() {
        return mCompressor.getAddedImagePaths();
    }

    public ArrayList<Uri> getAddedPhotoList() {
        // Returns the adapter's own list; changes made through it reach neither the compressor nor
        // the redraw.
        return mPhotos;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last photo is the add tile.
        return position < mPhotos.size() ? TYPE_PHOTO : TYPE_ADD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = viewType == TYPE_PHOTO
                ? NewsItemFeedbackPhotoPickerBinding.inflate(inflater, parent, false).getRoot()
                : NewsItemFeedbackPlaceHolderBinding.inflate(inflater, parent, false).getRoot();
        // ViewHolder is abstract, hence the empty anonymous subclass. Views are reached again
        // through bind on each onBindViewHolder.
        return new RecyclerView.ViewHolder(root) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The touch listener is set on every tile, photos and add tile alike.
        holder.itemView.setOnTouchListener(mTouchListener);
        if (getItemViewType(position) == TYPE_PHOTO) {
            NewsItemFeedbackPhotoPickerBinding binding = NewsItemFeedbackPhotoPickerBinding.bind(holder.itemView);
            binding.photoPicker.setImageURI(mPhotos.get(position));
            binding.photoDelete.setOnClickListener(v -> {
                // The position is read at click time because earlier deletes shift the indexes. It
                // is NO_POSITION once the row has left the adapter.
                int index = holder.getBindingAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                Uri removed = mPhotos.remove(index);
                // Passes the removed Uri and whether the list has just become empty.
                mCompressor.removeAddedImagePath(mPhotos.isEmpty(), removed);
                notifyDataSetChanged();
            });
        } else {
            NewsItemFeedbackPlaceHolderBinding binding = NewsItemFeedbackPlaceHolderBinding.bind(holder.itemView);
            binding.photoAdd.setOnClickListener(mClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 2 photos give 3 rows; 4 photos give 4 rows and no add tile.
        return mPhotos.size() < MAX_PHOTO_COUNT ? mPhotos.size() + 1 : mPhotos.size();
    }
}
