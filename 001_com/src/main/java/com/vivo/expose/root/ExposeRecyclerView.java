package com.vivo.expose.root;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.expose.model.ExposeInfo;

import java.util.List;

/**
 * A RecyclerView that is an exposure root: exposure of its items runs between
 * {@link #onExposeResume} and {@link #onExposePause}, kept by an {@link ExposeRootTracker}.
 */
public class ExposeRecyclerView extends RecyclerView implements ExposeRoot {

    private final ExposeRootTracker mRootTracker = new ExposeRootTracker(this);

    public ExposeRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ExposeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts exposure with the given option and refreshes what is visible now. */
    public void onExposeResume(@Nullable ExposeOption option) {
        mRootTracker.beginExpose(option, true);
    }

    /** Ends exposure and reports what was exposed. */
    public void onExposePause() {
        mRootTracker.endExpose();
    }

    @NonNull
    @Override
    public List<ExposeInfo> getReportTypesToReport() {
        return mRootTracker.getReportTypes();
    }

    @Nullable
    @Override
    public ExposeOption getRootViewOption() {
        return mRootTracker.getExposeOption();
    }

    @Override
    public boolean isEnable() {
        return mRootTracker.isExposed();
    }
}
