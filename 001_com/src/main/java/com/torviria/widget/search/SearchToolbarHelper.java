/*
 * Static helpers that read geometry and state from the toolbar view a search widget is attached
 * to, and push alpha, visibility, blur and tag values back to it. Each method takes a plain View
 * and branches on whether it is a VToolbar, a VAppBarLayout or, for blur, a blur layout. An
 * unmatched type gets a fallback (0, false, the measured height or a colour resource) or is
 * ignored. Throughout, the search menu item is identified by the fixed id 3873.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.VMenuItemView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.VBlurRelativeLayout;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayout;

/**
 * 用于获取search插入位置的VToolbar/VAppBarLayout的属性以及与search的交互的帮助类
 */
public class SearchToolbarHelper {


    /**
     *
     * @param view VAppBarLayout
     * @return 获取search的collapsedDistance
     */
    public static int getCollapsedDistance(View view) {
        // For a view that is neither type, the measured height is used, which is 0 until the view
        // has been measured.
        int collapsedDistance;
        if (view instanceof VToolbar) {
            collapsedDistance = ((VToolbar) view).getCollaspedDistanceForVSearchView();
        } else if (view instanceof VAppBarLayout) {
            collapsedDistance = ((VAppBarLayout) view).getCollaspedDistanceForVSearchView();
        } else {
            collapsedDistance = view.getMeasuredHeight();
        }
        return collapsedDistance;
    }

    /**
     * 获取AppBarLayout最大可滑动距离
     * @param view AppBarLayout View
     * @return 范围
     */
    public static int getAppBarScrollRange(View view) {
        // A collapsed app bar reports 0 even though its total range is unchanged; the absolute
        // value keeps the result non-negative.
        if (view instanceof VAppBarLayout) {
            VAppBarLayout appBarLayout = ((VAppBarLayout) view);
            if (appBarLayout.isExpanded()) {
                return Math.abs(appBarLayout.getTotalScrollRange());
            }
            return 0;
        }
        return 0;
    }

    /**
     * 获取搜索框相对于VToolbar的偏移值
     * @param view VToolbar
     * @param searchStart 搜索框起始点
     * @return 偏移值
     */
    public static int getSearchEndOffset(View view, int searchStart) {
        // Returns the offset of searchStart from where the toolbar content begins, in the screen
        // coordinates of getGlobalVisibleRect, so searchStart must use the same coordinates.
        // Example: toolbar left edge 0, content padding 48 and searchStart 60 give 12. A search
        // start left of the content gives a negative value, and with no toolbar found the result
        // is 0.
        int contentOffset = 0;
        VToolbar vToolbar = null;
        if (view instanceof VAppBarLayout) {
            vToolbar = ((VAppBarLayout) view).getVToolbar();
        } else if (view instanceof VToolbar) {
            vToolbar = (VToolbar) view;
        }
        if (vToolbar != null) {
            final Context context = view.getContext();
            final Rect rect = new Rect();
            VToolbarInternal vToolbarInternal = vToolbar.getVToolbarInternal();
            vToolbarInternal.getGlobalVisibleRect(rect);

            // The padding depends on the ROM version and on whether the landscape style applies.
            int toolbarPaddingStart = VToolbarUtils.getContentPaddingStart(OsVersionUtils.getRomVersion(context), context, vToolbarInternal.canUseLandStyle());

            int toolbarContentStartOffset = rect.left + toolbarPaddingStart;
            contentOffset = searchStart - toolbarContentStartOffset;
        }
        return contentOffset;
    }

    /**
     * 获取搜索图标的透明度
     * @param view VToolbar
     * @return 透明度
     */
    public static float getSearchIconAlpha(Context context, View view) {
        if (view instanceof VAppBarLayout) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout) view;
            // 3873 为搜索菜单项的id
            return vAppBarLayout.getVToolbarSearchIconAlpha(3873);
        }
        // Without an app bar, the alpha comes from the menu icon colour resource: its alpha byte
        // divided by 255, so 0x99 gives 0.6.
        return Color.alpha(ColorUtils2.getColor(context, com.torviria.widget.toolbar.R.color.torviria_vtoolbar_menu_icon_color_rom13_5)) / 255F;
    }

    /**
     * 获取搜索框图标的高度
     * @param view VToolbar(VAppBarLayout)
     * @return 高度
     */
    public static int getSearchIconHeight(View view) {
        if (view instanceof VAppBarLayout) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout) view;
            // Index 1 of the width-height pair is the height; both branches read it the same way.
            return vAppBarLayout.getVToolBarSearchIconWidthHeight()[1];

        } else if (view instanceof VToolbar) {
            VToolbar vToolbar = (VToolbar) view;
            return vToolbar.getVToolBarSearchIconWidthHeight()[1];
        }
        return 0;
    }

    /**
     * 获取Toolbar的测量高度
     * @param view VToolbar
     * @return 高度
     */
    public static int getToolbarMeasuredHeight(View view) {
        // An app bar layout is not unwrapped here, so it yields 0, unlike most of the other
        // getters.
        VToolbar vToolbar = null;
        if (view instanceof VToolbar) {
            vToolbar = (VToolbar) view;
            return vToolbar.getVToolbarMeasureHeight();
        }
        return 0;
    }

    /**
     * 获取搜索框图标插入到文字起点header的距离
     * @param view VToolbar
     * @return 距离值
     */
    public static int getSearchIconStartDistance(View view) {
        int value = 0;
        if (view instanceof VAppBarLayout) {
            VToolbar vToolbar = ((VAppBarLayout) view).getVToolbar();
            if (vToolbar != null) {
                value = vToolbar.getVToolbarSearchIconStartDistance();
            }
        } else if (view instanceof VToolbar) {
            VToolbar vToolbar = (VToolbar) view;
            value = vToolbar.getVToolbarSearchIconStartDistance();
        }
        return value;
    }


    /**
     * 判断最后一个可见的菜单项是否为搜索按钮
     * @param view VToolbar
     * @return 是否有搜索按钮
     */
    public static boolean hasSearchMenuItem(View view) {
        // Here the toolbar is reached through the collapsing layout, while getSearchEndOffset and
        // getSearchIconStartDistance ask the app bar for it directly.
        VToolbar vToolbar = null;
        if (view instanceof VAppBarLayout) {
            VCollapsingToolbarLayout collapsingToolbarLayout = ((VAppBarLayout) view).getCollapsingToolbarLayout();
            if (collapsingToolbarLayout != null) {
                vToolbar = collapsingToolbarLayout.getVToolbar();
            }
        } else if (view instanceof VToolbar) {
            vToolbar = (VToolbar) view;
        }
        if (vToolbar != null) {
            View menuLayout = vToolbar.getMenuLayout();
            if (!(menuLayout instanceof ViewGroup)) {
                return false;
            }
            ViewGroup viewGroup = (ViewGroup) menuLayout;
            // Scans from the last child backward and decides on the first visible VMenuItemView,
            // so only the last visible menu item counts; hidden items and other child types are
            // skipped. Example: children [search, share] with share visible give false even though
            // a search item exists.
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                View childView = viewGroup.getChildAt(i);
                if (childView.getVisibility() == View.VISIBLE && childView instanceof VMenuItemView) {
                    VMenuItemView vMenuItemView = (VMenuItemView) childView;
                    return vMenuItemView.getItemData().getItemId() == 3873;
                }
            }
        }
        return false;
    }

    public static boolean isToolbarOrAppBar(View view) {
        return view instanceof VToolbar || view instanceof VAppBarLayout;
    }


    /**
     * The height is stored boxed as an Integer, and hiding clears the tag to null. Any Throwable
     * from setTag is swallowed, so a failure leaves the tag unchanged and is not reported.
     */
    public static void setIncreaseHeightTag(View view, boolean show, int height) {
        try {
            if (show) {
                view.setTag(com.torviria.widget.vcoordinatorlayout.R.id.torviria_vcoordinatorlayout_increase_height_compat_id, height);
            } else {
                view.setTag(com.torviria.widget.vcoordinatorlayout.R.id.torviria_vcoordinatorlayout_increase_height_compat_id, null);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * The value is stored boxed as a Float under a separate tag id, and failures are ignored.
     */
    public static void setTranslateHeightTag(View view, float value) {
        try {
            view.setTag(com.torviria.widget.vcoordinatorlayout.R.id.torviria_vcoordinatorlayout_translate_height_compat_id, value);
        } catch (Throwable ignore) {
        }
    }
    /**
     * Other view types are ignored.
     */
    public static void setContentTranslationAlpha(View view, float alpha) {
        if (view instanceof VToolbar) {
            ((VToolbar) view).setContentLayoutTranslationAlpha(alpha);
        } else if (view instanceof VAppBarLayout) {
            ((VAppBarLayout) view).setContentLayoutTranslationAlpha(alpha);
        }
    }



    /**
     * Only the linear layout sets material alpha together with blur alpha. The relative layout
     * sets blur alpha alone, and any other view goes through VBlurUtils.setMaterialAlphaDefault.
     * Both layout branches pass false as the flag.
     */
    public static void setBlurAlpha2(View view, float blurAlpha) {
        if (view instanceof VBlurLinearLayout) {
            VBlurLinearLayout vBlurLinearLayout = (VBlurLinearLayout) view;
            vBlurLinearLayout.setBlurAlphaAndMaterialAlpha(blurAlpha, false);
        } else if (view instanceof VBlurRelativeLayout) {
            VBlurRelativeLayout blurRelativeLayout = (VBlurRelativeLayout) view;
            blurRelativeLayout.setBlurAlpha(blurAlpha, false);
        } else {
            VBlurUtils.setMaterialAlphaDefault(view, blurAlpha);
        }
    }

    /**
     * Views that are neither blur layout are left alone, unlike in setBlurAlpha2, which has a
     * fallback.
     */
    public static void setBlurDividerAlpha(View view, float alpha) {
        if (view instanceof VBlurLinearLayout) {
            VBlurLinearLayout vBlurLinearLayout = (VBlurLinearLayout) view;
            vBlurLinearLayout.setDividerAlpha(alpha);
        } else if (view instanceof VBlurRelativeLayout) {
            VBlurRelativeLayout vBlurRelativeLayout = (VBlurRelativeLayout) view;
            vBlurRelativeLayout.setDividerAlpha(alpha);
        }
    }

    /**
     * The app bar exposes its toolbar's menu layout through its own getter; a null menu layout is
     * skipped in both branches.
     */
    public static void setMenuLayoutAlpha(View view, float alpha) {
        if (view instanceof VAppBarLayout) {
            View menuLayout = ((VAppBarLayout) view).getVToolbarMenuLayout();
            if (menuLayout != null) {
                menuLayout.setAlpha(alpha);
            }
        } else if (view instanceof VToolbar) {
            View menuLayout = ((VToolbar) view).getMenuLayout();
            if (menuLayout != null) {
                menuLayout.setAlpha(alpha);
            }
        }
    }

    public static void setMenuLayoutVisibility(View view, int visibility) {
        if (view instanceof VAppBarLayout) {
            View menuLayout = ((VAppBarLayout) view).getVToolbarMenuLayout();
            if (menuLayout != null) {
                menuLayout.setVisibility(visibility);
            }
        } else if (view instanceof VToolbar) {
            View menuLayout = ((VToolbar) view).getMenuLayout();
            if (menuLayout != null) {
                menuLayout.setVisibility(visibility);
            }
        }
    }

    /**
     * The app bar and the toolbar use differently named methods, both given menu item id 3873 and
     * the visibility value as passed.
     */
    public static void setSearchIconVisibility(View view, int visibility) {
        if (view instanceof VAppBarLayout) {
            VAppBarLayout appBarLayout = (VAppBarLayout) view;
            appBarLayout.setVToolbarSearchIconVisible(3873, visibility);
        } else if (view instanceof VToolbar) {
            VToolbar toolbar = (VToolbar) view;
            toolbar.setMenuItemVisibility(3873, visibility);
        }
    }
}
