/*
 * Lets the user search a list of cities and add one to the world clock card. On create, city rows
 * whose language is zh_cn are read from the city provider on a worker thread and handed to the
 * list adapter on the UI thread. Each text change filters that list by substring and resets the
 * adapter. Tapping a row inserts that city into the world clock provider on a worker thread if
 * fewer than six clocks exist, then opens the world clock settings screen and shows a full hint
 * when nothing was added. Touches outside the search box hide the soft keyboard, using the box's
 * screen bounds recorded when the window gains focus.
 */
package com.vivo.hiboard.card.customcard.worldclock;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.hiboard.card.customcard.worldclock.database.CityTimezoneProvider;
import com.vivo.hiboard.model.database.MiraFenProvider;

import java.util.ArrayList;
import java.util.List;

public class WorldClockAddMoreActivity extends BaseActivity implements View.OnClickListener{
    private final String tag = "WorldClockAddMoreActivity";
    private ListView cityListView;
    private CityListAdapter cityAdapter;
    private EditText searchEdit;
    private ImageView clearButton;
    private LinearLayout loadingLayout;
    private TextView cityNotFoundView;
    /**
     * Full city list from the provider. It is null until loading ends and after onDestroy, is set
     * on the worker thread, and is read by the filter and click handlers on the UI thread.
     */
    private List<CityInfo> cityInfos;
    /**
     * Screen coordinates of the search layout's top-left corner, filled in onWindowFocusChanged;
     * until the window first gains focus they stay {0,0} with zero size.
     */
    private int[] location = new int[2];
    private int searchLayoutWidth;
    private int searchLayoutHeight;
    private RelativeLayout searchLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadCityList();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_world_clock_add_more);
    }

    private void initViews(){
        getTitleView().setCenterText(getResources().getText(R.string.world_clock_setting_more_clocks));

        loadingLayout = (LinearLayout) findViewById(R.id.world_clock_add_more_loading_layout);
        cityNotFoundView = (TextView) findViewById(R.id.world_clock_add_more_city_not_found);
        cityListView = (ListView) findViewById(R.id.world_clock_add_more_citylist);
        cityListView.setHoldingModeEnabled(false);
        // When the adapter has no rows, the not-found text is shown in place of the list.
        cityListView.setEmptyView(cityNotFoundView);
        searchEdit = (EditText) findViewById(R.id.world_clock_add_more_edit);
        clearButton = (ImageView) findViewById(R.id.world_clock_add_more_clear);
        searchLayout = (RelativeLayout) findViewById(R.id.wrold_clock_search_rl);

        clearButton.setOnClickListener(this);
        hideSoftInput();

        cityAdapter = new CityListAdapter(this);
        cityListView.setAdapter(cityAdapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field holds text.
                if(s == null || TextUtils.isEmpty(s.toString())){
                    clearButton.setVisibility(View.GONE);
                }else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // An empty query gives back the full list, so clearing the field restores every
                // city.
                List<CityInfo> temp = filterCities(s.toString());
                cityAdapter.setCityList(temp);
                cityAdapter.notifyDataSetChanged();
            }
        });
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityInfo clickedCity = cityInfos.get(position);

                // 点击item不能重复添加,延时500
                List<CityInfo> cityInfos = cityAdapter.getCityList();
                // The city is taken from the adapter's current, possibly filtered, list, so the
                // position matches the row the user sees.
                if (cityInfos != null && cityInfos.size() > 0 && cityInfos.size() >= position && !ViewUtils.isFastClick(500)) {
                    addCity(cityInfos.get(position));
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Measured here rather than in onCreate because views have screen positions and sizes
            // only after layout.
            searchLayout.getLocationOnScreen(location);
            searchLayoutHeight = searchLayout.getHeight();
            searchLayoutWidth = searchLayout.getWidth();
        }
    }


    /**
     * Returns true for any event whose raw screen point lies outside the recorded search layout
     * rectangle, with edges counted as inside; a null event counts as inside.
     */
    private boolean isTouchOutside(MotionEvent event) {
        boolean result = false;
        if (event != null) {
            float x = event.getRawX();
            float y = event.getRawY();
            if ( x >= location[0] && x <= (location[0] + searchLayoutWidth) &&
                    y >= location[1] && y <= (location[1] + searchLayoutHeight) ) {
                // 输入框区域
            } else {
                result = true;
            }
        }
        return result;
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && searchEdit != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    private void addCity(final CityInfo cityInfo) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                boolean addSucceeded = false;
                ContentResolver resolver = getContentResolver();
                Cursor cursor = null;
                try {
                    // The row count of the world clock table is the number of clocks already
                    // placed; it decides both the limit and the new clock's cell.
                    cursor = resolver.query(MiraFenProvider.WORLD_CLOCK_CONTENT_URI, null, null, null, null);
                    if (cursor != null) {
                        int totalCount = cursor.getCount();
                        if (totalCount < 6) {
                            ContentValues values = new ContentValues();
                            values.put("ordername", cityInfo.getOrderName());
                            values.put("timezone", cityInfo.getTimeZone());
                            String cityFullName = cityInfo.getCityName();
                            String cityName = cityFullName;
                            // Only the part before the first comma is stored, so "Paris, France"
                            // becomes "Paris"; names without a comma are kept whole.
                            if (cityFullName != null && cityFullName.contains(",")) {
                                cityName = cityFullName.substring(0,cityFullName.indexOf(","));
                            }
                            values.put("cityname", cityName);
                            // Clocks sit in a grid three wide, filled row by row. With 4 existing
                            // clocks the new one gets cellx 4 % 3 = 1 and celly 4 / 3 = 1, and the
                            // cap of 6 allows two rows.
                            values.put("cellx", totalCount % 3);
                            values.put("celly", totalCount / 3);
                            resolver.insert(MiraFenProvider.WORLD_CLOCK_CONTENT_URI, values);
                            addSucceeded = true;
                        }
                    }
                } catch (Exception e) {
                    Logger.error(tag, "add item in db error", e);
                } finally {
                    // The cursor is closed whether or not the query or insert threw.
                    ViewUtils.closeCursor(cursor);
                }

                // Copied into a final local so the UI runnable can read it.
                final boolean addSucceeded2 = addSucceeded;
                // The settings screen is opened whether or not the insert happened; a full table
                // or a thrown exception also shows the full hint.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClassName("com.vivo.hiboard", "com.vivo.hiboard.card.customcard.worldclock.WorldClockSettingActivity");
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Logger.error(tag, "start activity error", e);
                        }
                        if (!addSucceeded2) {
                            Toast.makeText(WorldClockAddMoreActivity.this, getString(R.string.world_clock_setting_added_full_hint), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
        // Database work runs on the shared worker handler, off the UI thread.
        ThreadManager.getWorkerHandler().post(run);
    }

    private List<CityInfo> filterCities(String cityName) {
        List<CityInfo> temp;
        if(TextUtils.isEmpty(cityName)){
            // An empty query returns the cityInfos list object itself, not a copy.
            temp = cityInfos;
        }else {
            temp = new ArrayList<CityInfo>();
            if(cityInfos != null && cityInfos.size() > 0){
                for(CityInfo cityInfo : cityInfos){
                    // Matching is a case-sensitive substring test on the full city name; entries
                    // with a null name never match.
                    if(cityInfo.getCityName() != null && cityInfo.getCityName().contains(cityName)){
                        temp.add(cityInfo);
                    }
                }
            }
        }
        return temp;
    }

    private void loadCityList(){
        loadingLayout.setVisibility(View.VISIBLE);
        getPackageManager();
        Runnable runnable = new Runnable() {
            public void run() {
                // cityInfos is written here on the worker thread, before the UI runnable that
                // reads it is posted.
                cityInfos = queryAllCities();
                // queryAllCities returns a list on every path, so size() here never sees null.
                Logger.debug(tag, "run: appInfoList.size() = " + cityInfos.size());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                        cityAdapter.setCityList(cityInfos);
                        cityAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        ThreadManager.getWorkerHandler().post(runnable);
    }

    /**
     * 获取中文城市名
     */
    private List<CityInfo> queryAllCities() {
        Logger.debug(tag, "getAllCityInfo: ");
        List<CityInfo> cityInfos = new ArrayList<CityInfo>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = getContentResolver();
            // Only rows whose language column equals zh_cn are returned.
            cursor = resolver.query(CityTimezoneProvider.CITY_CONTENT_URI, null,
                    "language=?",
                    new String[] {"zh_cn"},
                    null);
            Logger.debug(tag, "getAllCityInfo: cursor = " + cursor);
            if (cursor != null && cursor.getCount() > 0) {
                Logger.debug(tag, "getAllCityInfo: cursor count = " + cursor.getCount());
                // getColumnIndexOrThrow throws on a missing column; the catch then returns the
                // list, which is still empty at this point.
                int cityNameIndex = cursor.getColumnIndexOrThrow("cityname");
                int timeZoneIndex = cursor.getColumnIndexOrThrow("timezone");
                int orderNameIndex = cursor.getColumnIndexOrThrow("odername");
                while (cursor.moveToNext()) {
                    CityInfo cityInfo = new CityInfo();
                    cityInfo.setCityName(cursor.getString(cityNameIndex));
                    cityInfo.setOrderName(cursor.getString(orderNameIndex));
                    String timeZone = cursor.getString(timeZoneIndex);
                    cityInfo.setTimeZone(timeZone);
                    // The offset in hours is taken for the current moment and turned into a GMT
                    // label.
                    float timeDiff = TimeUtils.getTimeDiff(timeZone, System.currentTimeMillis(), null);
                    cityInfo.setGmtOffset(formatTimeZone(timeDiff));
                    cityInfos.add(cityInfo);
                }
            }
        } catch (Exception e) {
            // Any failure ends the read early; rows added before it are kept and returned.
            e.printStackTrace();
            Logger.debug(tag, "getAllCityInfo: e = " + e);
            return cityInfos;
        } finally {
            ViewUtils.closeCursor(cursor);
        }
        return cityInfos;
    }

    /**
     * Splits fractional hours into whole hours and minutes. 5.5 gives hour 5 and minute 30, so
     * "GMT+5:30". -3.5 gives hour -3, because the cast rounds toward zero, and minute |-0.5*60| =
     * 30, so "GMT-3:30". 8.0 gives "GMT+8:00".
     */
    private String formatTimeZone(float timeDiff) {
        int minute = Math.abs((int) (timeDiff % 1 * 60));
        int hour = (int) (timeDiff / 1);
        StringBuilder sb = new StringBuilder();
        StringBuilder sbHour = new StringBuilder();
        // Negative hours already carry their minus sign, so only non-negative ones get a plus.
        if (hour >= 0) {
            sbHour.append("+").append(hour);
        } else {
            sbHour.append(hour);
        }
        sb.append("GMT");
        if (minute > 0) {
            sb.append(sbHour.toString()).append(":").append(minute);
        } else {
            sb.append(sbHour.toString()).append(":").append("00");
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cityInfos = null;
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.world_clock_add_more_clear:
                // Setting empty text also fires afterTextChanged, which restores the full list and
                // hides the button as well.
                searchEdit.setText("");
                clearButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is still dispatched normally after the keyboard is hidden, so taps outside the
        // box keep working.
        if (isTouchOutside(ev)) {
            hideSoftInput();
        }
        return super.dispatchTouchEvent(ev);
    }
}
