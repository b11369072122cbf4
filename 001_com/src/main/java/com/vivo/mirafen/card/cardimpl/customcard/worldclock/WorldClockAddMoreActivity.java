/*
 * Shows a searchable, letter-indexed list of cities and adds the tapped one to the world clock
 * provider. initView wires the views and listeners. loadCities then runs queryAllCities on a
 * worker thread and hands the sorted list to the adapter on the UI thread. The shared cityList
 * feeds filterCities for search. The index thumb and the scroll listener keep the list position
 * and the highlighted letter in step through the letters table. A tap goes through onCityClick to
 * insertCity, which writes on a worker thread and then finishes the activity on the UI thread.
 */
package com.vivo.mirafen.card.cardimpl.customcard.worldclock;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.RecyclerViewBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.widget.components.indexbar.VThumbSelector;
import com.torviria.widget.components.indexbar.VToastThumb;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.search.VSearchView2;
import com.torviria.widget.search.SearchViewCallbacks;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.common.utils.HanziToPinyin;
import com.vivo.mirafen.BaseActivity;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.card.cardimpl.customcard.worldclock.database.CityTimezoneProvider;
import com.vivo.mirafen.card.cardimpl.customcard.worldclock.widget.EmptyView;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.R;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollListenerAdapter;

import app.scroll.ScrollbarHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.event.AppletCardSlotQ;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import eventbus.EventBus2;
import app.threading.HeavyWorkerThread;
import app.log.AppLog;

/**
 * Implements ScrollBlurListener so that onScrollTopCalculated can receive the header blur progress
 * computed during nested scrolling.
 */
public class WorldClockAddMoreActivity extends BaseActivity implements View.OnClickListener, ScrollBlurListener {
    private final String tag = "WorldClockAddMoreActivity";
    /**
     * Full, unfiltered city list. It is written on the worker thread in loadCities and read by
     * filterCities. It stays null until loading finishes and again after onDestroy; in that state
     * an empty query yields null and any other query yields an empty list.
     */
    private List<CityInfo> cityList;
    private VToolbar toolbar;
    private NestedScrollLayout nestedLayout;
    private RecyclerViewBlurHelper blurHelper;
    private View divider;
    private VBlurLinearLayout blurLayout;
    private RelativeLayout rootView;
    private LinearLayout toastThumbContainer;
    private LinearLayout loadingLayout;
    private EmptyView emptyView;
    private VSearchView2 searchView;
    private VToastThumb toastThumb;
    private VRecyclerView cityRecyclerView;
    private WorldClockAddMoreAdapterNew adapter;
    private LinearLayoutManager layoutManager;
    private ScrollbarHelper fastScroller;
    /**
     * Screen coordinates of the search view, filled in onWindowFocusChanged; they stay zero until
     * the window first gains focus.
     */
    private final int[] location = new int[2];
    private int searchViewHeight, searchViewWidth;

    /**
     * Thumb positions index into this list, so position 0 is "#" and position 2 is "B".
     * updateActiveLetter maps an initial back through indexOf, which gives -1 for an initial not
     * listed here.
     */
    List<String> letters = Arrays.asList("#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K","L", "M"
            , "N", "O", "P", "Q", "R", "S","T", "U", "V", "W", "X", "Y","Z");

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_world_clock_add_more);
    }

    /**
     * Sets the base-class flags and system bar styling around super.onCreate before any views are
     * looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isChangeToNoTitleBar = true;
        isFullScreen = false;
        SystemUIUtils.setStatusBarAndNavigationBar(this);
        super.onCreate(savedInstanceState);
        SystemUIUtils.updateStatusBar(this);
        // Created before initView, because the nested-scroll listener installed there calls
        // blurHelper.
        blurHelper = new RecyclerViewBlurHelper();
        // Registered so that onNightModeChange receives events on the main thread; onDestroy
        // removes the registration.
        EventBus2.getDefault().register(this);
        initView();
        // Must run after initView, since it uses loadingLayout and the adapter created there.
        loadCities();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running on the worker thread can assign cityList again after this.
        cityList = null;
        if(fastScroller != null){
            fastScroller.release();
            fastScroller = null;
        }
        // Unregisters only if registered.
        if(EventBus2.getDefault().isRegistered(this)){
            EventBus2.getDefault().unregister(this);
        }
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    private void initView() {
        nestedLayout = findViewById(R.id.list_view_nested_layout_container);
        blurLayout = findViewById(R.id.blur_layout);
        rootView = findViewById(R.id.world_root_view);
        toolbar = findViewById(R.id.world_clock_add_more_v_toolbar);
        toolbar.setNavigationIcon(3859);
        toolbar.setTitle(getResources().getText(R.string.world_clock_setting_more_clocks));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When blur is unavailable the toolbar draws its own background instead of relying on the
        // blurred layout behind it.
        if (!VBlurUtils.isBlurAvailable(this)) {
            toolbar.setUseVToolbarOSBackground(true);
        } else {
            toolbar.setUseVToolbarOSBackground(false);
        }

        setToolbarStatusBarHeight(toolbar);
        setToolbarNavBarHeight(rootView,false);


        toastThumb = findViewById(R.id.toast_thumb);
        toastThumbContainer = findViewById(R.id.toastThumbContainer);
        divider = findViewById(R.id.world_clock_divider);
        loadingLayout = findViewById(R.id.world_clock_add_more_loading_layout);
        emptyView = findViewById(R.id.wrold_clock_empty_view);
        cityRecyclerView = findViewById(R.id.world_clock_add_more_citylist);
        layoutManager = new LinearLayoutManager(this);
        cityRecyclerView.setLayoutManager(layoutManager);
        // Offsets given in dp and converted to pixels for the current density, for example 12dp at
        // density 3 gives 36px.
        toastThumb.setToastLocation(BaseUtils.dpToPx(this, 12), BaseUtils.dpToPx(this, 66));

        toastThumb.setAlphabet(letters);
        toastThumb.setToastFixed(false);
        toastThumb.setFollowColor(true);
        toastThumb.setFollowRadius(true);
        toastThumb.setToastDelayedTime(300);
        // Both the start of a slide and each later item selection scroll the list to the letter at
        // the thumb position.
        toastThumb.setSlideListener(new VThumbSelector.SlideListener() {
            @Override
            public void onSlideStart(View view, int postion) {
                AppLog.d(tag,"ToastThumb onSlideStart");
                scrollToLetter(postion);
            }

            @Override
            public void onSlideEnd(View view) {
                AppLog.d(tag,"ToastThumb onSlideEnd");
            }

            @Override
            public void onItemSelected(View view, int postion) {
                AppLog.d(tag,"ToastThumb onSlide");
                scrollToLetter(postion);
            }
        });
        toastThumb.setEnableAutoSwitchMode(true);
        toastThumb.setAutoSwitchHeight(VDensityUtils.a(350.0F));
        adapter = new WorldClockAddMoreAdapterNew();
        cityRecyclerView.setAdapter(adapter);
        nestedLayout.setAllowedListenOutOfChild(true);
        // Scroll changes and content translation both feed blurHelper, with this activity passed
        // as the listener that gets the resulting blur values.
        nestedLayout.setNestedListener(new NestedScrollListenerAdapter() {
            @Override
            public void OnScrollChange(View scrollView, int scrollX, int scrollY, int oldX, int oldY) {
                AppLog.d(tag, "OnScrollChange i = " + scrollX);
                blurHelper.d(cityRecyclerView, blurLayout, null, false, WorldClockAddMoreActivity.this);
            }

            @Override
            public void OnUserInterruptScroll() {

            }

            @Override
            public void OnTransContent(float v) {
                AppLog.d(tag, "OnTransContent v = " + v);
                blurHelper.a(v, 0, WorldClockAddMoreActivity.this);
            }

            @Override
            public void OnFlingOverScrollStart() {

            }

            @Override
            public void OnFlingOverScrollEnd() {

            }
        });

        searchView = findViewById(R.id.search_view);
        searchView.setStartAndEndPadding(0, 0);
        searchView.setSearchHint(getString(R.string.add_world_clock_search_city));
        searchView.setSearchListener(searchListener);
        searchView.disableSearchBackImage(true);
        blurLayout.setBlurAlpha(0);
        toolbar.bringToFront();
        searchView.bringToFront();
        divider.bringToFront();

        // Posted so it runs after layout, when blurLayout has a measured height. The list gets a
        // top padding equal to that height, and clipping to padding is turned off, so items start
        // below the header but can scroll underneath it.
        cityRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int blur_Height = blurLayout.getMeasuredHeight();
                AppLog.d(tag,"need blur height is:"+blur_Height);
                cityRecyclerView.setClipToPadding(false);
                cityRecyclerView.setPadding(cityRecyclerView.getPaddingStart(), blur_Height,
                        cityRecyclerView.getPaddingEnd(), cityRecyclerView.getPaddingBottom());
                //启动快速滚动条
                if (fastScroller == null) {
                    // The fast scroller is created only once, even if this runnable ran again, and
                    // is then attached to the list.
                    fastScroller = new ScrollbarHelper(true);
                }
                fastScroller.attachRecyclerView(cityRecyclerView, -1);
            }
        });

        // Every scroll step re-derives the highlighted thumb letter from the first visible item.
        cityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateActiveLetter();
            }
        });

        // The click passes the adapter position, which onCityClick resolves against the adapter's
        // current data, whether filtered or not.
        adapter.setItemClickListener((pos) -> onCityClick(pos));
        updateThumbColor();
        updateSearchPadding();
    }

    /**
     * Picks the active thumb color from the current night mode; it runs at setup and again on each
     * night-mode event.
     */
    private void updateThumbColor() {
        if (NightModeManager.getInstance().isNightMode()) {
            toastThumb.setActiveColor(getColor(R.color.color_1FFFFFFF));
        } else {
            toastThumb.setActiveColor(getColor(R.color.color_FFF5F5F5));
        }
    }

    /**
     * Runs on the main thread because it changes a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ appletCardSlotQ) {
        updateThumbColor();
    }

    /**
     * Runs the provider write on the shared worker thread. It queries every existing world clock
     * row only to count them, inserts only when fewer than 6 exist, and then finishes the activity
     * on the UI thread. A null cursor or an exception leaves addSuccess false, so the full-list
     * hint is shown.
     */
    private void insertCity(CityInfo cityInfo) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Cursor c = null;
                ContentResolver resolver = getContentResolver();
                boolean addSuccess = false;
                try {
                    c = resolver.query(ProviderUris.WORLD_CLOCK_URI, null, null, null, null);
                    if (c != null) {
                        int itemCount = c.getCount();
                        if (itemCount < 6) {
                            ContentValues values = new ContentValues();
                            values.put("ordername", cityInfo.getOrderName());
                            values.put("timezone", cityInfo.getTimeZone());
                            String cityName = cityInfo.getCityName();
                            // Keeps only the text before the first comma, so "A, B" is stored as
                            // "A".
                            if(cityName!=null && cityName.contains(",")){
                                cityName = cityName.substring(0,cityName.indexOf(","));
                            }
                            values.put("cityname", cityName);
                            // Places the new clock in a grid three columns wide. With 4 existing
                            // rows, cellx is 4 % 3 = 1 and celly is 4 / 3 = 1.
                            values.put("cellx", itemCount % 3);
                            values.put("celly", itemCount / 3);
                            resolver.insert(ProviderUris.WORLD_CLOCK_URI, values);
                            addSuccess = true;
                        }
                    }
                } catch (Exception e) {
                    AppLog.e(tag, "add item in db error", e);
                } finally {
                    BaseUtils.closeQuietly(c);
                }
                // A final copy is needed so the UI-thread runnable can capture the result.
                boolean finalAddSuccess = addSuccess;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // finish is called whether or not the insert succeeded.
                            finish();
                        } catch (ActivityNotFoundException e) {
                            AppLog.e(tag, "start activity error", e);
                        }
                        if (!finalAddSuccess) {
                            ToastUtils.showToastText(WorldClockAddMoreActivity.this,getString(R.string.world_clock_setting_added_full_hint), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        };
        HeavyWorkerThread.getInstance().execute(runnable);
    }


    /**
     * Blocking provider read, called only from the worker thread in loadCities. It reads the zh_cn
     * rows and builds one CityInfo per row. The GMT offset label is computed for the current
     * instant, and the initial comes from getCityInitial. An exception is logged, and the rows
     * read before it are still sorted and returned.
     */
    private List<CityInfo> queryAllCities() {
        AppLog.d(tag, "getAllCityInfo: ");
        List<CityInfo> allCities = new ArrayList<>();
        Cursor c = null;
        try {
            c = getContentResolver().query(CityTimezoneProvider.CONTENT_URI, null, "language=?", new String[]{"zh_cn"}, null);
            AppLog.d(tag, "getAllCityInfo: cursor = " + c);
            if (c != null && c.getCount() > 0) {
                AppLog.d(tag, "getAllCityInfo: cursor count = " + c.getCount());
                int cityNameIndex = c.getColumnIndexOrThrow("cityname");
                int timeZoneIndex = c.getColumnIndexOrThrow("timezone");
                int orderIndex = c.getColumnIndexOrThrow("odername");
                while (c.moveToNext()) {
                    CityInfo city = new CityInfo();
                    String cityName = c.getString(cityNameIndex);
                    city.setCityName(cityName);
                    city.setOrderName(c.getString(orderIndex));
                    String timeZone = c.getString(timeZoneIndex);
                    city.setTimeZone(timeZone);
                    double showTime = TimeUtils.getTimeZoneDiffHours(timeZone,System.currentTimeMillis(),null);
                    String timeDiff = DateTimeUtils.formatGmtOffset(showTime);
                    city.setShowGMTTime(timeDiff);
                    city.setFirstLetter(getCityInitial(cityName));
                    allCities.add(city);
                }
            }
        } catch (Exception e) {
            AppLog.w(tag, "getAllCityInfo: e = ", e);
        } finally {
            BaseUtils.closeQuietly(c);
        }
         // Orders by the collation key of the initial under the Chinese collator. Collections.sort
         // is stable, so cities with the same initial keep the provider's row order.
         Collections.sort(allCities, new Comparator<CityInfo>() {
             final Collator collator = Collator.getInstance(Locale.CHINA);

                @Override
                public int compare(CityInfo o1, CityInfo o2) {
                    return collator.getCollationKey(o1.getFirstLetter()).compareTo(collator.getCollationKey(o2.getFirstLetter()));
                }
            });
        return allCities;
    }


    /**
     * The guard rejects empty data and taps that BaseUtils.isThrottled reports as throttled within
     * 500 ms, so a quick double tap does not insert the same city twice.
     */
    private void onCityClick(int pos) {
        List<CityInfo> list = adapter.getData();
        if (list == null || list.isEmpty() || list.size() < pos
                || BaseUtils.isThrottled(500)) return;
        CityInfo city = list.get(pos);
        insertCity(city);
    }

    /**
     * An empty query returns the shared cityList itself rather than a copy. Any other query builds
     * a new list of cities whose name contains the query as a plain, case-sensitive substring,
     * skipping cities with a null name.
     */
    private List<CityInfo> filterCities(String query) {
        if (TextUtils.isEmpty(query)) {
            return cityList;
        }
        List<CityInfo> result = new ArrayList<>();
        if (cityList != null && cityList.size() > 0) {
            for (CityInfo cityInfo : cityList){
                if (cityInfo.getCityName() != null){
                    if (cityInfo.getCityName().contains(query)){
                        result.add(cityInfo);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the initial used for sorting and for the letter index. The cities named by the four
     * string resources are forced to "C" or "S" whatever the pinyin conversion gives. Any other
     * name uses the first character of HanziToPinyin.getFirstPinyin. A null or empty name, or an
     * empty conversion, yields "".
     */
    private String getCityInitial (String cityName) {
        if (TextUtils.isEmpty(cityName)){
            return "";
        }
        if (cityName.contains(getResources().getString(R.string.wordclock_addmore_activity_city_changchun)) ||
                cityName.contains(getResources().getString(R.string.wordclock_addmore_activity_city_changsha))||
                cityName.contains(getResources().getString(R.string.wordclock_addmore_activity_city_chongqing))) {
            return "C";
        } else if (cityName.contains(getResources().getString(R.string.wordclock_addmore_activity_city_shenyang))) {
            return "S";
        }else {
            String pinyin = HanziToPinyin.getFirstPinyin(cityName);
            if (TextUtils.isEmpty(pinyin)){
                return  "";
            }
            String firstLetter = pinyin.substring(0, 1);
            return firstLetter;
        }
    }

    /**
     * Search callbacks. Clearing the field restores the full list through the same path as typing
     * an empty query.
     */
    private final SearchViewCallbacks.SearchListener searchListener = new SearchViewCallbacks.SearchListener() {
        @Override
        public void onClearButtonClick() {
            onSearchTextChanged("");
        }

        @Override
        public void onClick() {
        }

        @Override
        public boolean onLongClick() {
            return false;
        }

        @Override
        public void onSearchButtonClick() {
            // The search button only leaves search mode; filtering already happened as the text
            // changed.
            searchView.exitSearchStatus();
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onSearchTextChanged(String query) {
            // A null query keeps the current adapter data but still triggers a full rebind.
            if (query != null) {
                List<CityInfo> filteredCities = filterCities(query);
                adapter.setData(filteredCities);
            }
            adapter.notifyDataSetChanged();
        }

        public void onSwitchEnd(boolean enable) {
        }

        public void onSwitchStart(boolean enable) {
        }

    };

    /**
     * Inclusive hit test of the touch's raw screen point against the rectangle captured in
     * onWindowFocusChanged. A null event counts as inside. Before that capture, the rectangle is a
     * zero-sized box at the origin, so almost every touch counts as outside.
     */
    private boolean isOutsideSearchView(MotionEvent ev) {
        if (ev == null) return false;
        float x = ev.getRawX();
        float y = ev.getRawY();
        if (x >= location[0] && x <= location[0] + searchViewWidth &&
                y >= location[1] && y <= location[1] + searchViewHeight) {
            return false;
        }
        return true;
    }
    /**
     * Shows the loading layout, queries on the worker thread, then hides the loading layout and
     * binds the full list on the UI thread. The adapter stays empty until then, so taps and letter
     * jumps find no data.
     */
    private void loadCities() {
        loadingLayout.setVisibility(View.VISIBLE);
        getPackageManager();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                cityList = queryAllCities();
                AppLog.d(tag, "run: appInfoList.size() = " + cityList.size());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                        adapter.setData(cityList);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        HeavyWorkerThread.getInstance().execute(runnable);
    }

    /**
     * Uses the search view's window token, so the keyboard opened by the search field is the one
     * hidden.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && searchView != null) {
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

    /**
     * Called with the blur progress of the header. A positive value shows the divider under the
     * header; zero or below hides it. The same value drives the blur and material alpha of
     * blurLayout, which initView set to 0.
     */
    @Override
    public void onScrollTopCalculated(float v) {
        AppLog.d(tag,"onScrollTopCalculated:"+v);
        if(v > 0){
            divider.setVisibility(View.VISIBLE);
        }else {
            divider.setVisibility(View.GONE);
        }

        if(blurLayout != null) {
            blurLayout.setBlurAlpha(v);
            VBlurUtils.setMaterialAlphaDefault(blurLayout,v);
        }
    }

    @Override
    public void onScrollBottomCalculated(float v) {
    }

    /**
     * Forwards configuration changes so the fast scroller can redo its layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(fastScroller != null){
            fastScroller.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Looks up the first visible item in the current adapter data and highlights its initial's
     * position in letters on the thumb. An empty list or a missing item leaves the highlight
     * unchanged.
     */
    private void updateActiveLetter() {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        List<CityInfo> cities = adapter.getData();
        if (cities == null || cities.isEmpty()) return;
        if (firstVisiblePosition < 1) return;
        CityInfo firstCity = cities.get(firstVisiblePosition);
        if (firstCity == null) return;
        String currentLetter = cities.get(firstVisiblePosition).getFirstLetter();
        int activePos = letters.indexOf(currentLetter);
        toastThumb.setActivePostion(activePos);
    }

    /**
     * Linear scan for the first city whose initial equals the chosen letter. The scan covers the
     * adapter's current data, so during a search it moves within the filtered results. Choosing
     * position 2 ("B") scrolls to the first B city; if no city has that initial, the list does not
     * move.
     */
    private void scrollToLetter(int postion) {
        String letter = letters.get(postion);
        List<CityInfo> cities = adapter.getData();
        int targetPos = -1;
        for (int i = 0; i < cities.size(); i++) {
            if (TextUtils.equals(letter, cities.get(i).getFirstLetter())) {
                targetPos = i;
                break;
            }
        }
        if (targetPos != -1) {
            cityRecyclerView.scrollToPosition(targetPos);
        }
    }

    /**
     * Any touch outside the search box hides the keyboard, and the event is still dispatched
     * normally, so the touch also reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isOutsideSearchView(ev)) {
            hideKeyboard();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A display type change recomputes the paddings and rebinds all rows so they lay out for the
     * new display.
     */
    @Override
    public void onDisplayChange(int previousDisplayType) {
        super.onDisplayChange(previousDisplayType);
        updateSearchPadding();
        adapter.notifyDataSetChanged();
    }

    /**
     * Pads the search view and the thumb container according to the dimension type. Type 1 uses
     * 10dp start and 40dp end padding and gives the thumb container a 30dp right padding. Type 3
     * mirrors this with 40dp start and 10dp end. Every other type uses 24dp on both sides.
     */
    private void updateSearchPadding() {
        int verticalPadding = BaseUtils.dpToPx(this, 10);
        int startPadding = BaseUtils.dpToPx(this, 40);
        int endPadding = BaseUtils.dpToPx(this, 24);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchView.getLayoutParams();
        int type = ScreenUtils.DimensionHelper.getDimensionType(this);
        switch (type) {
            case 1:
                searchView.setPadding(verticalPadding, 0, startPadding, 0);
                toastThumbContainer.setPadding(0, 0, BaseUtils.dpToPx(this,30), 0);
                break;
            case 3:
                searchView.setPadding(startPadding, 0, verticalPadding, 0);
                toastThumbContainer.setPadding(0, 0, 0, 0);
                break;
            default:
                searchView.setPadding(endPadding, 0, endPadding, 0);
                toastThumbContainer.setPadding(0, 0, 0, 0);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 获取搜索框在屏幕上的位置和尺寸
        if (hasFocus) {
            // Captured only when focus is gained, so the hit rectangle keeps its last values until
            // the next time the window gains focus.
            searchView.getLocationOnScreen(location);
            searchViewHeight = searchView.getHeight();
            searchViewWidth = searchView.getWidth();
        }
    }
}
