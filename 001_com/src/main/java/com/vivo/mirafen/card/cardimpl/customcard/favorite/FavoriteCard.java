/*
 * Renders a home-screen card that lists the user's saved favorites and opens each one in a
 * matching app, a browser or a detail screen. Loading starts in onCardInit or refreshCard. When
 * the favorites app's manifest advertises auth support, a FavoriteAuthServer query runs and its
 * result code goes through favoriteAuthCallback, which picks the auth, install-guide or list
 * layout. Otherwise getFavoriteList reads the list on a worker thread and refreshView applies it
 * on the main-thread handler. favoriteEntities is the shared cache that refreshView fills and that
 * the row click listeners index by position. mNeedRefresh gates reloads and is set by the content
 * observer. onFinishInflate must run first because it creates both lists and resolves every view
 * the other methods touch.
 */
package com.vivo.mirafen.card.cardimpl.customcard.favorite;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.FtBuild;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.basemodules.util.MainThreadUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SettingsObserver;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.card.cardimpl.customcard.favorite.favoritelist.FavoriteEntity;
import com.vivo.mirafen.card.cardimpl.customcard.favorite.favoritelist.FavoriteItemView;
import com.vivo.mirafen.card.cardimpl.customcard.favorite.favoritelist.FavoriteUris;
import com.vivo.mirafen.ui.widget.button.CardTextButton;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import card2.CustomCardAnimUtils;
import app.log.AppLog;
import eventbus.EventDispatcher;
import app.event.AppletOffsetState;
import mirafen.ipc.MiraFenAuthCallback;
import app.log4.LogUtil2;
import app.model2.ToggleItem;
import app.threading.HeavyWorkerThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FavoriteCard extends AbstractCardLinearLayoutView {
    /**
     * Auth result codes that favoriteAuthCallback treats as the install-guide case;
     * processInstallGuideText shows the authorized guide text for 3 and the unauthorized text for
     * any other code.
     */
    public static int LAUNCHER_COPILOT_UNINSTALL_AUTHORIZED = 3;
    public static int LAUNCHER_COPILOT_UNINSTALL_UNAUTHORIZED = 4;
    /**
     * Set to 2 in the constructor; result code 2 is the value that favoriteAuthCallback and
     * onAuthResult handle as granted access.
     */
    private final int AUTHORIZED;
    private final String TAG;
    private final int UNAUTHORIZED;
    private CardTextButton mAboutFavorite;
    private View mAuthLayoutView;
    private View mAuthLayoutViewNew;
    private SettingsObserver mContentObserver;
    private LinearLayout mContentView;
    private Context mContext;
    /**
     * Lazily filled by getDefaultBrowserPackageNameCached; an empty value means no lookup has
     * happened yet.
     */
    private String mDefaultBrowserPackageName;
    private TextView mEmptyDescTv;
    private View mEmptyLayoutView;
    private CardTextButton mEnterFavorite;
    private View mErrorView;
    private FavoriteAuthServer favoriteAuthServer;
    private ImageView mFavoriteAuthView;
    /**
     * FavoriteItemView objects behind the rows now in mFavoriteListView, in the same order;
     * showFavoriteListView rebuilds it and refreshUpdateTime walks it.
     */
    private ArrayList<FavoriteItemView> mFavoriteItemViewLists;
    private LinearLayout mFavoriteListView;
    /**
     * Last list accepted by refreshView. Row click listeners look up their entity here by
     * position, and refreshView compares incoming data against it to skip needless rebuilds.
     */
    private ArrayList<FavoriteEntity> favoriteEntities;
    private ImageView mFoldExpandBtn;
    private MiraFenAuthCallback mMiraFenAuthCallback;
    private ImageView mIconView;
    private CardTextButton mInstallBtn;
    private TextView mInstallLauncherCopilotGuide;
    private View mInstallLauncherCopilotView;
    private View mListLayoutView;
    private CardTextButton mOpenAuth;
    private CardTextButton mOpenAuthNew;
    private CardTextButton mShowAllFavorite;
    private TextView mTvReloadData;
    /**
     * Read by the fold/expand button to choose the direction; only expandCard and foldCard change
     * it.
     */
    private boolean mExpanded = false;
    /**
     * Starts true so the first getFavoriteList call loads. onCardDataChange clears it, and the
     * content observer sets it again when the favorites table changes.
     */
    private boolean mNeedRefresh = true;
    private View.OnClickListener mOnClickListener;

    public FavoriteCard(final Context context) {
        this(context, null);
    }

    public FavoriteCard(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoriteCard(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FavoriteCard(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.UNAUTHORIZED = 1;
        this.AUTHORIZED = 2;
        this.TAG = "FavoriteCard";
        // One listener serves every button on the card and dispatches on the identity of the
        // tapped view.
        this.mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps during a fold or expand animation are dropped, so a second tap cannot start
                // a conflicting animation.
                if (FavoriteCard.this.isAnimating()) {
                    return;
                }
                FavoriteCard favoriteCard = FavoriteCard.this;
                // The current height is stored into the inherited mActualHeight before any branch
                // runs, including branches that do not animate.
                favoriteCard.mActualHeight = favoriteCard.getHeight();
                try {
                    if (view == FavoriteCard.this.mFoldExpandBtn) {
                        if (FavoriteCard.this.mExpanded) {
                            FavoriteCard.this.foldCard();
                        } else {
                            FavoriteCard.this.expandCard();
                        }
                    } else if (view != FavoriteCard.this.mEnterFavorite && view != FavoriteCard.this.mShowAllFavorite) {
                        if (view == FavoriteCard.this.mAboutFavorite) {
                            Intent intent = new Intent();
                            intent.addFlags(335544320);
                            intent.setAction("com.vivo.favorite.ui.AboutFavoriteActivity");
                            intent.putExtra("source", "hb");
                            FavoriteCard.this.mContext.startActivity(intent);
                        } else if (view == FavoriteCard.this.mTvReloadData) {
                            // Reload goes through refreshCard, which only reloads the list when
                            // the auth query path is taken or mNeedRefresh is set.
                            FavoriteCard.this.refreshCard(null, null);
                        } else if (view != FavoriteCard.this.mOpenAuth && view != FavoriteCard.this.mOpenAuthNew) {
                            if (view == FavoriteCard.this.mInstallBtn) {
                                // The install button passes a bundled APK on the system partition
                                // to AppUtils2.installApk.
                                AppUtils2.installApk(FavoriteCard.this.mContext,
                                        "/system/custom/app/JoviCopilot/JoviCopilot.apk", null);
                            }
                        } else {
                            // Granting auth runs on the worker thread. The redraw is posted back
                            // through mHandler because refreshCard touches views.
                            HeavyWorkerThread.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    FavoriteCard.this.openFavoriteAuth();
                                    // Without a handler the follow-up redraw is skipped, though
                                    // the auth request has already been sent.
                                    if (FavoriteCard.this.mHandler != null) {
                                        FavoriteCard.this.mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                FavoriteCard.this.refreshCard(null, null);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    } else {
                        // Intent.setAction replaces the previous action, so this intent carries
                        // only the action from the second call.
                        Intent intent = new Intent();
                        intent.setAction("com.vivo.favorite.ui.FavouriteMainActivity");
                        intent.setAction("com.vivo.favorite.ui.FavoriteMainActivity");
                        intent.addFlags(335544320);
                        intent.putExtra("pageCollect", 2);
                        intent.putExtra("source", "hb");
                        FavoriteCard.this.mContext.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    LogUtil2.debugWithThrowable("FavoriteCard", "ActivityNotFoundException: ", e);
                }
            }
        };
        this.mContext = context;
        // Same card type value that onFinishInflate writes into mCardType and that
        // fromLauncherInOut sends with its event.
        this.mCardTypeId = 32;
    }

    /**
     * Logs and returns false, so both dispatch chains fall through to the music-URL handler next.
     */
    private boolean clickFileType(FavoriteEntity favoriteEntity) {
        LogUtil2.error("FavoriteCard", "mirafen not support file type");
        return false;
    }

    /**
     * Old-version music handler: only classification 7 is claimed, and the launch parameters come
     * from the entity's JSON extras.
     */
    private boolean clickMusicType(FavoriteEntity favoriteEntity) {
        if (favoriteEntity.getClassification() != 7) {
            return false;
        }
        jumpToMusicApp(this.mContext, favoriteEntity);
        return true;
    }

    /**
     * Succeeds only if the deeplink is non-empty, the classification is 6 and the deeplink opens
     * inside the entity's own package. The short-circuit order means no intent is attempted unless
     * the first two checks pass.
     */
    private boolean clickVideoType(FavoriteEntity favoriteEntity) {
        return !TextUtils.isEmpty(favoriteEntity.getDeeplink()) && favoriteEntity.getClassification() == 6 && openInOriginApp(this.mContext, favoriteEntity.getDeeplink(), favoriteEntity.getPackageName());
    }

    /**
     * Old-version path: claims an entry only when it belongs to the music package and has no
     * extras, then opens its URL in the default browser.
     */
    private boolean clickiMusicUrlType(FavoriteEntity favoriteEntity) {
        LogUtil2.debug("FavoriteCard", "clickiMusicUrlType");
        if (!"com.android.bbkmusic".equals(favoriteEntity.getPackageName()) || !TextUtils.isEmpty(favoriteEntity.getExtras())) {
            return false;
        }
        openTheWebPage(this.mContext, favoriteEntity.getUrl(), false);
        return true;
    }

    /**
     * Claims every classification-4 entry except one with no extras, no deeplink and a package
     * other than the music app. With extras that mention the music package, it launches the music
     * app if installed and prompts an install otherwise. Extras without that package still go to
     * jumpToMusicApp. With no extras, a deeplink is tried in the music package and an install
     * prompt follows on failure. So clickMusicTypeNew, which also wants classification 4, only
     * sees the leftover case.
     */
    private boolean clickiMusicUrlTypeNew(FavoriteEntity favoriteEntity) {
        LogUtil2.debug("FavoriteCard", "clickiMusicUrlTypeNew");
        if (favoriteEntity.getClassification() != 4) {
            return false;
        }
        if (!TextUtils.isEmpty(favoriteEntity.getExtras())) {
            if (favoriteEntity.getExtras().contains("com.android.bbkmusic")) {
                if (BaseUtils.isAppInstalled(this.mContext, "com.android.bbkmusic")) {
                    jumpToMusicApp(this.mContext, favoriteEntity);
                    return true;
                }
                Context context = this.mContext;
                // The install prompt is a string resource with the music app's current label
                // formatted into it.
                installMusic(context, String.format(context.getString(R.string.install_guide_msg_for_online_music), BaseUtils.getAppLabel(this.mContext, "com.android.bbkmusic")), true);
                return true;
            }
            jumpToMusicApp(this.mContext, favoriteEntity);
            return true;
        } else if (TextUtils.isEmpty(favoriteEntity.getDeeplink())) {
            if (!"com.android.bbkmusic".equals(favoriteEntity.getPackageName())) {
                return false;
            }
            openTheWebPage(this.mContext, favoriteEntity.getUrl(), false);
            return true;
        } else if (openInOriginApp(this.mContext, favoriteEntity.getDeeplink(), "com.android.bbkmusic")) {
            return true;
        } else {
            Context context2 = this.mContext;
            installMusic(context2, String.format(context2.getString(R.string.install_guide_msg_for_online_music), BaseUtils.getAppLabel(this.mContext, "com.android.bbkmusic")), true);
            return true;
        }
    }

    /**
     * The result code is applied on the main thread. 2 hides the auth and install layouts and
     * replays the cached data. 3 and 4 show only the install guide. Any other code, such as 1,
     * shows an auth layout, and isSupportPrivacy picks the new or old variant.
     */
    private void favoriteAuthCallback(final int i) {
        MainThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                int i2 = i;
                if (i2 == 2) {
                    // The list and empty layouts are not touched here; refreshView decides between
                    // them from the replayed data.
                    FavoriteCard.this.mAuthLayoutView.setVisibility(8);
                    FavoriteCard.this.mAuthLayoutViewNew.setVisibility(8);
                    FavoriteCard.this.mInstallLauncherCopilotView.setVisibility(8);
                    FavoriteCard favoriteCard = FavoriteCard.this;
                    // This redraw reuses the cached favoriteEntities. The cache is emptied first,
                    // so refreshView rebuilds the rows of data that arrived while an auth layout
                    // was shown.
                    List<FavoriteEntity> cachedEntities = new ArrayList<>(favoriteCard.favoriteEntities);
                    favoriteCard.favoriteEntities.clear();
                    favoriteCard.refreshView(cachedEntities);
                } else if (i2 == FavoriteCard.LAUNCHER_COPILOT_UNINSTALL_AUTHORIZED || i == FavoriteCard.LAUNCHER_COPILOT_UNINSTALL_UNAUTHORIZED) {
                    FavoriteCard.this.mListLayoutView.setVisibility(8);
                    FavoriteCard.this.mEmptyLayoutView.setVisibility(8);
                    FavoriteCard.this.mErrorView.setVisibility(8);
                    FavoriteCard.this.mAuthLayoutView.setVisibility(8);
                    FavoriteCard.this.mAuthLayoutViewNew.setVisibility(8);
                    // Every other state view is hidden first, so the install guide is the only
                    // visible body.
                    FavoriteCard.this.mInstallLauncherCopilotView.setVisibility(0);
                    FavoriteCard.this.processInstallGuideText(i);
                } else {
                    FavoriteCard.this.mListLayoutView.setVisibility(8);
                    FavoriteCard.this.mEmptyLayoutView.setVisibility(8);
                    FavoriteCard.this.mErrorView.setVisibility(8);
                    FavoriteCard.this.mInstallLauncherCopilotView.setVisibility(8);
                    // The new auth layout carries the clickable agreement text built by
                    // processPrivacyText; the old one is the fallback when the manifest flag is
                    // absent.
                    if (FavoriteCard.this.isSupportPrivacy()) {
                        FavoriteCard.this.mAuthLayoutViewNew.setVisibility(0);
                        FavoriteCard.this.mAuthLayoutView.setVisibility(8);
                        return;
                    }
                    FavoriteCard.this.mAuthLayoutView.setVisibility(0);
                    FavoriteCard.this.mAuthLayoutViewNew.setVisibility(8);
                }
            }
        });
    }

    /**
     * Only a move into the host with a non-zero window Y posts the offset event, tagged with the
     * card type value 32. Moving out does nothing here.
     */
    private void fromLauncherInOut(boolean z) {
        if (z && BaseUtils.getViewWindowY(this) != 0) {
            EventDispatcher.getDefault().post(new AppletOffsetState(32));
        }
    }

    /**
     * Candidates are tried in a fixed order, and each counts only if it is installed as a system
     * app (ApplicationInfo flag bit 1). A lookup exception, for example for an absent package, is
     * logged and the next candidate is tried. If neither matches, the last literal package name is
     * returned without any check.
     */
    private String getDefaultBrowserPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.vivo.minibrowser", 16384);
            if (packageInfo != null && (packageInfo.applicationInfo.flags & 1) != 0) {
                return "com.vivo.minibrowser";
            }
        } catch (Exception e) {
            LogUtil2.errorWithThrowable("FavoriteCard", "getDefaultBrowserPackageName, Exception = ", e);
        }
        try {
            PackageInfo packageInfo2 = packageManager.getPackageInfo("com.vivo.browser", 16384);
            if (packageInfo2 != null && (packageInfo2.applicationInfo.flags & 1) != 0) {
                return "com.vivo.browser";
            }
        } catch (Exception e2) {
            LogUtil2.errorWithThrowable("FavoriteCard", "getDefaultBrowserPackageName, Exception = ", e2);
        }
        return "com.android.browser";
    }

    /**
     * The result is never empty, so the package lookups run at most once per card instance.
     */
    private String getDefaultBrowserPackageNameCached(Context context) {
        if (!TextUtils.isEmpty(this.mDefaultBrowserPackageName)) {
            return this.mDefaultBrowserPackageName;
        }
        this.mDefaultBrowserPackageName = getDefaultBrowserPackageName(context);
        LogUtil2.debug("FavoriteCard", "getDefaultBrowserPackageNameCached, mDefaultBrowserPackageName = " + this.mDefaultBrowserPackageName);
        return this.mDefaultBrowserPackageName;
    }

    /**
     * Nothing happens while mNeedRefresh is false. Otherwise the query runs on HeavyWorkerThread,
     * and its result, possibly null, is handed to onCardDataChange, which posts the UI update
     * through refreshView.
     */
    private void getFavoriteList() {
        LogUtil2.debug("FavoriteCard", "getFavoriteList mNeedRefresh: " + this.mNeedRefresh);
        if (!this.mNeedRefresh) {
            return;
        }
        LogUtil2.debug("FavoriteCard", "begin getFavoriteList");
        final FavoriteListHelper favoriteListHelper = new FavoriteListHelper();
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FavoriteCard favoriteCard = FavoriteCard.this;
                favoriteCard.onCardDataChange(favoriteListHelper.getFavoriteEntityList(favoriteCard.mContext));
            }
        });
    }

    /**
     * Only the position is captured at bind time. The bounds are checked again at tap time because
     * favoriteEntities may have been replaced since then. For example, position 3 against a cache
     * of size 3 fails the check (3 > 2) and the tap is only logged. The new or old dispatch chain
     * is chosen at tap time.
     */
    private void initClickListener(View view, final int i) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                if (FavoriteCard.this.favoriteEntities == null || i < 0 || i > FavoriteCard.this.favoriteEntities.size() - 1) {
                    LogUtil2.error("FavoriteCard", "onItemClick: position: invalid");
                    return;
                }
                FavoriteEntity favoriteEntity = (FavoriteEntity) FavoriteCard.this.favoriteEntities.get(i);
                if (BaseUtils.isFavoriteNewVersion()) {
                    FavoriteCard.this.jumpNewFavorite(favoriteEntity);
                } else {
                    FavoriteCard.this.jumpOldFavorite(favoriteEntity);
                }
            }
        });
    }

    /**
     * The callback and the server are each created once and reused by later refreshCard and
     * onMovingInMiraFen calls.
     */
    private void initFavoriteAuthServer() {
        LogUtil2.debug("FavoriteCard", "initFavoriteAuthServer");
        if (this.mMiraFenAuthCallback == null) {
            this.mMiraFenAuthCallback = new MiraFenAuthCallback.AuthCallbackStub() {
                @Override
                public void onAuthResult(final int i) {
                    try {
                        LogUtil2.debug("FavoriteCard", "[joviAuthCallback] resultCode = " + i);
                        // favoriteAuthCallback only posts to the main thread, so it is safe to
                        // call from whatever thread delivers onAuthResult.
                        FavoriteCard.this.favoriteAuthCallback(i);
                        if (i == 2) {
                            FavoriteCard.this.saveFavoriteAuthState();
                            // Even after a grant, the list is re-read only if mNeedRefresh is
                            // still true.
                            FavoriteCard.this.getFavoriteList();
                        }
                    } catch (Exception e) {
                        LogUtil2.errorWithThrowable("FavoriteCard", "[joviAuthCallback]:", e);
                    }
                }
            };
        }
        if (this.favoriteAuthServer == null) {
            this.favoriteAuthServer = new FavoriteAuthServer(this.mContext, this.mMiraFenAuthCallback);
        }
    }

    /**
     * Starts an ACTION_VIEW on a bundled APK file, with the MIME type taken from MimeTypeMap for
     * "apk". z and str travel as the system_install and install_tip extras. Any failure, including
     * a missing installer activity, is only logged.
     */
    private void installMusic(Context context, String str, boolean z) {
        try {
            File file = new File("/system/custom/app/BBKMusic/BBKMusic.apk");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("system_install", z);
            intent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk"));
            intent.addFlags(268435456);
            intent.putExtra("install_tip", str);
            LogUtil2.debug("FavoriteCard", "start install");
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil2.errorWithThrowable("FavoriteCard", "installMusic, Exception =", e);
        }
    }

    /**
     * Flattens the top-level keys of a JSON object into a Bundle of strings. For example,
     * {"action":"a.b.PLAY","song":"s1"} yields action="a.b.PLAY" and song="s1". Malformed or
     * missing text is caught and yields null.
     */
    private Bundle jsonStringToBundle(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            Bundle bundle = new Bundle();
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                bundle.putString(next, jSONObject.getString(next));
            }
            return bundle;
        } catch (Exception e) {
            LogUtil2.errorWithThrowable("FavoriteCard", "jsonStringToBundle, Exception = ", e);
            return null;
        }
    }

    /**
     * Handlers are tried in order and the first that returns true ends the dispatch.
     * clickiMusicUrlTypeNew must come before clickMusicTypeNew because both match classification
     * 4. Anything unclaimed opens the detail screen.
     */
    private void jumpNewFavorite(FavoriteEntity favoriteEntity) {
        if (clickVideoTypeNew(favoriteEntity)) {
            return;
        }
        if (clickFileType(favoriteEntity)) {
            return;
        }
        if (clickiMusicUrlTypeNew(favoriteEntity)) {
            return;
        }
        if (clickMusicTypeNew(favoriteEntity)) {
            return;
        }
        jumpToNewDetailActivity(this.mContext, favoriteEntity);
    }

    /**
     * Same chain shape as the new path, but with the old classification codes. The fallback opens
     * the detail screen keyed only by creation time.
     */
    private void jumpOldFavorite(FavoriteEntity favoriteEntity) {
        if (clickVideoType(favoriteEntity)) {
            return;
        }
        if (clickFileType(favoriteEntity)) {
            return;
        }
        if (clickiMusicUrlType(favoriteEntity)) {
            return;
        }
        if (clickMusicType(favoriteEntity)) {
            return;
        }
        jumpToDetailActivity(this.mContext, favoriteEntity.getCreateTime());
    }

    /**
     * Identifies the entry to the favorites detail screen through the createTime extra on a fixed
     * favorite-scheme URI. A missing activity is logged and nothing else happens.
     */
    private void jumpToDetailActivity(Context context, long j) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("favorite://vivo.favorite.com/favorites/"));
        intent.setFlags(335544320);
        intent.putExtra("createTime", j);
        intent.putExtra("source", "hb");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil2.errorWithThrowable("FavoriteCard", "ActivityNotFoundException: Favorite_Detail_Activity ", e);
        }
    }

    /**
     * The extras JSON supplies the intent action under "action", and the whole bundle is forwarded
     * as the "bundle" extra. An empty action or unparsable extras start nothing. A start failure
     * is logged.
     */
    private void jumpToMusicApp(Context context, FavoriteEntity favoriteEntity) {
        Bundle jsonStringToBundle = jsonStringToBundle(favoriteEntity.getExtras());
        if (jsonStringToBundle != null) {
            String string = jsonStringToBundle.getString("action");
            LogUtil2.debug("FavoriteCard", "jumpToMusicApp, action is " + string);
            if (TextUtils.isEmpty(string)) {
                return;
            }
            try {
                Intent intent = new Intent(string);
                intent.addFlags(268435456);
                intent.putExtra("bundle", jsonStringToBundle);
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                LogUtil2.errorWithThrowable("FavoriteCard", "jumpToMusicApp, Exception =", e);
                return;
            }
        }
        LogUtil2.warn("FavoriteCard", "jumpToBundleApp, bundle is null!");
    }

    private void jumpToNewDetailActivity(Context context, FavoriteEntity favoriteEntity) {
        String subtitle = favoriteEntity.getSubtitle();
        LogUtil2.debug("FavoriteCard", "jumpToNewDetailActivity :  link : " + subtitle);
        if (!TextUtils.isEmpty(subtitle)) {
            String format = String.format(subtitle, context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(format));
            intent.setFlags(335544320);
            intent.putExtra("source", "hb");
            try {
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                LogUtil2.errorWithThrowable("FavoriteCard", "ActivityNotFoundException: Favorite_Detail_Activity ", e);
                return;
            }
        }
        jumpToDetailActivity(context, favoriteEntity.getCreateTime());
    }

    /**
     * mNeedRefresh is cleared even when the query failed, so a null result still waits for the
     * next table change before a reload. Both branches forward the same value, and null leads to
     * the error view.
     */
    private void onCardDataChange(List<FavoriteEntity> list) {
        this.mNeedRefresh = false;
        if (list == null) {
            refreshView(null);
        } else {
            refreshView(list);
        }
    }

    /**
     * The granted layout is shown before the server is asked, so the card leaves the auth screen
     * without waiting for a reply. This runs on the worker thread from the click listener.
     */
    private void openFavoriteAuth() {
        favoriteAuthCallback(2);
        saveFavoriteAuthState();
        FavoriteAuthServer favoriteAuthServer = this.favoriteAuthServer;
        if (favoriteAuthServer != null) {
            favoriteAuthServer.openFavoriteAuth();
        }
    }

    /**
     * The target is pinned to one package with the BROWSABLE category. A missing context, URI or
     * package, or no matching activity, returns false so the caller can try its next option.
     */
    private boolean openInOriginApp(Context context, String str, String str2) {
        if (context == null || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return false;
        }
        Intent data = new Intent(Intent.ACTION_VIEW).setPackage(str2).addCategory("android.intent.category.BROWSABLE").setData(Uri.parse(str));
        data.setFlags(335544320);
        try {
            context.startActivity(data);
            return true;
        } catch (ActivityNotFoundException unused) {
            LogUtil2.error("FavoriteCard", str2 + "ActivityNotFound");
            return false;
        }
    }

    private void openTheWebPage(Context context, String str, boolean z) {
        Uri parse;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (str.contains("://")) {
            parse = Uri.parse(str);
        } else {
            parse = Uri.parse("https://" + str);
        }
        LogUtil2.debug("FavoriteCard", "openTheWebPage: " + parse.toString());
        Intent intent = z ? new Intent(Intent.ACTION_VIEW) : new Intent(Intent.ACTION_VIEW, parse);
        if (z) {
            intent.setDataAndType(parse, "image/*");
        }
        intent.setPackage(getDefaultBrowserPackageNameCached(context));
        intent.addFlags(268435456);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            String str2 = "openTheWebPage: failed, url is " + str;
            LogUtil2.error("FavoriteCard", str2 + e.getMessage());
        }
    }

    /**
     * Code 3 selects the authorized guide text; 4 or any other code selects the unauthorized one.
     */
    private void processInstallGuideText(int i) {
        if (i == LAUNCHER_COPILOT_UNINSTALL_AUTHORIZED) {
            this.mInstallLauncherCopilotGuide.setText(R.string.install_guide_msg_for_launcher_copilot_favorite_auth);
        } else {
            this.mInstallLauncherCopilotGuide.setText(R.string.install_guide_msg_for_launcher_copilot_favorite_no_auth);
        }
    }

    /**
     * In the new version the hint sentence gets three clickable ranges. Each length is recorded
     * right after its part is appended, so a range spans exactly that part. For example, a
     * 10-character tip followed by a 6-character agreement gives the range [10,16), and the
     * one-character separator at 16 stays plain. The old version hides the guide text and makes a
     * single range clickable.
     */
    private void processPrivacyText(View view) {
        if (BaseUtils.isFavoriteNewVersion()) {
            ((TextView) view.findViewById(R.id.favorite_auth_guide_text)).setVisibility(8);
            StringBuilder sb = new StringBuilder();
            sb.append(getResources().getString(R.string.new_favorite_auth_tip));
            int length = sb.length();
            sb.append(getResources().getString(R.string.new_favorite_auth_tip_user_service_agreement));
            int length2 = sb.length();
            sb.append("\u3001");
            int length3 = sb.length();
            sb.append(getResources().getString(R.string.new_favorite_auth_tip_privacy_policy));
            int length4 = sb.length();
            sb.append("\u3001");
            int length5 = sb.length();
            sb.append(getResources().getString(R.string.mirafen_permission_use_instruction));
            int length6 = sb.length();
            sb.append("\u3002");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append((CharSequence) sb);
            // The three spans differ only in the URI they open and their log text; all three share
            // the link styling from updateTextPaintState.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view2) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse("copilot://com.vivo.copilot.userpolicy"));
                        intent.setFlags(268435456);
                        FavoriteCard.this.mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil2.error("FavoriteCard", "userServiceClickableSpan error:" + e.toString());
                    }
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    FavoriteCard.this.updateTextPaintState(textPaint);
                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View view2) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse("copilot://com.vivo.copilot.privacypolicy"));
                        intent.setFlags(268435456);
                        FavoriteCard.this.mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil2.error("FavoriteCard", "privacyClickableSpan error:" + e.toString());
                    }
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    FavoriteCard.this.updateTextPaintState(textPaint);
                }
            };
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View view2) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse("copilot://com.vivo.copilot.permission.usedialog"));
                        intent.setFlags(268435456);
                        FavoriteCard.this.mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil2.error("FavoriteCard", "useInstructionClickableSpan error:" + e.toString());
                    }
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    FavoriteCard.this.updateTextPaintState(textPaint);
                }
            };
            spannableStringBuilder.setSpan(clickableSpan, length, length2, 33);
            spannableStringBuilder.setSpan(clickableSpan2, length3, length4, 33);
            spannableStringBuilder.setSpan(clickableSpan3, length5, length6, 33);
            TextView textView = (TextView) view.findViewById(R.id.favorite_auth_guide_confirm);
            // Unit 2 is sp, and FontSizeUtils.limitFontSize then caps how far system font scaling
            // may enlarge the text.
            textView.setTextSize(2, 12.0f);
            FontSizeUtils.limitFontSize(this.mContext, textView, 5);
            textView.setText(spannableStringBuilder);
            // A transparent highlight stops the tapped range from flashing a background colour.
            // LinkMovementMethod is what routes taps to the ClickableSpans.
            textView.setHighlightColor(getResources().getColor(android.R.color.transparent, null));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            return;
        }
        TextView textView2 = (TextView) view.findViewById(R.id.favorite_auth_guide_text);
        textView2.setVisibility(0);
        FontSizeUtils.limitFontSize(this.mContext, textView2, 5);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(getResources().getString(R.string.mirafen_favorite_auth_tip_new_confirm1));
        int length7 = sb2.length();
        sb2.append(getResources().getString(R.string.mirafen_favorite_auth_tip_new_confirm2));
        // The range ends one character before the end of the text, so the final character is left
        // outside the link.
        int length8 = sb2.length() - 1;
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
        spannableStringBuilder2.append((CharSequence) sb2);
        // The old-version link opens the favorites app's privacy activity by action, restricted to
        // that package.
        spannableStringBuilder2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view2) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.vivo.favorite.ui.PrivacyPolicy");
                    intent.setPackage("com.vivo.favorite");
                    intent.setFlags(268435456);
                    FavoriteCard.this.mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppLog.error("FavoriteCard", "error:" + e.toString());
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                FavoriteCard.this.updateTextPaintState(textPaint);
            }
        }, length7, length8, 33);
        TextView textView3 = (TextView) view.findViewById(R.id.favorite_auth_guide_confirm);
        textView3.setTextSize(2, 12.0f);
        FontSizeUtils.limitFontSize(this.mContext, textView3, 5);
        textView3.setText(spannableStringBuilder2);
        textView3.setHighlightColor(getResources().getColor(android.R.color.transparent, null));
        textView3.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each row recomputes its shown time; nothing happens when no rows exist yet.
     */
    private void refreshUpdateTime() {
        ArrayList<FavoriteItemView> favoriteItemViewLists = getFavoriteItemViewLists();
        if (favoriteItemViewLists.isEmpty()) {
            return;
        }
        for (int i = 0; i < favoriteItemViewLists.size(); i++) {
            favoriteItemViewLists.get(i).refreshUpdateTime();
        }
    }

    /**
     * Applied on mHandler, so callers may be on any thread. Unchanged data only toggles list
     * against empty and reports load finished, keeping the existing rows. Changed data replaces
     * the cache. Null shows the error view. While an auth or install layout is visible the data is
     * cached but not shown, which is why favoriteAuthCallback replays the cache. For example,
     * cache [A,B] against [A,C] mismatches at index 1 and rebuilds.
     */
    private void refreshView(final List<FavoriteEntity> list) {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                // true when list is null or holds the same entries as the current data
                boolean z = true;
                if (list != null) {
                    if (list.size() == FavoriteCard.this.favoriteEntities.size()) {
                        for (int i = 0; i < list.size(); i++) {
                            // Entries are compared by FavoriteEntity.equals, position by position.
                            if (!list.get(i).equals(FavoriteCard.this.favoriteEntities.get(i))) {
                                z = false;
                                break;
                            }
                        }
                    } else {
                        z = false;
                    }
                }
                LogUtil2.debug("FavoriteCard", "favoriteEntityList.equals(favoriteEntities) : " + z);
                if (list != null && z) {
                    LogUtil2.debug("FavoriteCard", "same data return, favoriteEntityList size: " + list.size());
                    if (list.isEmpty()) {
                        FavoriteCard.this.mListLayoutView.setVisibility(8);
                        FavoriteCard.this.mEmptyLayoutView.setVisibility(0);
                    } else {
                        FavoriteCard.this.mListLayoutView.setVisibility(0);
                        FavoriteCard.this.mEmptyLayoutView.setVisibility(8);
                    }
                    FavoriteCard.this.onCardLoadFinish();
                    return;
                }
                // The cache is cleared before the null check, so after an error a later identical
                // list is treated as new and redrawn.
                FavoriteCard.this.favoriteEntities.clear();
                if (list == null) {
                    LogUtil2.debug("FavoriteCard", "show error return");
                    FavoriteCard.this.showErorView();
                    return;
                }
                FavoriteCard.this.favoriteEntities.addAll(list);
                // A visibility of 0 means VISIBLE. Any gating layout that is showing keeps the
                // list hidden.
                if (FavoriteCard.this.mAuthLayoutView.getVisibility() == 0 || FavoriteCard.this.mAuthLayoutViewNew.getVisibility() == 0 || FavoriteCard.this.mInstallLauncherCopilotView.getVisibility() == 0) {
                    LogUtil2.debug("FavoriteCard", "auth layout visible return");
                } else if (FavoriteCard.this.favoriteEntities == null || FavoriteCard.this.favoriteEntities.isEmpty()) {
                    FavoriteCard.this.mListLayoutView.setVisibility(8);
                    FavoriteCard.this.mEmptyLayoutView.setVisibility(0);
                } else {
                    FavoriteCard.this.mListLayoutView.setVisibility(0);
                    FavoriteCard.this.mEmptyLayoutView.setVisibility(8);
                    FavoriteCard.this.showFavoriteListView(list);
                }
            }
        });
    }

    /**
     * Watches the favorites URI and its descendants. A change always sets mNeedRefresh, but
     * reloads at once only while the card is inside the host; otherwise the next refreshCard
     * performs the load.
     */
    private void registerObserver() {
        try {
            this.mContentObserver = new SettingsObserver();
            this.mContext.getContentResolver().registerContentObserver(FavoriteUris.favoriteUri, true, this.mContentObserver);
            this.mContentObserver.addListener(new SettingsObserver.Listener() {
                @Override
                public void onChanged() {
                    LogUtil2.debug("FavoriteCard", "favorite table changed, need refresh");
                    FavoriteCard.this.mNeedRefresh = true;
                    if (MiraFenStatusManager.getInstance().isInMirafen()) {
                        FavoriteCard.this.refreshCard(null, null);
                    }
                }
            });
        } catch (Exception e) {
            LogUtil2.errorWithThrowable("FavoriteCard", "[registerObserver]:", e);
        }
    }

    /**
     * Every other body layout is hidden so the error view is the only one left visible.
     */
    private void showErorView() {
        this.mListLayoutView.setVisibility(8);
        this.mEmptyLayoutView.setVisibility(8);
        this.mAuthLayoutView.setVisibility(8);
        this.mAuthLayoutViewNew.setVisibility(8);
        this.mInstallLauncherCopilotView.setVisibility(8);
        this.mErrorView.setVisibility(0);
    }

    /**
     * Rebuilds all rows from scratch. A row whose convert() returns null is skipped. Positions
     * come from indexOf on the full list, so skipping a row never shifts the others, and equal
     * duplicate entries all get the first one's index. Before each new row is added, the previous
     * row gets a 24 dp bottom margin, so only gaps between rows are added.
     */
    private void showFavoriteListView(List<FavoriteEntity> list) {
        if (list == null) {
            return;
        }
        this.mFavoriteListView.removeAllViews();
        this.mFavoriteItemViewLists.clear();
        for (FavoriteEntity favoriteEntity : list) {
            FavoriteItemView favoriteItemView = new FavoriteItemView(this.mContext, favoriteEntity);
            View convert = favoriteItemView.convert();
            if (convert != null) {
                initClickListener(convert, list.indexOf(favoriteEntity));
                if (this.mFavoriteListView.getChildCount() >= 1) {
                    LinearLayout linearLayout = this.mFavoriteListView;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getChildAt(linearLayout.getChildCount() - 1).getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.bottomMargin = BaseUtils.dpToPx(this.mContext, 24.0f);
                    }
                }
                this.mFavoriteListView.addView(convert);
                this.mFavoriteItemViewLists.add(favoriteItemView);
            }
        }
    }

    /**
     * True only if the favorite app's manifest meta-data (read with GET_META_DATA, 128) declares
     * vivo.favorite.support.mirafen as 1 or higher. A missing app or key means false, and the list
     * is then read without an auth check.
     */
    private boolean supportQueryAuthStatus() {
        try {
            ApplicationInfo applicationInfo = this.mContext.getPackageManager().getApplicationInfo("com.vivo.favorite", 128);
            if (applicationInfo != null) {
                Bundle bundle = applicationInfo.metaData;
                if (bundle != null) {
                    if (bundle.getInt("vivo.favorite.support.mirafen") >= 1) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil2.errorWithThrowable("FavoriteCard", "can not get meta data from favorite", e);
        }
        return false;
    }

    /**
     * Only unregisters when an observer was created; failures are logged.
     */
    private void unRegisterObsever() {
        try {
            if (this.mContentObserver != null) {
                this.mContext.getContentResolver().unregisterContentObserver(this.mContentObserver);
            }
        } catch (Exception e) {
            LogUtil2.errorWithThrowable("FavoriteCard", "[unRegisterObsever]:", e);
        }
    }

    /**
     * The OS version string is parsed as a number, and a failure leaves -1. For example, "12.0"
     * gives 12.0 and selects the hyperlink_color_os11 colour, while "11.0" or an unparsable string
     * selects hyperlink_color. Underlines are always turned off.
     */
    private void updateTextPaintState(TextPaint textPaint) {
        double d = -1.0d;
        try {
            d = Double.parseDouble(FtBuild.getOsVersion());
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("FavoriteCard", "updateDrawState: osVersion e = ", e);
        } catch (Throwable th) {
            AppLog.debugLegacyWithThrowable("FavoriteCard", "updateDrawState: osVersion throwable = ", th);
        }
        if (d >= 12.0d) {
            textPaint.setColor(this.mContext.getColor(R.color.hyperlink_color_os11));
        } else {
            textPaint.setColor(this.mContext.getColor(R.color.hyperlink_color));
        }
        textPaint.setUnderlineText(false);
    }

    /**
     * New-version music handler: classification 4 goes straight to jumpToMusicApp, but it is only
     * reached when clickiMusicUrlTypeNew declined the entry.
     */
    public boolean clickMusicTypeNew(FavoriteEntity favoriteEntity) {
        if (favoriteEntity.getClassification() != 4) {
            return false;
        }
        jumpToMusicApp(this.mContext, favoriteEntity);
        return true;
    }

    /**
     * New-version counterpart of clickVideoType, matching classification 3 instead of 6.
     */
    public boolean clickVideoTypeNew(FavoriteEntity favoriteEntity) {
        return !TextUtils.isEmpty(favoriteEntity.getDeeplink()) && favoriteEntity.getClassification() == 3 && openInOriginApp(this.mContext, favoriteEntity.getDeeplink(), favoriteEntity.getPackageName());
    }

    @Override
    protected void expandCard() {
        // The flag is set before the animation starts, so a tap rejected by isAnimating still sees
        // the new direction afterwards.
        this.mExpanded = true;
        CustomCardAnimUtils.foldExpandAnim(this, this.mFoldExpandBtn, true, false);
        CustomCardAnimUtils.rotateArrow(this.mFoldExpandBtn, false);
    }

    @Override
    protected void foldCard() {
        this.mExpanded = false;
        CustomCardAnimUtils.foldExpandAnim(this, this.mFoldExpandBtn, false, false);
        CustomCardAnimUtils.rotateArrow(this.mFoldExpandBtn, true);
    }

    @Override
    @Nullable
    public ViewGroup getContentView() {
        return this.mContentView;
    }

    public ArrayList<FavoriteItemView> getFavoriteItemViewLists() {
        return this.mFavoriteItemViewLists;
    }

    /**
     * Runs on the main thread through EventBus once refreshCard has registered the card. Only an
     * event labelled with the favorites package switches the title and icon to the matching app
     * version and rebuilds the privacy text to fit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationChange(ToggleItem toggleItem) {
        LogUtil2.debug("FavoriteCard", "receive app " + toggleItem.getLabel());
        if (TextUtils.equals("com.vivo.favorite", toggleItem.getLabel())) {
            if (BaseUtils.isFavoriteNewVersion()) {
                this.mCardHeadineTitle.setText(this.mContext.getText(R.string.vivo_suggest_remember));
                this.mIconView.setImageDrawable(this.mContext.getDrawable(R.drawable.favorite_app_icon_new));
            } else {
                this.mCardHeadineTitle.setText(this.mContext.getText(R.string.collect));
                this.mIconView.setImageDrawable(this.mContext.getDrawable(R.drawable.favorite_app_icon));
            }
            processPrivacyText(this.mAuthLayoutViewNew);
        }
    }

    @Override
    public void onCardDelete() {
        // Removes the content observer, the auth binding and the event registration so they do not
        // outlive the card.
        super.onCardDelete();
        unRegisterObsever();
        FavoriteAuthServer favoriteAuthServer = this.favoriteAuthServer;
        if (favoriteAuthServer != null) {
            favoriteAuthServer.unbindServer();
        }
        if (EventDispatcher.getDefault().isRegistered(this)) {
            EventDispatcher.getDefault().unregister(this);
        }
    }

    @Override
    public void onCardInit(@NonNull ICardInfo iCardInfo) {
        super.onCardInit(iCardInfo);
        // The observer is registered before the first load, so table changes during the load still
        // set mNeedRefresh.
        registerObserver();
        if (supportQueryAuthStatus()) {
            initFavoriteAuthServer();
            this.favoriteAuthServer.queryFavoriteAuthAsync();
        } else {
            getFavoriteList();
        }
    }

    @Override
    public void onCardVisible(Bundle bundle) {
        super.onCardVisible(bundle);
        // Every time the card becomes visible, a full refresh runs with the stored card info.
        refreshCard(this.mCardInfo, bundle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mCardType = 32;
        this.mFoldExpandBtn = (ImageView) findViewById(R.id.card_headline_expand);
        this.mEmptyLayoutView = findViewById(R.id.favorite_card_empty_layout);
        this.mEnterFavorite = (CardTextButton) findViewById(R.id.card_btn_enter_favorite);
        this.mAboutFavorite = (CardTextButton) findViewById(R.id.card_btn_about_favorite);
        this.mListLayoutView = findViewById(R.id.favorite_card_list_layout);
        this.mShowAllFavorite = (CardTextButton) findViewById(R.id.card_btn_show_all_favorite);
        this.mFavoriteListView = (LinearLayout) findViewById(R.id.favorite_card_list_view);
        this.mErrorView = findViewById(R.id.favorite_card_error_layout);
        this.mTvReloadData = (TextView) findViewById(R.id.tv_reload_data);
        this.mFavoriteAuthView = (ImageView) findViewById(R.id.favorite_auth_guide_view);
        this.mOpenAuth = (CardTextButton) findViewById(R.id.btn_open_favorite_auth);
        this.mOpenAuthNew = (CardTextButton) findViewById(R.id.btn_open_favorite_auth_new);
        this.mAuthLayoutView = findViewById(R.id.favorite_card_no_auth_layout);
        this.mAuthLayoutViewNew = findViewById(R.id.favorite_card_no_auth_layout_new);
        TextView textView = (TextView) findViewById(R.id.favorite_emtpy_desc);
        this.mEmptyDescTv = textView;
        FontSizeUtils.limitFontSize(this.mContext, textView, 5);
        // The privacy text is built once here and rebuilt when the favorites app changes version.
        processPrivacyText(this.mAuthLayoutViewNew);
        ReflectUtils2.setNightMode(this.mFavoriteAuthView, 0);
        this.mTvReloadData.setOnClickListener(this.mOnClickListener);
        this.mFoldExpandBtn.setOnClickListener(this.mOnClickListener);
        this.mEnterFavorite.setOnClickListener(this.mOnClickListener);
        this.mAboutFavorite.setOnClickListener(this.mOnClickListener);
        this.mShowAllFavorite.setOnClickListener(this.mOnClickListener);
        this.mOpenAuth.setOnClickListener(this.mOnClickListener);
        this.mOpenAuthNew.setOnClickListener(this.mOnClickListener);
        this.mOpenAuthNew.setImageResource(null);
        this.mEnterFavorite.setImageResource(null);
        this.mAboutFavorite.setImageResource(null);
        this.mShowAllFavorite.setImageResource(null);
        // Both lists exist only after inflation, so refreshView and showFavoriteListView must not
        // run before this.
        this.favoriteEntities = new ArrayList<>();
        this.mFavoriteItemViewLists = new ArrayList<>();
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        this.mContentView = (LinearLayout) findViewById(R.id.news_content_container);
        this.mIconView = (ImageView) findViewById(R.id.card_headline_icon);
        this.mInstallLauncherCopilotView = findViewById(R.id.favorite_card_install_launcher_copilot_layout);
        this.mInstallLauncherCopilotGuide = (TextView) findViewById(R.id.favorite_install_launcher_copliot_guide_text);
        CardTextButton cardTextButton = (CardTextButton) findViewById(R.id.btn_install_launcher_copilot);
        this.mInstallBtn = cardTextButton;
        cardTextButton.setOnClickListener(this.mOnClickListener);
        this.mInstallBtn.setImageResource(null);
    }

    /**
     * The auth status is re-queried only when a server was already created and the manifest still
     * advertises support; no server is created here.
     */
    @Override
    public void onMovingInMiraFen(int i) {
        super.onMovingInMiraFen(i);
        fromLauncherInOut(true);
        if (this.favoriteAuthServer != null && supportQueryAuthStatus()) {
            this.favoriteAuthServer.queryFavoriteAuthAsync();
        }
    }

    @Override
    public void onMovingOutMiraFen(int i) {
        super.onMovingOutMiraFen(i);
        fromLauncherInOut(false);
        // The server binding is released when the card leaves the host, but the server object is
        // kept for reuse.
        FavoriteAuthServer favoriteAuthServer = this.favoriteAuthServer;
        if (favoriteAuthServer != null) {
            favoriteAuthServer.unbindServer();
        }
    }

    /**
     * Takes the same branch as onCardInit, registers for events once, and refreshes the row times.
     * onCardLoadFinish is reported at once, before any asynchronous list result arrives.
     */
    @Override
    public void refreshCard(ICardInfo iCardInfo, Bundle bundle) {
        super.refreshCard(iCardInfo, bundle);
        LogUtil2.debug("FavoriteCard", "Favorite card start load");
        if (supportQueryAuthStatus()) {
            initFavoriteAuthServer();
            this.favoriteAuthServer.queryFavoriteAuthAsync();
        } else {
            getFavoriteList();
        }
        if (!EventDispatcher.getDefault().isRegistered(this)) {
            EventDispatcher.getDefault().register(this);
        }
        refreshUpdateTime();
        onCardLoadFinish();
    }

    @Override
    public void resetCardBg() {
        // The background is redrawn for the current night-mode state.
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
    }

    @Override
    protected void updateCardBg(boolean z) {
        // The plain background is used while the error view is visible, and the gradient variant
        // in every other state.
        View view = this.mErrorView;
        if (view != null && view.getVisibility() == 0) {
            super.updateCardBg(z);
        } else {
            super.updateCardGradientBg(z);
        }
    }

    private void saveFavoriteAuthState() {
    }

    /**
     * Reads a boolean manifest meta-data flag from the favorites app. A missing app, missing
     * meta-data or a lookup failure all yield false, which selects the old auth layout.
     */
    private boolean isSupportPrivacy() {
        try {
            ApplicationInfo applicationInfo = this.mContext.getPackageManager().getApplicationInfo("com.vivo.favorite", 128);
            if (applicationInfo != null) {
                if (applicationInfo.metaData != null) {
                    return applicationInfo.metaData.getBoolean("vivo.favorite.support.jovi_mirafen", false);
                }
            }
        } catch (Exception e) {
            AppLog.error("FavoriteCard", "error:" + e.toString());
        }
        return false;
    }
}
