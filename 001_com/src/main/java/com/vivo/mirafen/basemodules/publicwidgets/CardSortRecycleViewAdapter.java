/*
 * Binds a list of CardInfo entries into RecyclerView rows that each show a title and an icon.
 * onCreateViewHolder inflates the row layout into an ItemViewHolder. onBindViewHolder reads the
 * card at the position, maps its style through resolveCardStyle and hands the row's views to
 * setTitleAndIcon. Styles 0 and 1 set the title at once and pass icon loading to ImageLoader.
 * Styles 2 and 3 build the icon, and for style 3 also the title, on the io scheduler and write the
 * views back on the main thread when the Observable emits.
 */
package com.vivo.mirafen.basemodules.publicwidgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DeviceInfo2;
import com.vivo.mirafen.basemodules.util.MiraFenUtils;
import com.vivo.mirafen.basemodules.util.ImageLoader;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.model.config.CardInfo;

import app.log.AppLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

public class CardSortRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row data read by index. A null list is treated as empty rather than failing.
     */
    private List<CardInfo> cardList;
    private Context context;
    /**
     * Layout resource inflated for every row. It must contain the setting_item_name and
     * setting_item_icon views that ItemViewHolder looks up.
     */
    private int layoutId;
    /**
     * Finds the title and icon views once per inflated row, so each later bind reuses those
     * references instead of searching the view tree again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView iconView;
        public ItemViewHolder(View viewItem) {
            super(viewItem);
            titleView = (TextView) viewItem.findViewById(R.id.setting_item_name);
            iconView = (ImageView) viewItem.findViewById(R.id.setting_item_icon);
        }
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never asks this adapter to bind one.
        return cardList != null ? cardList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The tag is set before the range check, so even a row rejected below carries its current
        // position.
        holder.itemView.setTag(position);

        // Guards against the list shrinking, or becoming null, between the count and the bind. The
        // row is left showing whatever it held before.
        if (cardList == null || cardList.size() <= position) {
            AppLog.error("CardSortRecycleViewAdapter", "incalid posiiton, position: " + position);
            return;
        }

        CardInfo card = cardList.get(position);
        int type = card.getType();
        String content = card.getTitle();
        String packageName = card.getPackageName();
        int style = resolveCardStyle(card.getCardStyle(), type);
        String cardName = card.getRpkName();
        String path = card.getHybridPath();
        AppLog.debugLegacy("CardSortRecycleViewAdapter", "type: " + type
                + ", packageName: " + packageName + ", title: " + content);
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder, whatever the
        // view type.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        setTitleAndIcon(itemHolder.titleView, itemHolder.iconView, style, type, context, cardName, packageName, content, path);
        // Mutates the icon's existing layout params in place. Every bind applies the same
        // dimension, so a recycled row ends with the same margin.
        ViewGroup.MarginLayoutParams marginlayoutParams =
                (ViewGroup.MarginLayoutParams) itemHolder.iconView.getLayoutParams();
        marginlayoutParams.leftMargin =
                context.getResources().getDimensionPixelOffset(R.dimen.icon_margin_left_edit);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout's params are resolved against it.
        View itemViewMy = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
        ItemViewHolder itemHolderMy = new ItemViewHolder(itemViewMy);
        return itemHolderMy;
    }

    // An unset style (-1) is derived from the card type.
    private int resolveCardStyle(int style, final int type) {
        // Only -1 is replaced; any other style passes through unchanged. Examples: type -5 gives
        // -2, which matches no branch in setTitleAndIcon; type 30 gives 2; type 60 gives 0.
        if (style == -1) {
            style = (type < 0 ? -2 : (type < 50 ? 2 : 0));
        }
        return style;
    }

    private void setTitleAndIcon(TextView titleView, ImageView iconView, int style, final int type, Context context, String cardName, String packageName, String title, String path) {
        AppLog.debugLegacy("CardSortRecycleViewAdapter", "setTitleAndIcon, style: " + style + ", packageName: " + packageName + ", type: " + type);
        // Any style outside 0 to 3, including the -2 derived for negative types, reaches default
        // and leaves both views as the recycled row had them.
        switch (style) {
            case 0:
                // A title written as a string resource reference is looked up in the application's
                // resources. Any other title is shown as is.
                if (title != null && title.startsWith("@string/")) {
                    String resName = MiraFenUtils.resolveResourceName(MiraFenApplication.getApplication(), title);
                    Resources res = MiraFenApplication.getApplication().getResources();
                    // With a null type and package, getIdentifier needs the fully qualified name,
                    // and it returns 0 when nothing matches.
                    int resId = res.getIdentifier(resName, null, null);
                    try {
                        // A failed lookup throws here and is only logged, so the raw reference
                        // text is shown as the title.
                        title = res.getString(resId);
                    } catch (Exception e) {
                        AppLog.error("CardSortRecycleViewAdapter", "can not found res id: " + resId + ", resName: " + resName);
                    }
                }
                titleView.setText(title);
                ImageLoader.loadCardIcon(cardName, iconView, context);
                break;
            case 2:
                // Emits the type, keeps it only if it indexes CARD_ICON_IDS, maps it to a drawable
                // id and then to a Drawable on the io thread, and sets the views on the main
                // thread. A type filtered out just completes, leaving icon and title unchanged.
                Observable.just(type)
                        .filter(new Predicate<Integer>() {
                            @Override
                            public boolean test(Integer integer) {
                                return integer < DeviceInfo2.CARD_ICON_IDS.length;
                            }
                        })
                        .map(new Function<Integer, Integer>() {
                            @Override
                            public Integer apply(Integer integer) {
                                // A negative type passes the filter but fails this index; the
                                // exception goes to onError and the views are not touched.
                                return DeviceInfo2.CARD_ICON_IDS[integer];
                            }
                        })
                        .map(new Function<Integer, Drawable>() {
                            @Override
                            public Drawable apply(Integer integer) {
                                return context.getDrawable(integer);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Drawable>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }

                            @Override
                            public void onNext(Drawable drawable) {
                                iconView.setImageDrawable(drawable);
                                // The title comes from the type, not from the card's title field,
                                // so it is set only once the icon has loaded.
                                titleView.setText(MiraFenUtils.getStringById(context, type));
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                AppLog.debugLegacyWithThrowable("CardSortRecycleViewAdapter", "onError", throwable);
                            }

                            @Override
                            public void onComplete() {
                                AppLog.debugLegacy("CardSortRecycleViewAdapter", "onComplete, type: " + type);
                            }
                        });
                break;
            case 1:
                titleView.setText(title);
                try {
                    // The hybrid path is read as JSON holding an iconUrl. Bad JSON or a missing
                    // key is swallowed, so the title still shows and the icon is whatever the row
                    // held before.
                    JSONObject jsonObject = new JSONObject(path);
                    ImageLoader.loadIconWithFallback(jsonObject.getString("iconUrl"), iconView, context);
                } catch (Exception e) {
                }
                break;
            case 3:
                // The emitter sends one value and never completes, so onComplete is not reached.
                // The label and icon lookups in map run on the io thread.
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        emitter.onNext(type);
                    }
                })
                        .map(new Function<Integer, TitleAndIcon>() {
                            @Override
                            public TitleAndIcon apply(Integer integer) {
                                TitleAndIcon titleAndIcon = new TitleAndIcon();
                                String label = BaseUtils.getAppLabel(context, packageName);
                                // Type 20 uses a fixed string resource instead of the installed
                                // app's label. Every other type uses the label looked up for the
                                // package name.
                                String cardTitle = integer == 20 ? CardSortRecycleViewAdapter.this.context.getResources().getString(R.string.browser_novel_card_title) : label;
                                titleAndIcon.icon = BaseUtils.getCardIcon(context, packageName, integer);
                                titleAndIcon.title = cardTitle;

                                return titleAndIcon;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<TitleAndIcon>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(TitleAndIcon titleAndIcon) {
                                // Icon and title arrive together in one emission, so both views
                                // change in the same main-thread step.
                                iconView.setImageDrawable(titleAndIcon.icon);
                                titleView.setText(titleAndIcon.title);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Carries both results of the style-3 background lookup to the main thread as a single value.
     */
    static class TitleAndIcon {
        Drawable icon;
        String title;
    }
}
