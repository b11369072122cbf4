/*
 * Renders an unread count as a badge drawable. The count becomes text, capped at "9999+", and the
 * text's length picks the width of the background. A rounded rectangle in the badge colour is
 * drawn into a bitmap and set as the background of an off-screen TextView with white centred text.
 * That view is measured, laid out and captured through its drawing cache. A copy of the capture is
 * wrapped in a BadgeBitmapDrawable.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.widgetcard.R;

public class BadgeUtils {
    /**
     * Text size in dip, applied below with COMPLEX_UNIT_DIP.
     */
    private static final int TEXT_HEIGHT_1x = 11;
    private static final String OVER_FLOW_BADGE_COUNT = "9999+";
    /**
     * Counts below this print as digits; 9999 itself and anything above become the five-character
     * overflow text.
     */
    private static final int OVER_FLOW_BADGE_COUNT_NUM = 9999;

    private static Bitmap createBadgeBitmap(long unreadCount, Context context) {
        Resources res = BaseModuleApplication.getApplication().getResources();
        //绘制提示图标背景
        int bgBadgeWidth = res.getDimensionPixelSize(R.dimen.badge_notification_view_size);//计算数字图标背景的宽度
        int bgBadgeHeight = res.getDimensionPixelSize(R.dimen.badge_notification_view_size46);//计算数字图标背景的高度

        // Non-negative counts give lengths 1 to 4 or the five-character "9999+"; only very
        // negative counts such as -100000 fall to default and keep the initial width.
        String text = BadgeUtils.formatBadgeCount(unreadCount);
        //当显示的数字为1-5位数的时候，分别使用对应宽度的背景
        switch (text.length()) {
            case 1:
                bgBadgeWidth = res.getDimensionPixelSize(R.dimen.badge_notification_view_size46);//计算数字图标背景的宽度
                break;
            case 2:
                bgBadgeWidth =  res
                        .getDimensionPixelSize(R.dimen.badge_notification_view_size_size2_46);//计算数字图标背景的宽度
                break;
            case 3:
                bgBadgeWidth = res
                        .getDimensionPixelSize(R.dimen.badge_notification_view_size_size3_46);//计算数字图标背景的宽度
                break;
            case 4:
                bgBadgeWidth = res
                        .getDimensionPixelSize(R.dimen.badge_notification_view_size_size4_46);//计算数字图标背景的宽度
                break;
            case 5:
                bgBadgeWidth = res
                        .getDimensionPixelSize(R.dimen.badge_notification_view_size_size5_46);//计算数字图标背景的宽度
                break;
            default:
                break;
        }

        //绘制数字前景
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_HEIGHT_1x);
        textView.setIncludeFontPadding(false);

        // The background bitmap takes the chosen width and the fixed height read above.
        Bitmap bitmap = Bitmap.createBitmap(bgBadgeWidth, bgBadgeHeight, Bitmap.Config.ARGB_8888);
        int bgBadgeColor;
        bgBadgeColor = res.getColor(R.color.badge_bg_color, null);

        Canvas canvas = new Canvas();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(bgBadgeColor);
        canvas.setBitmap(bitmap);
        canvas.drawRoundRect(0, 0, bgBadgeWidth, bgBadgeHeight, 180, 180, paint);

        // BadgeBitmapDrawable keeps the bitmap's pixel size, so the background's size becomes the
        // view's minimum during the unspecified measure below.
        textView.setBackground(new BadgeBitmapDrawable(res, bitmap));

        // Without the cache, getDrawingCache below would have nothing to return.
        textView.setDrawingCacheEnabled(true);

        //提取提示图标
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Layout gives the view real bounds; the drawing cache is sized from them.
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());

        // Copied because the cache is released on the next line, while the copy outlives it.
        Bitmap badgeBitmap = Bitmap.createBitmap(textView.getDrawingCache());
        textView.destroyDrawingCache();
        return badgeBitmap;
    }

    public static Drawable createBadgeDrawable(long unreadCount, Context context) {
        // The context only builds the temporary TextView; resources come from the application.
        Bitmap badgeBitmap = createBadgeBitmap(unreadCount, context);
        return new BadgeBitmapDrawable(BaseModuleApplication.getApplication().getResources(), badgeBitmap);
    }

    private static String formatBadgeCount(long unreadCount) {
        return unreadCount < OVER_FLOW_BADGE_COUNT_NUM ? String
                .valueOf(unreadCount) : OVER_FLOW_BADGE_COUNT;
    }
}
