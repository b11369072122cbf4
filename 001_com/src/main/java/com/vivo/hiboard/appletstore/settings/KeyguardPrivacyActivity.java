/*
 * Lists lock-screen cards from the cards content provider, each with a switch bound to its privacy
 * column, and writes a switch change back to the provider. A CursorLoader built in onCreateLoader
 * feeds CardAdapter through onLoadFinished and updateCursor. A switch change posts a provider
 * update on a worker thread, sets needRefresh and restarts a loader so the list is rebound from
 * fresh rows. CardAdapter sets each row's title and icon by card style; some styles do it
 * directly, others through RxJava chains that load on an io thread and set views on the main
 * thread. When the screen stops after any change, the privacy state is saved once through
 * PrivacyManager2.
 */
package com.vivo.hiboard.appletstore.settings;

import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BbkMoveBoolButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.torviria.widget.scrollbar.VFastListView;
import com.vivo.content.ImageUtil;
import com.vivo.mirafen.BaseActivity;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.hiboard.R;
import com.vivo.hiboard.appletstore.settings.TitleAndIcon;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.CardUtils2;
import com.vivo.mirafen.basemodules.util.ImageLoader;
import com.vivo.mirafen.basemodules.util.MiraFenUtils;
import com.vivo.mirafen.basemodules.util.MirafenConstants;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.hiboard.model.PrivacyManager;
import com.vivo.hiboard.model.PrivacyManager2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;

import display.DisplayUtils;
import util.FoldScreenUtils;

import org.json.JSONObject;

/**
 * 锁屏卡片隐私设置界面
 */
public class KeyguardPrivacyActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {

    /**
     * Card list; a header view sits above the card rows, added in initViews after the adapter is
     * set.
     */
    private VFastListView listView;
    /**
     * Made visible by updateCursor when a load returns zero rows.
     */
    private TextView noCardText;
    private CardAdapter cardAdapter;
    private LoaderManager loaderManager;
    /**
     * Set true by a switch change, cleared in onStart, and checked in onStop, so save runs at most
     * once per stop and only after a change.
     */
    private boolean needRefresh = false;

    private static final String TAG = "KeyguardPrivacyActivity";

    /**
     * Id of the first load, started in onCreate.
     */
    private static final int LOADER_ID = 30;

    /**
     * Id used by reloadCards; results of that loader reach onLoadFinished just like those of the
     * first one.
     */
    private static final int RELOAD_LOADER_ID = 11;

    private KeyguardPrivacyActivity activity;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Every loader this activity creates delivers here, so the first load and each reload both
        // replace the adapter's cursor.
        updateCursor(loader, (Cursor) data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and the adapter must exist before initLoader, because a delivered result goes
        // straight to cardAdapter and noCardText.
        initViews();
        // 初始化loader
        loaderManager = getLoaderManager();
        loaderManager.initLoader(LOADER_ID, new Bundle(), this);
        activity = this;
        Intent intent = getIntent();
        if (intent != null) {
            // The cardType extra is only logged; -1 shows when it is absent.
            Logger.debug(TAG, "onCreate cardType: " + intent.getIntExtra("cardType", -1));
        } else {
            Logger.debug(TAG, "onCreate intent is null");
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.keyguard_privacy_activity_layout);
    }

    /**
     * 初始化ui
     */
    private void initViews() {
        getTitleView().setTitle(getResources().getString(R.string.keyguard_mirafen_privacy_setting_title));
        noCardText = (TextView) findViewById(R.id.keyguard_privacy_no_card_text);
        // 初始化listview
        listView = (VFastListView) findViewById(R.id.added_card_list);
        listView.setHoldingModeEnabled(false);
        listView.setDivider(null);
        // 取消拖动卡片超出后出现的边界效果
        try {
            // Both methods are looked up by name at run time; if the list class lacks either one,
            // getMethod throws, the stack trace is printed and the list keeps its default
            // overscroll effects.
            Method setSpringEffectMethod = listView.getClass().getMethod("setSpringEffect", boolean.class);
            Method setEdgeEffectMethod = listView.getClass().getMethod("setEdgeEffect", boolean.class);

            setSpringEffectMethod.invoke(listView, false);
            setEdgeEffectMethod.invoke(listView, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter starts with no cursor, so rows appear only once the loader delivers one.
        // bindView is overridden without calling super, so this title mapping does not fill the
        // rows; bindView sets the title itself.
        cardAdapter = new CardAdapter(this, R.layout.card_privacy_switch_item, null,
                new String[]{"title"},
                new int[]{R.id.privacy_setting_item_name}, 0);
        listView.setAdapter(cardAdapter);
        View headerView = LayoutInflater.from(this).inflate(R.layout.keyguard_privacy_activity_header_layout, null);
        // Added after setAdapter, the header becomes list position 0, ahead of the first card.
        listView.addHeaderView(headerView);
    }


    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart");
        // Each visible session starts with no pending save.
        needRefresh = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop " + PrivacyManager.getInstance().getStatus());
        // Only a session in which a switch was changed triggers a save.
        if (needRefresh) {
            needRefresh = false;
            PrivacyManager2 manager = PrivacyManager2.getInstance(this);
            manager.save();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Logger.debug(TAG, "onCreateLoader");
        // Only cards with orderIndex >= 0, enable = 0 and isPermanent = 0 are listed, ordered by
        // orderIndex. On screens that are not large, types of 50 and above are dropped as well;
        // for example, a card of type 52 shows only on a large screen.
        String selection = "orderIndex>=0 and enable = 0 and isPermanent=0";
        if (!DisplayUtils.isLargeScreen(getApplicationContext())) {
            selection += " and type<50";
        }
        // A null projection returns every column, which bindView needs for its seven
        // getColumnIndexOrThrow lookups.
        return new CursorLoader(getApplicationContext(), ProviderUris.CARDS_URI, null, selection, null, "orderIndex");
    }

    /**
     * 更新cursor
     */
    public void updateCursor(Loader<Cursor> loader, Cursor data) {
        // Expects a non-null cursor.
        Logger.debug(TAG, "onLoad finished data size：" + data.getCount());

        if (data.getCount() == 0) {
            noCardText.setVisibility(View.VISIBLE);
        }
        // swapCursor returns the old cursor without closing it; the loader that produced it keeps
        // ownership.
        cardAdapter.swapCursor(data);
    }

    /**
     * 重置loader
     */
    @Override
    public void onLoaderReset(Loader loader) {
        // The adapter keeps its current cursor; only a redraw is requested.
        cardAdapter.notifyDataSetChanged();
    }

    public void reloadCards() {
        // Called from the posted task of a switch change after the provider update. The adapter
        // was built with flags 0 and does not watch its cursor, so this restart is how a change
        // reaches the list.
        loaderManager.restartLoader(RELOAD_LOADER_ID, new Bundle(), this);
    }

    public class CardAdapter extends SimpleCursorAdapter {
        public CardAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
            // The layout and flags arguments are ignored: the row layout is fixed, and flags 0
            // means the adapter neither requeries nor registers a content observer. Null from or
            // to arrays become empty ones.
            super(context, R.layout.card_privacy_switch_item, c, from != null ? from : new String[0],
                    to != null ? to : new int[0], 0);
        }

        @Override
        public void bindView(final View view, final Context context, final Cursor cursor) {
            Logger.debug(TAG, "adapter bindView cursor:" + cursor.getCount());
            // On fold devices the row background is cleared; the fold branch further down also
            // restyles the divider and sets the row height.
            if (FoldScreenUtils.isFoldDevice(KeyguardPrivacyActivity.this)) {
                view.setBackground(null);
            }
            // Reused row views carry their ViewHolder as a tag, so the three findViewById calls
            // run once per row view.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.titleView = view.findViewById(R.id.privacy_setting_item_name);
                holder.iconView = view.findViewById(R.id.privacy_setting_item_icon);
                holder.privacySwitch = view.findViewById(R.id.privacy_switch);
                view.setTag(holder);
            }
            View divider = view.findViewById(R.id.divider);

            // getColumnIndexOrThrow throws IllegalArgumentException if the query result lacks any
            // of these columns.
            final int columnIndex_type = cursor.getColumnIndexOrThrow("type");
            final int columnIndex_title = cursor.getColumnIndexOrThrow("title");
            final int columnIndex_rpkName = cursor.getColumnIndexOrThrow("rpkName");
            final int columnIndex_hybridPath = cursor.getColumnIndexOrThrow("hybridPath");
            final int columnIndex_cardStyle = cursor.getColumnIndexOrThrow("cardStyle");
            final int columnIndex_packageName = cursor.getColumnIndexOrThrow("rpkPackageName");
            final int columnIndex_privacy = cursor.getColumnIndexOrThrow("privacy");

            int type = cursor.getInt(columnIndex_type);
            String title = cursor.getString(columnIndex_title);
            String packageName = cursor.getString(columnIndex_packageName);
            int cardStyle = cursor.getInt(columnIndex_cardStyle);

            // 样式未定义时按类型推断
            cardStyle = resolveCardStyle(cardStyle, type);

            String rpkName = cursor.getString(columnIndex_rpkName);
            String hybridPath = cursor.getString(columnIndex_hybridPath);

            // Styles 2 and 3 set title and icon later, on the main thread, after a background
            // load.
            setTitleAndIcon(holder.titleView, holder.iconView, cardStyle, type, context, rpkName, packageName,
                    title, hybridPath);

            int privacy = cursor.getInt(columnIndex_privacy);
            Logger.debug(TAG, "type: " + type + ", packageName: " + packageName +
                    ", title: " + title + "privacy: " + (privacy == 0));
            // privacy == 0 means the switch is on. The listener below writes 0 when it is checked
            // and 1 when it is not. The previous row's listener is dropped first, so setting the
            // state here writes nothing.
            holder.privacySwitch.setOnBBKCheckedChangeListener(null);
            holder.privacySwitch.setChecked(privacy == 0);
            // Captured so that the posted task reads the switch's state when it runs, not the
            // value passed to the callback.
            final BbkMoveBoolButton privacySwitch = holder.privacySwitch;
            privacySwitch.setOnBBKCheckedChangeListener(new BbkMoveBoolButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(BbkMoveBoolButton bbkMoveBoolButton, boolean b) {
                    // The provider write runs off the main thread through ThreadManager.
                    ThreadManager.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ContentResolver ct = getContentResolver();
                            ContentValues values = new ContentValues();
                            Logger.debug(TAG, "onCheckedChanged: isChecked: " + privacySwitch.isChecked());
                            values.put("privacy", privacySwitch.isChecked() ? 0 : 1);
                            // privacyChanged is reset to 0 with every write.
                            values.put("privacyChanged", 0);
                            try {
                                needRefresh = true;
                                // Every row with this type is updated, not only the one under the
                                // switch. needRefresh is set before the update, so it stays true
                                // even if the update throws.
                                ct.update(ProviderUris.CARDS_URI, values, "type=?",
                                        new String[]{String.valueOf(type)});
                                // Reached only if the update did not throw.
                                reloadCards();
                            } catch (Exception e) {
                                Logger.warn(TAG, "onCheckedChanged query hiboardentersettings fail ", e);
                            }
                        }
                    });
                }
            });
            if (FoldScreenUtils.isFoldDevice(KeyguardPrivacyActivity.this)) {
                divider.setBackgroundColor(KeyguardPrivacyActivity.this.getResources()
                        .getColor(R.color.setting_new_divider_color, null));
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
                params.setMarginEnd(KeyguardPrivacyActivity.this.getResources()
                        .getDimensionPixelSize(R.dimen.cards_setting_drag_item_divider_margin_right_fos9));
                view.getLayoutParams().height = KeyguardPrivacyActivity.this.getResources()
                        .getDimensionPixelSize(R.dimen.setting_drag_item_height_fos9);
            } else {
                // Outside fold devices the last card's divider is hidden but keeps its space; with
                // 4 rows, position 3 gets INVISIBLE.
                if (cursor.getPosition() == cursor.getCount() - 1) {
                    divider.setVisibility(View.INVISIBLE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }
            ViewGroup.MarginLayoutParams iconLayoutParams = (ViewGroup.MarginLayoutParams) holder.iconView
                    .getLayoutParams();
            ViewGroup.MarginLayoutParams dividerLayoutParams = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
            // These left margins are set for every row on every bind, after the fold-specific
            // changes.
            iconLayoutParams.leftMargin = KeyguardPrivacyActivity.this.getResources()
                    .getDimensionPixelOffset(R.dimen.icon_margin_left_edit);
            dividerLayoutParams.leftMargin = KeyguardPrivacyActivity.this.getResources()
                    .getDimensionPixelOffset(R.dimen.cards_setting_drag_item_divider_margin_left_edit);
        }

        /**
         * Maps an undefined style (-1) from the type. Negative types get -2, which no case in
         * setTitleAndIcon handles, so nothing is set; types 0 to 49 get 2; types of 50 and above
         * get 0. For example, style -1 with type 12 gives 2, and any other style is returned
         * unchanged.
         */
        private int resolveCardStyle(int cardStyle, int type) {
            if (cardStyle == -1) {
                if (type < 0) {
                    cardStyle = -2;
                } else if (type < 50) {
                    cardStyle = 2;
                } else {
                    cardStyle = 0;
                }
            }
            return cardStyle;
        }

        private void setTitleAndIcon(TextView titleView, ImageView iconView, int cardStyle, int type,
                                     Context context, String rpkName, String packageName, String title,
                                     String hybridPath) {
            Logger.debug(TAG, "setTitleAndIcon, style: " + cardStyle + ", packageName: " + packageName +
                    ", type: " + type);

            // The returned instance is not used here.
            ImageUtil.getInstance(context);
            switch (cardStyle) {
                case 0://原生卡
                    // A title like "@string/name" is a resource reference resolved against the
                    // application's resources. getIdentifier returns 0 when there is no match,
                    // getString then throws, and the raw reference text stays as the title.
                    if (title != null && title.startsWith("@string/")) {
                        String resName = MiraFenUtils.resolveResourceName(MiraFenApplication.getApplication(), title);
                        Resources res = MiraFenApplication.getApplication().getResources();
                        int id = res.getIdentifier(resName, null, null);
                        try {
                            title = res.getString(id);
                        } catch (Exception e) {
                            Logger.info(TAG, "can not found res id: " + id + ", resName: " + resName);
                        }
                    }
                    titleView.setText(title);
                    ImageLoader.loadCardIcon(rpkName, iconView, context);
                    break;
                case 1://融合卡片
                    titleView.setText(title);
                    //处理icon
                    try {
                        // hybridPath holds JSON whose iconUrl gives the icon; a parse error or a
                        // missing key is swallowed and the icon view is left as it was.
                        JSONObject json = new JSONObject(hybridPath);
                        String url = json.getString("iconUrl");
                        ImageLoader.loadIconWithFallback(url, iconView, context);
                    } catch (Exception e) {
                    }
                    break;
                case 2: //预装卡片
                    // The drawable is looked up and loaded on an io thread, then applied together
                    // with the title on the main thread.
                    Observable.just(type)
                            .filter(new Predicate<Integer>() {
                                @Override
                                public boolean test(Integer integer) throws Exception {
                                    return isValidType(integer);
                                }

                                public boolean isValidType(Integer type) {
                                    // Only types below the length of CARD_ICON_IDS pass the filter.
                                    // Other types emit nothing, so neither icon nor title is set
                                    // for them.
                                    return type < MirafenConstants.CARD_ICON_IDS.length;
                                }
                            })
                            .map(new Function<Integer, Integer>() {
                                @Override
                                public Integer apply(Integer integer) throws Exception {
                                    return toIconResId(integer);
                                }

                                public Integer toIconResId(Integer type) {
                                    return MirafenConstants.CARD_ICON_IDS[type];
                                }
                            })
                            .map(new Function<Integer, Drawable>() {
                                @Override
                                public Drawable apply(Integer integer) throws Exception {
                                    return loadDrawable(integer);
                                }

                                public Drawable loadDrawable(Integer iconId) {
                                    return context.getDrawable(iconId);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Drawable>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Drawable drawable) {
                                    applyIcon(drawable);
                                }

                                public void applyIcon(Drawable icon) {
                                    iconView.setImageDrawable(icon);
                                    titleView.setText(CardUtils2.getCardTitle(context, type));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Errors in the chain, such as a failed drawable load, are
                                    // only logged, and the row keeps its previous content.
                                    Logger.error(TAG, "onError", e);
                                }

                                @Override
                                public void onComplete() {
                                    Logger.debug(TAG, "onComplete, type: " + type);
                                }
                            });
                    break;
                case 3://三方卡片
                    // Emits the row's type once; the source never completes, so onComplete is
                    // never called.
                    Observable.create(new ObservableOnSubscribe<Integer>() {
                        @Override
                        public void subscribe(ObservableEmitter<Integer> e) {
                            e.onNext(type);
                        }
                    })
                            .map(new Function<Integer, TitleAndIcon>() {
                                @Override
                                public TitleAndIcon apply(Integer type) {
                                    TitleAndIcon titleAndIcon = new TitleAndIcon();
                                    // The title defaults to the app label of rpkPackageName, and
                                    // the icon first comes from the package's card_icon.png asset.
                                    String tmpTitle = BaseUtils.getAppLabel(context, packageName);
                                    Drawable cardIcon = BaseUtils.getAssetIcon(context, type, packageName, "card_icon.png");
                                    Logger.debug(TAG, "got icon: " + cardIcon + ", packageName: " +
                                            packageName + ", thread: " + Thread.currentThread());
                                    // Per-type fallback icons apply only when no asset icon was
                                    // found, and types 10 and 20 also replace the title. For
                                    // example, type 9 without an asset icon gets the music
                                    // drawable and keeps the app label; type 20 keeps any icon
                                    // found and otherwise falls through to the app icon below.
                                    switch (type) {
                                        case 1:
                                            if (cardIcon == null) {
                                                cardIcon = context.getResources().getDrawable(R.drawable
                                                        .smart_jovi_icon, null);
                                            }
                                            break;
                                        case 9:
                                            if (cardIcon == null) {
                                                cardIcon = context.getResources().getDrawable(R.drawable
                                                        .card_managent_icon_music, null);
                                            }
                                            break;
                                        case 11:
                                            if (cardIcon == null) {
                                                cardIcon = context.getResources().getDrawable(R.drawable
                                                        .card_managent_icon_icoosecure, null);
                                            }
                                            break;
                                        case 10:
                                            tmpTitle = context.getResources().getString(R.string.notes_plugin_card_name);
                                            if (cardIcon == null) {
                                                cardIcon = context.getResources().getDrawable(R.drawable
                                                        .card_managent_icon_note, null);
                                            }
                                            break;
                                        case 20:
                                            tmpTitle = KeyguardPrivacyActivity.this.getResources().getString(R.string
                                                    .browser_novel_card_title);
                                            break;
                                        default:
                                            break;
                                    }
                                    // Last resort for every type: the package's app icon.
                                    if (cardIcon == null) {
                                        cardIcon = AppUtils2.getAppIcon(context, packageName, null, false);
                                    }
                                    titleAndIcon.icon = cardIcon;
                                    titleAndIcon.title = tmpTitle;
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
                                    applyTitleAndIcon(titleAndIcon);
                                }

                                void applyTitleAndIcon(TitleAndIcon titleAndIcon) {
                                    iconView.setImageDrawable(titleAndIcon.icon);
                                    titleView.setText(titleAndIcon.title);
                                }

                                // Failures in the lookup are dropped, leaving title and icon as
                                // they were.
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

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Row view cache stored as the view's tag; bindView fills it on the first bind.
         */
        class ViewHolder {
            TextView titleView;
            ImageView iconView;
            BbkMoveBoolButton privacySwitch;
        }
    }

    @Override
    protected void onHomeBtnClicked() {
        // finish leads to onStop, where any pending privacy save runs.
        finish();
    }
}
