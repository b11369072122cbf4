/*
 * Fetches the list of card categories with a form POST and hands the parsed list to the activity,
 * or asks the activity to update its content visibility when there is no network or the request
 * fails. The presenter is its own request callback, so requestCategories starts the request and
 * onError or onSusscess finish it. The activity reference is the only state: detach() clears it,
 * and each path that touches the activity first checks isDetached(), so results that arrive after
 * detach are dropped.
 */
package app.card.presenter;

import app.log.AppLog;

import card.CardCategory;

import com.vivo.mirafen.appletstore.cardrecommand.CardCategoryActivity;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.util.ArrayList;
import java.util.HashMap;

import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.RequestCallback2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardCategoryPresenter implements RequestCallback2 {
    private CardCategoryActivity activity;

    public CardCategoryPresenter(CardCategoryActivity activity) {
        this.activity = activity;
    }

    private boolean isDetached() {
        return activity == null;
    }

    public void detach() {
        activity = null;
    }

    /**
     * request categories from back end.
     */
    public void requestCategories() {
        AppLog.debugLegacy("CardCategoryActivityPre", "requestCardCategory");
        boolean isNetworkAvailable = NetworkManager.getInstance().isNetworkAvailable();
        if (isNetworkAvailable) {
            HashMap<String, String> params = new HashMap<>();
            int appVersionCode = AppUtils2.getAppVersionCode(BaseModuleApplication.getApplication(), "com.vivo.mirafen");
            params.put("appVersion", String.valueOf(appVersionCode));
            // Passing this as the callback routes the outcome to onError or onSusscess below; the
            // only form field sent is appVersion, the installed version code of the named package.
            HttpUtils2.postFormData("https://cards.example/category/list/v1?", this, params, null);
        } else {
            AppLog.debugLegacy("CardCategoryActivityPre", "requestCardCategory no network available");
            // Without a network, no request is made and the activity only updates its content
            // visibility, the same step onError takes.
            if (isDetached()) {
                return;
            }
            activity.updateContentVisibility();
        }
    }

    @Override
    public void onError(String msg, Object extraInfo) {
        if (isDetached()) {
            return;
        }
        activity.updateContentVisibility();
    }

    @Override
    public void onSusscess(String data, int status, Object extraInfo) {
        AppLog.debugLongLegacy("CardCategoryActivityPre", "onSuccess data: " + data);
        try {
            JSONObject jsonData = new JSONObject(data);
            JSONArray jsonArray = jsonData.optJSONArray("data");
            ArrayList<CardCategory> categoryData = new ArrayList<>();
            // A missing or empty "data" array only logs an error, and the activity receives
            // neither setCardList nor updateContentVisibility.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    //get every category info from array item
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CardCategory category = new CardCategory(jsonObject);
                    categoryData.add(category);
                }
                // The detach check comes after the whole array is parsed, so a detached presenter
                // still parses the reply but throws the list away.
                if (isDetached()) {
                    return;
                }
                activity.setCardList(categoryData);
            } else {
                AppLog.error("CardCategoryActivityPre", "card category no data");
            }
        } catch (JSONException e) {
            AppLog.errorWithThrowable("CardCategoryActivityPre", "parse card category info error, ", e);
        }
    }
}
