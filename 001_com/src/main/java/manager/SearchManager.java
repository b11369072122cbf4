package manager;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.baselibrary.BaseConstant$Search;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.search.bean.SearchTabConfig;
import com.quadedor.vv.search.fragment.MultipleFragment;
import com.quadedor.vv.search.fragment.UploaderResultFragment;
import com.quadedor.vv.search.fragment.VideoResultFragment;
import com.quadedor.vv.search.viewmodel.HotWordsViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The search pages' manager. The tabs of the result page are read from the global config
 * {@code searchTabConfig} (a list of id/title; id "1" mixed results, "2" videos, "3" users);
 * without a usable config the page has the mixed tab alone. Nothing is asked from the server in
 * basic mode (protocol not agreed).
 */
public class SearchManager {

    static final String TAB_MULTIPLE = "1";
    static final String TAB_VIDEO = "2";
    static final String TAB_USER = "3";

    private View tabLayout;

    private List<SearchTabConfig> getTabs() {
        List<SearchTabConfig> tabs = new ArrayList<>();
        List<SearchTabConfig> config = JsonUtils.jsonToList(
                ConfigReader.getString(KxkGlobalConfig.searchTabConfig), SearchTabConfig.class);
        if (config != null) {
            for (SearchTabConfig tab : config) {
                if (tab != null && (TAB_MULTIPLE.equals(tab.id) || TAB_VIDEO.equals(tab.id)
                        || TAB_USER.equals(tab.id))) {
                    tabs.add(tab);
                }
            }
        }
        if (tabs.isEmpty()) {
            tabs.add(new SearchTabConfig(TAB_MULTIPLE, ""));
        }
        return tabs;
    }

    /** The asked tab index, kept inside the tabs there are. */
    public int getRealPosition(int position) {
        return Math.max(0, Math.min(position, getTabs().size() - 1));
    }

    public List<String> getTabTitles() {
        List<String> titles = new ArrayList<>();
        for (SearchTabConfig tab : getTabs()) {
            titles.add(tab.title == null ? "" : tab.title);
        }
        return titles;
    }

    /** One result page per tab, each told the query and its tab index. */
    public List<Fragment> createFragments(String searchInput, String externalKey, String streamPageFrom,
                                          boolean needGameCard) {
        List<SearchTabConfig> tabs = getTabs();
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            String id = tabs.get(i).id;
            Fragment fragment = TAB_VIDEO.equals(id) ? new VideoResultFragment()
                    : TAB_USER.equals(id) ? new UploaderResultFragment() : new MultipleFragment();
            Bundle args = new Bundle();
            args.putString("key_search_input", searchInput);
            args.putString("key_search_external_key", externalKey);
            args.putString("search_result_stream_page_from", streamPageFrom);
            args.putBoolean(BaseConstant$Search.SEARCH_NEED_GAME_CARD, needGameCard);
            args.putInt(BaseConstant$Search.SEARCH_TAB_POSITION, i);
            args.putBoolean(BaseConstant$Search.SEARCH_IS_HIDE_TAB, tabs.size() <= 1);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        return fragments;
    }

    /** Asks for the hot words; callType: AllSearchingInput.FROM_AUTO or FROM_CLICK_CHANGE. */
    public void loadHotWords(HotWordsViewModel viewModel, int callType) {
        if (viewModel != null && !NetWorkManager.getInstance().isBasicMode()) {
            viewModel.load(callType);
        }
    }

    /** The recommend area (hot words, hot lists) of the search page: hidden in basic mode. */
    public void bindView(View recommendView) {
        if (recommendView != null) {
            recommendView.setVisibility(NetWorkManager.getInstance().isBasicMode() ? View.GONE : View.VISIBLE);
        }
    }

    public void bindTabLayout(View tabLayout) {
        this.tabLayout = tabLayout;
    }

    /**
     * In basic mode (protocol not agreed) no results can be asked for: the empty view shows and
     * the tabs hide.
     */
    public void bindEmptyView(View emptyView) {
        boolean basic = NetWorkManager.getInstance().isBasicMode();
        if (emptyView != null) {
            emptyView.setVisibility(basic ? View.VISIBLE : View.GONE);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(basic ? View.GONE : View.VISIBLE);
        }
    }
}
