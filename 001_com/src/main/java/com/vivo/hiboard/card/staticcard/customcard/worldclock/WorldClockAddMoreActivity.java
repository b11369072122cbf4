/*
 * A screen for choosing a city to add to the world clock table. On creation it binds its views,
 * then loads the Chinese-language city rows from the city timezone provider on a background
 * handler. Each row becomes a CityInfo with a formatted GMT offset and a pinyin index letter, and
 * the list is sorted by that letter and handed to the adapter on the UI thread. Typing in the
 * search box filters that list by city-name substring, and the alphabet thumb scrolls to a
 * letter's first city. Tapping a row inserts the city in the background when fewer than six exist,
 * then finishes the screen.
 */
package com.vivo.hiboard.card.staticcard.customcard.worldclock;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.vivo.alphaindex.ThumbSelector;
import com.vivo.alphaindex.ToastThumb;
import com.vivo.common.BbkTitleView;
import com.vivo.common.utils.HanziToPinyin;
import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.DrawableUtils;
import com.vivo.hiboard.basemodules.util.CardUris;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.hiboard.card.staticcard.customcard.worldclock.database.CityTimezoneProvider;
import com.vivo.hiboard.card.staticcard.customcard.worldclock.widget.EmptyView;
import com.vivo.hiboard.framework.HiLogger.Logger;
import com.vivo.hiboard.framework.ui.ViewUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class WorldClockAddMoreActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WorldClockAddMoreActivity";
    private ListView cityList;
    private EditText searchEdit;
    private ImageView clearButton;
    private ImageView searchIcon;
    private CityAdapter cityAdapter;
    private BbkTitleView titleView;
    private List<CityInfo> cityInfoList;
    private LinearLayout loadingLayout;
    private EmptyView emptyView;
    private View divider;
    private ToastThumb alphabetThumb;
    private boolean isDividerShown = false;
    private RelativeLayout searchLayout;
    /**
     * Screen position of the search box, filled in onWindowFocusChanged. isTouchOutside uses it
     * together with searchWidth and searchHeight.
     */
    private final int[] location = new int[2];
    private int searchWidth;
    private int searchHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isChangeToNoTitleBar = true;
        isFullScreen = false;
        super.onCreate(savedInstanceState);
        initViews();
        // Must follow initViews, because loading uses loadingLayout and cityAdapter.
        loadCities();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_world_clock_add_more);
    }

    private void initViews() {
        boolean isNightMode = ThemeManager.getInstance().isNightMode();
        titleView = (BbkTitleView) findViewById(R.id.world_clock_add_more_bbk_title);
        titleView.setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        titleView.showLeftButton();
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setCenterText(getResources().getText(R.string.world_clock_setting_more_clocks));

        alphabetThumb = (ToastThumb) findViewById(R.id.toast_thumb);

        divider = findViewById(R.id.world_clock_divider);
        loadingLayout = (LinearLayout) findViewById(R.id.world_clock_add_more_loading_layout);
        emptyView = (EmptyView) findViewById(R.id.wrold_clock_empty_view);
        cityList = (ListView) findViewById(R.id.world_clock_add_more_citylist);
        cityList.setHoldingModeEnabled(false);
        // The list shows emptyView whenever the adapter has no rows, for example when a search
        // matches nothing.
        cityList.setEmptyView(emptyView);
        searchEdit = (EditText) findViewById(R.id.world_clock_add_more_edit);
        clearButton = (ImageView) findViewById(R.id.world_clock_add_more_clear);
        searchLayout = (RelativeLayout) findViewById(R.id.wrold_clock_search_rl);
        searchLayout.setBackground(DrawableUtils.createBackground(this, R.color.search_box_bg_activity));
        ViewUtils.setNightMode(searchLayout, 0);

        searchIcon = (ImageView) findViewById(R.id.world_clock_add_more_search);
        searchIcon.setImageResource(isNightMode
                ? R.drawable.search_icon_in_store_night
                : R.drawable.search_icon_in_store);
        searchEdit.setHintTextColor(getResources().getColor(isNightMode
                ? R.color.search_box_hint_text_color_night : R.color.search_box_hint_text_color,
                null));
        ViewUtils.setNightMode(clearButton, 0);
        clearButton.setOnClickListener(this);

        hideSoftKeyboard();

        // alphabet is an instance field initialised at construction, so it is ready here even
        // though it is declared further down. Thumb indexes therefore map straight into it.
        alphabetThumb.setAlphabet(alphabet);

        alphabetThumb.setSlideListener(new ThumbSelector.OnSlideListener() {
            @Override
            public void onSlideStart(View root, int index) {
                Logger.info(TAG, "ToastThumb onSlideStart");
                scrollToLetter(index);
            }

            @Override
            public void onSlide(View root, int index) {
                Logger.info(TAG, "ToastThumb onSlide");
                scrollToLetter(index);
            }

            @Override
            public void onSlideEnd(View root) {
                Logger.info(TAG, "ToastThumb onSlideEnd");
            }
        });

        cityAdapter = new CityAdapter(this);
        cityList.setAdapter(cityAdapter);

        cityList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // The divider shows once the list has scrolled at all: either the first visible
                // row is past row 0, or row 0 is partly off its top.
                if (firstVisibleItem > 0 || (firstVisibleItem == 0 && cityList.getChildAt(0) != null
                        && cityList.getChildAt(0).getTop() != 0)) {
                    // Visibility is changed only on a state change, not on every scroll callback.
                    if (!isDividerShown) {
                        divider.setVisibility(View.VISIBLE);
                        isDividerShown = true;
                    }
                } else {
                    if (isDividerShown) {
                        divider.setVisibility(View.GONE);
                        isDividerShown = false;
                    }
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                // Every edit, including clearing the box, replaces the adapter data. Empty text
                // yields the full cityInfoList itself, and any other text yields a new filtered
                // list.
                if (s != null) {
                    final List<CityInfo> cityInfoList = filterCities(s.toString());
                    cityAdapter.setData(cityInfoList);
                }
                cityAdapter.notifyDataSetChanged();
            }

        });

        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityInfo info = WorldClockAddMoreActivity.this.cityInfoList.get(position);
                List<CityInfo> showList = cityAdapter.getData();
                if (showList != null && showList.size() > 0) {
                    if (showList.size() >= position) {
                        // The row is taken from the list the adapter currently shows, so positions
                        // match the filtered view. addCity is skipped when isFastClick(500)
                        // returns true.
                        if (!BaseUtils.isFastClick(500)) {
                            addCity(showList.get(position));
                        }
                    }
                }
            }
        });

    }

    /**
     * Index entries for the thumb: "#" at index 0, then A to Z at indexes 1 to 26.
     */
    List<String> alphabet = Arrays
            .asList("#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
                    "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z");

    /**
     * Scans the adapter's current list, which may be filtered, for the first city whose index
     * letter equals the chosen letter. Since queryAllCities sorts by index letter and filtering
     * keeps that order, the match is the start of that letter's group.
     */
    private void scrollToLetter(int index) {
        String letter = alphabet.get(index);
        List<CityInfo> allData = cityAdapter.getData();
        int i = 0;
        for (i = 0; i < allData.size(); i++) {
            if (TextUtils.equals(letter, allData.get(i).getIndexLetter())) {
                break;
            }
        }
        // When no city has the letter, for example no entry under "X", the index becomes -1 and
        // the list stays where it is.
        if (i >= allData.size()) {
            i = -1;
        }
        if (i != -1) {
            cityList.setSelectionFromTop(i, 0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Bounds are captured when the window gains focus, after layout, so the size is real.
        // Before the first focus they stay 0.
        if (hasFocus) {
            searchLayout.getLocationOnScreen(location);
            searchHeight = searchLayout.getHeight();
            searchWidth = searchLayout.getWidth();
        }
    }

    private boolean isTouchOutside(MotionEvent event) {
        if (event == null) {
            return false;
        }
        float eventX = event.getRawX();
        float eventY = event.getRawY();
        // Compares raw screen coordinates with the box's screen rectangle, edges included. With
        // the box at (40, 200) sized 600 by 100, a touch at (300, 250) counts as inside.
        return !(eventX >= location[0] && eventX <= location[0] + searchWidth
                && eventY >= location[1] && eventY <= location[1] + searchHeight);
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && searchEdit != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    /**
     * The query and insert run on the background handler. Afterwards, on the UI thread, the
     * activity finishes, and a "full" toast is shown unless a row was inserted.
     */
    private void addCity(final CityInfo info) {
        Runnable runnable = new Runnable() {
            public void run() {
                boolean canAdd = false;
                String cityName;

                ContentResolver contentResolver = getContentResolver();
                Cursor cursor = null;
                try {
                    cursor = contentResolver.query(CardUris.WORLD_CLOCK_URI, null, null, null, null);
                    if (cursor != null) {
                        final int count = cursor.getCount();
                        // Allows at most six cities. A count from 0 to 5 adds a row; six or more,
                        // or any exception, leaves the table unchanged and canAdd false.
                        if (count < 6) {
                            ContentValues values = new ContentValues();
                            values.put("ordername", info.getOrderName());
                            values.put("timezone", info.getTimezone());
                            cityName = info.getCityName();
                            // Only the text before the first comma is stored, so "Paris, France"
                            // is saved as "Paris".
                            if (cityName != null && cityName.contains(",")) {
                                cityName = cityName.substring(0, cityName.indexOf(","));
                            }
                            values.put("cityname", cityName);

                            // Places the new city in a three-column grid by the current row count.
                            // Count 4 gives cellx 1 and celly 1, so counts 0 to 5 fill two rows.
                            int cellX = count % 3;
                            int cellY = count / 3;
                            values.put("cellx", Integer.valueOf(cellX));
                            values.put("celly", Integer.valueOf(cellY));
                            contentResolver.insert(CardUris.WORLD_CLOCK_URI, values);
                            canAdd = true;
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "add item in db error", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
                final boolean isAdd = canAdd;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            finish();
                        } catch (ActivityNotFoundException e) {
                            Logger.error(TAG, "start activity error", e);
                        }
                        if (!isAdd) {
                            ToastUtils.showToast(WorldClockAddMoreActivity.this,
                                    getString(R.string.world_clock_setting_added_full_hint), 0);
                        }
                    }
                });
            }
        };
        BackgroundHandler.getInstance().post(runnable);
    }

    /**
     * Empty text returns the shared full list, not a copy. Otherwise the result is a new list of
     * cities whose name contains the filter as a case-sensitive substring, kept in the sorted
     * order. Before loading finishes, a non-empty filter gives an empty list.
     */
    private List<CityInfo> filterCities(String filter) {
        if (TextUtils.isEmpty(filter)) {
            return cityInfoList;
        }
        List<CityInfo> retList = new ArrayList<CityInfo>();
        if (cityInfoList != null && cityInfoList.size() > 0) {
            for (CityInfo appInfo : cityInfoList) {
                if (appInfo.getCityName() != null && appInfo.getCityName().contains(filter)) {
                    retList.add(appInfo);
                }
            }
        }
        return retList;
    }

    private void loadCities() {
        loadingLayout.setVisibility(View.VISIBLE);
        getPackageManager();
        Runnable runnable = new Runnable() {
            public void run() {
                // cityInfoList is assigned on the background thread and then handed to the adapter
                // through runOnUiThread. queryAllCities never returns null, so the size log below
                // is safe.
                cityInfoList = queryAllCities();
                Logger.info(TAG, "run: appInfoList.size() = " + cityInfoList.size());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                        cityAdapter.setData(cityInfoList);
                        cityAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        BackgroundHandler.getInstance().post(runnable);
    }

    private List<CityInfo> queryAllCities() {
        Logger.info(TAG, "getAllCityInfo: ");
        List<CityInfo> cityInfos = new ArrayList<CityInfo>();

        Cursor cursor = null;
        try {
            // Reads only the rows whose language column is "zh_cn".
            cursor = getContentResolver().query(CityTimezoneProvider.CONTENT_URI, null, "language=?", new String[]{"zh_cn"}, null);
            Logger.info(TAG, "getAllCityInfo: cursor = " + cursor);
            if (null != cursor && cursor.getCount() > 0) {

                Logger.info(TAG, "getAllCityInfo: cursor count = " + cursor.getCount());

                int name_index = cursor.getColumnIndexOrThrow("cityname");
                int timezone_index = cursor.getColumnIndexOrThrow("timezone");
                // If any of these three columns is missing, getColumnIndexOrThrow throws. The
                // catch below then leaves the list empty, and an empty list is still sorted and
                // returned.
                int odername_index = cursor.getColumnIndexOrThrow("odername");

                while (cursor.moveToNext()) {
                    CityInfo cityInfo = new CityInfo();
                    String cityName = cursor.getString(name_index);
                    cityInfo.setCityName(cityName);
                    cityInfo.setOrderName(cursor.getString(odername_index));
                    String timezone = cursor.getString(timezone_index);
                    cityInfo.setTimezone(timezone);
                    // The offset is taken at the current moment, and formatGmtOffset reads it as
                    // hours.
                    float gmtoffset =
                            TimeUtils.getGmtOffset(timezone, System.currentTimeMillis(), null);
                    String gmt = formatGmtOffset(gmtoffset);
                    cityInfo.setGmt(gmt);
                    String cityIndexLetter = getIndexLetter(cityName);
                    cityInfo.setIndexLetter(cityIndexLetter);
                    cityInfos.add(cityInfo);
                }
            }
        } catch (Exception e) {
            Logger.info(TAG, "getAllCityInfo: e = " + e);
        } finally {
            BaseUtils.closeQuietly(cursor);
        }

        // Sorts by index letter with a Chinese collator. Collections.sort is stable, so cities
        // sharing a letter keep the provider's order.
        Collections.sort(cityInfos, new Comparator<CityInfo>() {
            final Collator collator = Collator.getInstance(Locale.CHINA);

            @Override
            public int compare(CityInfo lhs, CityInfo rhs) {
                return collator.getCollationKey(lhs.getIndexLetter())
                        .compareTo(collator.getCollationKey(rhs.getIndexLetter()));
            }
        });

        return cityInfos;
    }

    /**
     * Get First Letter of the given city name.
     * @param cityname The name of the given city.
     * @return The first letter of the city name pinyin.
     */
    private String getIndexLetter(String cityname) {
        if (TextUtils.isEmpty(cityname)) {
            return "";
        }

        //Poly phones handled:
        if (cityname.contains("长春") || cityname.contains("长沙") || cityname.contains("重庆")) {
            return "C";
        } else if (cityname.contains("沈阳")) {
            return "S";
        }

        // Keeps only the first character of the first pinyin. An empty pinyin gives "", which
        // matches no thumb entry.
        String pinyin = HanziToPinyin.getFirstPinyin(cityname);
        if (TextUtils.isEmpty(pinyin)) {
            return "";
        } else {
            return pinyin.substring(0, 1);
        }
    }

    /**
     * Get formated GMT offset.
     * @param offset Offset to GMT.
     * @return Formated GMT offset.
     */
    private String formatGmtOffset(float offset) {
        // The minutes come from the fractional part of the hours. 5.5 gives 30 and "GMT+5:30",
        // -3.5 gives -30, made 30 below, with hours -3 and "GMT-3:30", and 0 gives "GMT+0:00".
        int suffix = (int) (offset % 1.0f * 60.0f);
        suffix = Math.abs(suffix);
        // The cast truncates toward zero, so 5.75 gives 5 hours and -3.5 gives -3.
        int prefix = (int) (offset / 1.0f);
        StringBuilder aheadStr = new StringBuilder();
        StringBuilder gmtBuffer = new StringBuilder();
        if (prefix >= 0) {
            aheadStr.append("+");
            aheadStr.append(prefix);
        } else {
            aheadStr.append(prefix);
        }
        gmtBuffer.append("GMT");
        // Whole-hour offsets get ":00". Other offsets print their minutes without padding.
        if (suffix > 0) {
            gmtBuffer.append(aheadStr.toString());
            gmtBuffer.append(":");
            gmtBuffer.append(suffix);
        } else {
            gmtBuffer.append(aheadStr.toString());
            gmtBuffer.append(":");
            gmtBuffer.append("00");
        }
        return gmtBuffer.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cityInfoList = null;
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.world_clock_add_more_clear:
                // Clearing the text also fires the TextWatcher, which restores the full list in
                // the adapter.
                searchEdit.setText("");
                clearButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is checked against the search box bounds first. A touch outside hides the
        // keyboard, and the event is still dispatched as usual.
        if (isTouchOutside(ev)) {
            hideSoftKeyboard();
        }
        return super.dispatchTouchEvent(ev);
    }
}
