package zd;

import com.quadedor.vv.search.bean.UgcSearchResultBean;

import java.util.List;

/** Told which search result rows were just exposed. */
public interface ExposeListener {
    void onExpose(List<UgcSearchResultBean> videos);
}
