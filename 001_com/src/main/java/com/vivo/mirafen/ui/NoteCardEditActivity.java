/*
 * Edits a single note kept as note.dat in the app's external files directory. initView sets the
 * layout and calls initViews, which wires the headline, editor, delete icon and confirm row, then
 * calls loadNote. loadNote reads the file in a task posted to MainHandler and hands the text to
 * the editor. saveNote posts a task that rewrites the file only when the editor text differs from
 * what was loaded. A save is queued on back press, in finishActivity and from the headline button,
 * and each handled click reports a ReportEvent.
 */
package com.vivo.mirafen.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.mirafen.R;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.FileUtil;
import com.vivo.mirafen.util.MainHandler;
import com.vivo.mirafen.util.LogUtils;
import report.ReportEvent;
import report.ReportManager;

import java.io.File;

/**
 * 便签编辑页面
 */
public class NoteCardEditActivity extends BaseActivity {
    private LinearLayout noteRootLayout;
    private EditText noteEdit;
    private ImageView deleteIcon;//删除图标
    private VButton cancelButton, confirmButton;//清除所有：取消、确认按钮
    private LinearLayout confirmLayout;

    private ImageView headlineIcon;//标题图标
    private VButton headlineExpandButton;//标题扩展文字
    private TextView headlineTitle;//标题文字

    /**
     * Text as read by loadNote; saveNote compares against it, and since it is not updated after a
     * write, every later save is compared with the loaded text.
     */
    private String noteContent;//便签内容
    /**
     * Raised only around the file write in saveNote; a save task that finds it set skips without
     * writing.
     */
    private volatile boolean saving;//是否正在保存
    private final String tag = "NoteCardEditActivity";

    private void initViews() {
        //增加头部距离：状态栏高度
        int statusBarHeight = CommonUtils.getStatusBarHeight(this);
        // The window lays out behind the status bar (see onCreate), so the bar height is added to
        // the existing top padding; for example 12 px plus a 24 px bar gives 36 px.
        LinearLayout container = findViewById(R.id.container);
        container.setPadding(container.getPaddingLeft(),
                container.getPaddingTop() + statusBarHeight,
                container.getPaddingRight(),
                container.getPaddingBottom());

        noteRootLayout = findViewById(R.id.ll_root);

        //标题图标
        headlineIcon = findViewById(R.id.card_headline_icon);
        headlineIcon.setImageResource(R.drawable.note_card_icon);

        headlineExpandButton = findViewById(R.id.card_headline_expand_text);
        headlineExpandButton.setVisibility(View.VISIBLE);
        headlineExpandButton.setOnClickListener(clickListener);
        headlineExpandButton.setText(getResources().getString(R.string.finish));

        //标题文字
        headlineTitle = findViewById(R.id.card_headline_title);
        headlineTitle.setText(getResources().getString(R.string.notepad_card_title));

        deleteIcon = findViewById(R.id.img_delete);
        // Hidden until the editor holds text; loadNote and afterTextChanged make it visible.
        deleteIcon.setVisibility(View.INVISIBLE);
        deleteIcon.setOnClickListener(clickListener);

        confirmLayout = findViewById(R.id.linear_confirm);

        noteEdit = findViewById(R.id.note_edit);
        noteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit also hides the clear-confirmation row, so a pending clear is dropped as
                // soon as the text changes.
                if (editable.toString().length() > 0) {
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteIcon.setVisibility(View.INVISIBLE);
                }
                confirmLayout.setVisibility(View.GONE);
            }
        });

        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        loadNote();
        // Applies the margins for the current fold state once the views exist.
        if (isFoldDevice) {
            onFoldStateChanged(isFolded);
        }
    }

    /**
     * description : 加载便签内容
     */
    private void loadNote() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The file is read inside the posted task, and the result is applied through
                // noteEdit.post so the editor is filled from its own message queue.
                File noteFile = new File(getApplication().getExternalFilesDir(null), "note.dat");
                noteContent = FileUtil.readFile(noteFile);
                noteEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(noteContent)) {
                            noteEdit.setText(noteContent);
                            // Places the cursor after the last character; for "abc" the selection
                            // is 3.
                            noteEdit.setSelection(noteContent.length());
                            deleteIcon.setVisibility(View.VISIBLE);
                        }
                        noteEdit.requestFocus();
                    }
                });
            }
        });
    }

    /**
     * description: 保存便签内容
     */
    private void saveNote() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!saving) {
                    // Compares the current editor text with the loaded content, so an unchanged
                    // note writes nothing.
                    if (!TextUtils.equals(noteContent, noteEdit.getText().toString())) {
                        LogUtils.debug(tag, "saveNote");
                        saving = true;
                        File noteFile = new File(getApplication().getExternalFilesDir(null), "note.dat");
                        FileUtil.writeFile(noteFile, noteEdit.getText().toString());
                        saving = false;
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, but saveNote only posts a task, so the write happens
        // afterwards and reads the editor text at that time.
        super.onBackPressed();
        saveNote();
    }

    @Override
    protected void onOrientationChanged(int orientation) {
    }

    @Override
    protected void onFoldStateChanged(boolean isFolded) {
        // Folded screens get 10 dp margins on the left, top and right, unfolded ones 100, 45 and
        // 100 dp; the bottom margin is taken from the root's own bottom padding in both cases.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) noteRootLayout.getLayoutParams();
        if (isFolded) {
            linearLayoutParams.setMargins(CommonUtils.dip2px(this, 10), CommonUtils.dip2px(this, 10), CommonUtils.dip2px(this, 10), noteRootLayout.getPaddingBottom());
        } else {
            linearLayoutParams.setMargins(CommonUtils.dip2px(this, 100), CommonUtils.dip2px(this, 45), CommonUtils.dip2px(this, 100), noteRootLayout.getPaddingBottom());
        }
    }

    @Override
    protected void finishActivity() {
        // Queues the save before finishing so edited text is written when the activity closes this
        // way too.
        saveNote();
        finish();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_note_card_edit);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, so this window setup must
        // stay ahead of initView's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 状态栏字体颜色设置
        View view = window.getDecorView();
        view.getSystemUiVisibility();
        // Each branch sets flags twice on the same decor view, so the second call wins. In night
        // mode the light status and navigation flags end up cleared, giving light bar icons, while
        // day mode keeps them for dark icons.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        // Drawing the bar backgrounds is needed for the transparent status and navigation colours
        // below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setStatusBarColor(Color.TRANSPARENT);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the page leaves the foreground.
        hideKeyboard();
    }

    // 隐藏虚拟软键盘
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // getCurrentFocus returns null when no view has focus, and the resulting
            // NullPointerException is caught and logged instead of crashing.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (NullPointerException e){
            LogUtils.printException(tag, "hideSoftKeybord error", e);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ReportEvent reportEvent = new ReportEvent(12);
            // Tapping delete swaps the icon for the confirm row; confirm then clears the text, and
            // cancel brings the icon back.
            if (v.getId() == R.id.img_delete) {
                confirmLayout.setVisibility(View.VISIBLE);
                deleteIcon.setVisibility(View.GONE);
                reportEvent.setButtonName(NoteCardEditActivity.this.getString(R.string.report_edit_delete));
            } else if (v.getId() == R.id.tv_confirm) {
                // Setting empty text also fires afterTextChanged, which already hides the row and
                // icon; the file itself only changes on a later save.
                noteEdit.setText("");
                confirmLayout.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.INVISIBLE);
                reportEvent.setButtonName(NoteCardEditActivity.this.getString(R.string.report_edit_clear));
            } else if (v.getId() == R.id.tv_cancel) {
                confirmLayout.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.VISIBLE);
                reportEvent.setButtonName(NoteCardEditActivity.this.getString(R.string.report_edit_cancel));
            } else if (v.getId() == R.id.card_headline_expand_text) {
                reportEvent.setButtonName(NoteCardEditActivity.this.getString(R.string.report_edit_complete));
                ReportManager.getInstance().report(reportEvent);
                saveNote();
                finish();
                return;
            } else {
                return;
            }
            ReportManager.getInstance().report(reportEvent);
        }
    };
}
