/*
 * Measures text width with one TextPaint and caches the result until something invalidates it. A
 * TextStyle applied through applyTextStyle sets up the paint and receives typefaceCallback. That
 * callback clears the cache whenever the style or a non-system typeface changes. Each invalidation
 * notifies a weakly held TextSizeListener, which also supplies the drawable state given to the
 * paint. The cache does not depend on the text passed in; only these callbacks, applyTextStyle or
 * setNeedsMeasure(true) force a new measurement.
 */
package app.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.VStyleUtils;

import java.lang.ref.WeakReference;

import app.tint.TextStyle;
import app.tint.TypefaceCallback;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TextSizeCalculator {

    private final TextPaint textPaint;

    /**
     * Created lazily by getStrokePaint on first use.
     */
    private Paint strokePaint;

    @Nullable
    private TextStyle textStyle = null;

    /**
     * Passed to TextStyle.prepare and apply; both callbacks mark the width stale and tell the
     * listener to re-query its size.
     */
    private final TypefaceCallback typefaceCallback = new TypefaceCallback() {

        @Override
        public void onStyleChanged(int style) {
            needsMeasure = true;
            TextSizeListener listener = listenerRef.get();
            if (listener != null) {
                listener.onTextSizeChange();
            }
        }

        @Override
        public void onTypefaceChanged(@NonNull Typeface typeface, boolean isSystemChange) {
            // Typeface changes that come from the system are ignored: the cache stays valid and no
            // listener is told.
            if (isSystemChange) {
                return;
            }
            needsMeasure = true;
            TextSizeListener listener = listenerRef.get();
            if (listener != null) {
                listener.onTextSizeChange();
            }
        }
    };

    /**
     * Starts true, so the first measureWidth call always measures.
     */
    private boolean needsMeasure = true;

    private float measuredWidth;

    @Nullable
    private WeakReference<TextSizeListener> listenerRef = new WeakReference<>(null);

    public TextSizeCalculator(@Nullable TextSizeListener listener) {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        setListener(listener);
    }

    /**
     * 测量一段chatSequence宽度
     */
    private float measureCharSequence(@Nullable CharSequence chatSequence) {
        // Null text measures as zero width.
        if (chatSequence == null) {
            return 0F;
        }
        return textPaint.measureText(chatSequence, 0, chatSequence.length());
    }

    /**
     * Synchronized so that concurrent first calls build only one stroke paint. Its stroke width is
     * 0.3 dp converted to pixels.
     */
    public synchronized Paint getStrokePaint() {

        if (strokePaint == null) {
            strokePaint = VStyleUtils.getPaint("6.0.0.3");
            strokePaint.setStrokeWidth(ColorUtils2.dp2Px(0.3f));
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        return strokePaint;
    }

    @Nullable
    public TextStyle getTextStyle() {
        return textStyle;
    }

    @NonNull
    public TextPaint getTextPaint() {
        return textPaint;
    }

    public float measureWidth(String text) {
        // The cached width is returned for any text; for example, measureWidth("ab") followed by
        // measureWidth("abcd") returns the width of "ab" until the cache is invalidated.
        if (!needsMeasure) {
            return measuredWidth;
        }
        measuredWidth = measureCharSequence(text);
        needsMeasure = false;
        return measuredWidth;
    }

    public void setListener(@Nullable TextSizeListener listener) {
        // Replaces the previous reference; passing null clears the listener.
        listenerRef = new WeakReference<>(listener);
    }

    public void applyTextStyle(@Nullable TextStyle textStyle, Context context) {
        // Compared by reference, so applying the same instance again changes nothing and notifies
        // no one.
        if (this.textStyle != textStyle) {
            this.textStyle = textStyle;
            if (textStyle != null) {
                // prepare runs before the listener's state is copied into drawableState, and apply
                // runs after, so apply sees that state.
                this.textStyle.prepare(context, textPaint, typefaceCallback);
                TextSizeListener listener = listenerRef.get();
                if (listener != null) {
                    textPaint.drawableState = listener.getState();
                }
                this.textStyle.apply(context, textPaint, typefaceCallback);
                needsMeasure = true;
            }
            // The listener is notified even when the style is cleared to null, though the cached
            // width is not invalidated then.
            TextSizeListener listener = listenerRef.get();
            if (listener != null) {
                listener.onTextSizeChange();
                listener.onStateChange(listener.getState());
            }
        }
    }

    public void setNeedsMeasure(boolean needsMeasure) {
        this.needsMeasure = needsMeasure;
    }

    /**
     * Implemented by the owner that shows the text, which re-lays itself out and reports its
     * drawable state.
     */
    public interface TextSizeListener {

        void onTextSizeChange();

        /// 状态改变
        boolean onStateChange(int[] state);

        /// 获取需要的状态
        @NonNull
        int[] getState();

    }
}
