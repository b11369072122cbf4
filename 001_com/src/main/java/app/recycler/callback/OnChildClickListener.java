package app.recycler.callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told by KNRecyclerAdapter when a list item is clicked, with its holder, view and position.
 */
public interface OnChildClickListener {

    void onChildClick(RecyclerView.ViewHolder holder, View view, int position);
}
