/*
 * Lets the user pick one accusation category from a list built from a string array, tick sub-tags,
 * type a description and submit. The adapter reports selection, sub-tag toggles and commit state
 * through adapterListener. That listener records selectedPosition, selectedType, selectedTitle and
 * selectedSubTags, which validateAndSubmit later reads together with the text in the expanded edit
 * row to fill accusationData. The activity finishes only when submission returns true. Toolbar
 * opacity follows the list's scroll offset, and a keyboard listener lifts the commit button and
 * the list's bottom edge above the keyboard.
 */
package com.quadedor.vv.online.accusation;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.view.CommonVToolbar;
import com.quadedor.vv.baselibrary.view.os.CommonEditVButton;
import com.quadedor.vv.comment.accusation.AccusationCommentParams;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.feedback.FeedbackInput;

import utils.LegacySoftKeyboardListener;
import utils.ResourceUtils;
import utils.StatusBarUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.ToastUtils2;
import utils.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import hc.H5Config;
import listener.OnViewClickListener;
import model.AccusationType;

public class AccusationEditFragment extends BaseFragment {
    /**
     * Callbacks from the adapter and its delegates; each one writes fragment state that
     * validateAndSubmit depends on.
     */
    private AccusationListener adapterListener = new AccusationListener() {
        @Override
        public void onItemSelected(final int position, AccusationType target) {
            // The position is stored before the null check, so keyboard scrolling and
            // findSelectedEditView follow the row even when target is null.
            selectedPosition = position;
            if (target == null) {
                return;
            }
            // Moving to a different category index drops sub-tags chosen under the old one;
            // reselecting the same index keeps them.
            if (target.index != selectedType) {
                selectedSubTags.clear();
            }
            selectedType = target.index;
            selectedTitle = target.title;
            
            // Posting defers the scroll until this call returns, by which point onItemExpanded has
            // already inserted the expanded row and notified the adapter.
            ThreadUtils2.getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (contentRecyclerView != null && contentRecyclerView.getLayoutManager() != null) {
                        RecyclerView.LayoutManager lm = contentRecyclerView.getLayoutManager();
                        if (lm instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) lm).scrollToPositionWithOffset(Math.max(position - 2, 0), 0);
                        }
                    }
                    // For rows at index 3 or later, the toolbar is forced fully opaque with its
                    // divider shown.
                    if (position >= 3){
                        toolbar.setVToolbarBlureAlpha(1.0f);
                        toolbar.setVToolBarBackgroundAlpha(1.0f);
                        setTitleDividerVisible(true);
                    }
                }
            });
        }
        
        @Override
        public void onCommitStateChanged(boolean commitBtnState, boolean commitBtnClickable, int position) {
            // Passes the flags straight through; updateCommitState can only disable the button
            // when the reported type is 8.
            updateCommitState(commitBtnState, commitBtnClickable, position);
        }
        
        @Override
        public void onSubTagChanged(String subTagCnName, boolean isAdd) {
            // Nothing prevents duplicates: adding the same name twice stores it twice, and remove
            // drops only one occurrence.
            if (isAdd) {
                selectedSubTags.add(subTagCnName);
            } else {
                selectedSubTags.remove(subTagCnName);
            }
        }
    };

    private CommonVToolbar toolbar;
    private RecyclerView contentRecyclerView;
    private AccusationExpandableAdapter adapter;
    public List<AccusationType> accusationTypes;

    /**
     * A value of -1 means nothing is chosen yet; findSelectedEditView then inspects row 0.
     */
    private int selectedPosition = -1;
    private String selectedTitle;
    /**
     * Sub-tag names in the order they were toggled; they are joined with commas on submit.
     */
    private List<String> selectedSubTags = new ArrayList<>();
    /**
     * Holds the category's index in the string array, not its list position; index 8 is the
     * category that requires a description.
     */
    private int selectedType = -1;
    private static final String EXTRA_DATA = "accusation_data";
    private AccusationData accusationData;
    /**
     * Scroll distance in pixels over which toolbar alpha rises from 0 to 1.
     */
    private float scrollThreshold = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_dimen_recycler_item_category_title);
    
    /**
     * Both flags are derived in updateCommitState; only commitClickable affects whether clicks
     * reach the button.
     */
    private boolean commitClickable;
    private boolean commitEnabled;
    private RelativeLayout commitBtnLayout;
    private CommonEditVButton commitButton;

    /**
     * Packs everything into arguments so the fragment can be recreated; readIntentData reads back
     * only the EXTRA_DATA entry.
     */
    public static AccusationEditFragment newInstance(AccusationData data, int commentType, FeedbackInput feedbackInput, AccusationCommentParams accusationCommentParams) {
        AccusationEditFragment fragment = new AccusationEditFragment();
        // 初始化数据
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DATA, data);

        // 举报评论入参信息
        bundle.putInt("accusation_type", commentType);
        bundle.putSerializable("feedback_input", feedbackInput);
        bundle.putSerializable("accusation_comment_params", accusationCommentParams);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.kxk_fragment_accusation_edit;
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            accusationData = (AccusationData) bundle.getSerializable(EXTRA_DATA);
        }
    }

    /**
     * Adds one row per parent tag, with index equal to the tag's array position.
     */
    public List<AccusationType> buildAccusationTypes() {
        List<AccusationType> list = new ArrayList<>();
        String[] parentTags = ResourceUtils.getStringArray(R.array.kxk_ugc_video_accusation_parent_type);
        for (int i = 0; i < parentTags.length; i++) {
            // 第8项为h5页面，仅在使用宿主h5页面时添加
            if (i == 7 && !H5Config.getInstance().useHostH5Page()) {
                continue;
            }
            // That entry gets row type 3 and the others type 1; type 2 is left for the expanded
            // row that the adapter inserts.
            list.add(new AccusationType(parentTags[i], i == 7 ? 3 : 1, i));
        }
        return list;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        
        // 初始化toolbar
        toolbar = (CommonVToolbar) findContentViewById(R.id.title_view);
        toolbar.setTitle(ResourceUtils.getString(R.string.kxk_accusation_video_from_other));
        toolbar.setNavigationOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                ComponentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        toolbar.setTitleDividerVisibility(false);
        toolbar.setMaxLines(1);
        toolbar.setMaxEms(10);
        toolbar.setHeadingLevel(2, true);
        toolbar.disableToolbarNightMode();
        toolbar.setFollowSystemColor(false);
        toolbar.setVToolBarHeightType(56);
        // Posting runs refreshResources after this method returns, by which time adapter has been
        // assigned further down.
        postToolbarRefresh();

        // 初始化内容区域
        contentRecyclerView = (RecyclerView) findContentViewById(R.id.content_items);
        commitBtnLayout = (RelativeLayout) findContentViewById(R.id.commit_btn_layout);
        commitButton = (CommonEditVButton) findContentViewById(R.id.commit_btn);
        // The listener is a field initialiser that has already run, so this branch is taken.
        if (commitClickListener != null) {
            commitClickListener.setClickInterval(1000);
            ViewUtils2.setClickWithMantle(commitButton, commitBtnLayout, commitClickListener);
        }
        commitButton.bringToFront();
        // Starts disabled: type 8 with both flags false yields a non-clickable button at 0.3
        // alpha.
        updateCommitState(false,false,8);

        accusationTypes = buildAccusationTypes();
        adapter = new AccusationExpandableAdapter(activity, accusationTypes, accusationData, adapterListener);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        contentRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = contentRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // A zero change duration makes rows rebound by notifyDataSetChanged update without the
            // change cross-fade.
            itemAnimator.setChangeDuration(0);
        }
        contentRecyclerView.setAdapter(adapter);

        // The top padding equals the status bar plus the 56 dp toolbar, so the first row starts
        // below the toolbar that overlays the list.
        final int titleBarHeight = StatusBarUtils.getStatusBarHeight() + ResourceUtils.dp2px(56.0f);
        contentRecyclerView.setPadding(0, titleBarHeight, 0, 0);
        // The toolbar starts transparent; updateToolbarAlpha raises its opacity as the list
        // scrolls.
        toolbar.setVToolbarBlureAlpha(0.0f);
        toolbar.setVToolBarBackgroundAlpha(0.0f);
        
        // 设置滚动监听器来动态调整标题栏透明度
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateToolbarAlpha();
            }
        });

        // 监听键盘弹起/隐藏
        LegacySoftKeyboardListener keyboardListener = new LegacySoftKeyboardListener(activity);
        keyboardListener.setListener(new LegacySoftKeyboardListener.Listener() {
            @Override
            public void onKeyboardHide(int keyboardHeight) {
                // 键盘不可见时以默认的边距为底部距离
                RelativeLayout.LayoutParams layoutParamsNew = (RelativeLayout.LayoutParams) commitBtnLayout.getLayoutParams();
                // With the keyboard gone, the button returns to the bottom of its parent.
                layoutParamsNew.bottomMargin = ResourceUtils.dp2px(0.0f);
                commitBtnLayout.setLayoutParams(layoutParamsNew);

                // 恢复RecyclerView的底部边距
                if (contentRecyclerView != null) {
                    RelativeLayout.LayoutParams rvParams = (RelativeLayout.LayoutParams) contentRecyclerView.getLayoutParams();
                    // Restores the default bottom margin that onKeyboardShow had increased by the
                    // keyboard height.
                    rvParams.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_accusation_rv_bottom);
                    contentRecyclerView.setLayoutParams(rvParams);
                    
                    RecyclerView.LayoutManager lmn = contentRecyclerView.getLayoutManager();
                    if (lmn instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) lmn).scrollToPositionWithOffset(selectedPosition, 0);
                    }
                }
                setTitleDividerVisible(false);
            }

            @Override
            public void onKeyboardShow(int keyboardHeight) {
                // 键盘可见时需设置为键盘的高度
                RelativeLayout.LayoutParams layoutParamsNew = (RelativeLayout.LayoutParams) commitBtnLayout.getLayoutParams();
                layoutParamsNew.bottomMargin = keyboardHeight;
                commitBtnLayout.setLayoutParams(layoutParamsNew);
                if (contentRecyclerView != null) {
                    // 键盘弹起时底部边距为键盘高度加上默认边距
                    RelativeLayout.LayoutParams rvParams = (RelativeLayout.LayoutParams) contentRecyclerView.getLayoutParams();
                    // Example: an 800 px keyboard with a 40 px default margin gives 840, so the
                    // list ends above the keyboard.
                    rvParams.bottomMargin = keyboardHeight + ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_accusation_rv_bottom);
                    contentRecyclerView.setLayoutParams(rvParams);
                    
                    RecyclerView.LayoutManager lmn = contentRecyclerView.getLayoutManager();
                    if (lmn instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) lmn).scrollToPositionWithOffset(selectedPosition + 1, -ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_accusation_rv_item_bottom));
                    }
                }
                // Recomputes opacity after the margin change and scroll, then forces the divider
                // on regardless of the computed alpha.
                updateToolbarAlpha();
                setTitleDividerVisible(true);
            }
        });
    }
    
    /**
     * 根据滚动位置更新标题栏透明度
     */
    private void updateToolbarAlpha() {
        // A zero threshold would make the ratio infinite, so the method leaves the toolbar
        // unchanged.
        if (contentRecyclerView == null || scrollThreshold == 0) {
            return;
        }
        
        // 计算滚动进度（0.0-1.0）
        int scrollY = contentRecyclerView.computeVerticalScrollOffset();
        // Example: with a threshold of 120 px, a 60 px scroll gives 0.5, and 300 px gives 2.5,
        // which is capped to 1.
        float alpha = scrollY / scrollThreshold;
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        
        if (toolbar == null) {
            return;
        }
        
        toolbar.setVToolbarBlureAlpha(alpha);
        toolbar.setVToolBarBackgroundAlpha(alpha);
        // 当透明度为1时显示标题分割线，否则隐藏
        setTitleDividerVisible(alpha == 1.0f);
    }
    
    private void postToolbarRefresh() {
        ((View) toolbar).post(() -> refreshResources());
    }

    private OnViewClickListener commitClickListener = new OnViewClickListener() {
        @Override
        public void onSingleClick(View v) {
            super.onSingleClick(v);
            // Any failed check leaves the page open, usually with a toast explaining why.
            if (!validateAndSubmit()) {
                return;
            }

            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    };

    /**
     * Returns the row just after the selected category, but only when it is the type-2 expanded
     * row; findViewByPosition also gives null when that row is not laid out.
     */
    private View findSelectedEditView() {
        if (contentRecyclerView == null) return null;
        RecyclerView.LayoutManager lm = contentRecyclerView.getLayoutManager();
        if (lm == null) return null;
        // With selectedPosition at -1, this checks row 0.
        if (adapter.getTypeAt(selectedPosition + 1) == 2) {
            return lm.findViewByPosition(selectedPosition + 1);
        }
        return null;
    }

    private void refreshResources() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Reapplies the toolbar's resources after the list rebinds.
        toolbar.applyResource();
    }
    
    private void updateCommitState(boolean enable, boolean clickable, int mType) {
        // Only type 8 can disable the button; any other type gives enabled and clickable whatever
        // the flags, e.g. (false, false, 3).
        commitEnabled = !(mType == 8 && !enable);
        commitClickable = !(mType == 8 && !clickable);
        
        if (commitButton == null) {
            return;
        }
        
        commitButton.setClickable(commitClickable);
        // A disabled button stays visible at 30% opacity.
        commitButton.setAlpha(commitEnabled ? 1.0f : 0.3f);
    }
    
    private void setTitleDividerVisible(boolean isVisible) {
        if (toolbar != null) {
            toolbar.setTitleDividerVisibility(isVisible);
        }
    }
    
    private boolean validateAndSubmit() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils2.showToast(ResourceUtils.getString(R.string.kxk_sdk_net_error_tip));
            return false;
        }
        // A null view means there is no expanded row on screen, and the method stops without a
        // toast.
        View view = findSelectedEditView();
        if (view == null) {
            return false;
        }
        EditText editText = view.findViewById(R.id.edit_text);
        // Only category 8 requires a description: it must be non-blank and at least 2 characters;
        // other categories accept an empty field.
        if (selectedType == 8) {
            if (editText == null) {
                ToastUtils2.showToast(R.string.kxk_input_description_empty_text);
                return false;
            } else {
                Editable editable = editText.getText();
                if (editable == null || TextUtils.isEmpty(editable.toString().trim())) {
                    ToastUtils2.showToast(R.string.kxk_input_description_empty_text);
                    return false;
                }
                // The length check uses the untrimmed text, so surrounding spaces count toward the
                // minimum of 2.
                int editTextCount = editText.getText().length();
                if (editTextCount < 2) {
                    ToastUtils2.showToast(R.string.kxk_input_description_empty_text_count);
                    return false;
                }
            }
        }

        // With null accusationData nothing is sent, yet true is returned and the activity still
        // finishes.
        if (accusationData != null) {
            // 1.当前的大标题
            List<AccusationTitleData> checkedTitleList = new ArrayList<>();
            // Only one title is sent: the most recently selected category.
            checkedTitleList.add(new AccusationTitleData(selectedTitle));
            accusationData.checkedTitleList = checkedTitleList;

            // 2,选中子标题
            StringBuilder temp = new StringBuilder();
            // Example: ["a","b","c"] becomes "a,b,c", and an empty list gives "".
            for (int i = 0; i < selectedSubTags.size(); i++) {
                temp.append(selectedSubTags.get(i));
                if (i != selectedSubTags.size() - 1) {
                    temp.append(",");
                }
            }
            accusationData.subTag = temp.toString();
            // The description is the raw, untrimmed text, or "" when the row has no edit field.
            accusationData.description = editText == null ? "" : editText.getText().toString();
            AccusationUtil.submitAccusation(accusationData, "", accusationData.sceneType);
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
