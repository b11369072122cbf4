/*
 * Installs a fake assistant package with a VIPC provider and registers an in-process Server for
 * the "CardRenderUIDataHB" schema. The server answers with one PERFORMANCE entry whose serviceData
 * is a card-engine template. After the board is opened and reopened, the test polls for a
 * PerformanceCard inside the advice card, then for a DynamicCard inside that. It keeps collecting
 * the text of every TextView under the DynamicCard until the texts equal the template's two
 * values. The all helper gathers every match in tree order, and find takes the first.
 */
package com.vivo.mirafen.card.recommandcard.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.vivo.card.engine.sdk.dynamiccard.widget.DynamicCard;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView;
import com.vivo.vipc.databus.request.Param;
import com.vivo.vipc.databus.request.Response;
import com.vivo.vipc.databus.request.Server;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A show the assistant reports comes as render data: a card template (layout, data and click protocols) that the
 * card engine renders inside the board's performance card.
 */
@RunWith(RobolectricTestRunner.class)
public class PerformanceCardTest {
    @Test
    public void theAssistantsShowIsRenderedFromItsTemplate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: the assistant is installed with its VIPC provider and serves its render data
        PackageInfo assistant = new PackageInfo();
        assistant.packageName = "com.vivo.assistant";
        assistant.applicationInfo = new ApplicationInfo();
        assistant.applicationInfo.packageName = assistant.packageName;
        assistant.applicationInfo.metaData = new Bundle();
        assistant.applicationInfo.metaData.putInt("vivo.assistant.support.widget.code", 0);
        ProviderInfo vipc = new ProviderInfo();
        vipc.authority = "com.vivo.assistant.vipc";
        vipc.packageName = assistant.packageName;
        vipc.name = "com.vivo.assistant.VipcProvider";
        vipc.applicationInfo = assistant.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(assistant);
        // The provider is registered apart from the package but shares its application info, so
        // both resolve to the same app.
        shadowOf(app.getPackageManager()).addOrUpdateProvider(vipc);
        // The layout is a vertical LinearLayout holding two TextViews with ids "name" and "venue".
        // The data protocol fills them by id with "Swan Lake" and "National Theatre", the order
        // the test later expects. The click protocol is empty.
        JSONObject template = new JSONObject()
                .put("cardId", "show-1")
                .put("layoutProtocol", new JSONObject().put("widget", "LinearLayout")
                        .put("properties", new JSONObject().put("id", "root").put("orientation", "vertical")
                                .put("layout_width", "match_parent"))
                        .put("views", new JSONArray()
                                .put(new JSONObject().put("widget", "TextView")
                                        .put("properties", new JSONObject().put("id", "name").put("textSize", "16sp")))
                                .put(new JSONObject().put("widget", "TextView")
                                        .put("properties", new JSONObject().put("id", "venue")))))
                .put("dataProtocol", new JSONArray()
                        .put(new JSONObject().put("id", "name").put("type", "text").put("text", "Swan Lake"))
                        .put(new JSONObject().put("id", "venue").put("type", "text").put("text", "National Theatre")))
                .put("clickProtocol", new JSONArray());
        Bundle show = new Bundle();
        show.putString("schema", "PERFORMANCE");
        show.putString("cardId", "show-1");
        // startShowTime is now plus 3,600,000 ms, one hour ahead, so the show still lies in the
        // future when the board reads it.
        show.putString("data", new JSONObject().put("projectName", "Swan Lake")
                .put("startShowTime", System.currentTimeMillis() + 3600_000L).toString());
        show.putString("serviceType", "TEMP_JSON");
        // The whole template travels as one JSON string in the bundle, tagged by serviceType
        // "TEMP_JSON".
        show.putString("serviceData", template.toString());
        Bundle renderData = new Bundle();
        renderData.putInt("code", 1);
        renderData.putInt("action", 0);
        ArrayList<Bundle> list = new ArrayList<>();
        list.add(show);
        renderData.putParcelableArrayList("list", list);
        // The server ignores the Param and returns the same renderData to every request.
        // register() makes it reachable under the schema and package returned below.
        new Server() {
            @NonNull
            @Override
            public Response process(Param param) {
                return Response.obtainComplexResp(renderData);
            }

            @NonNull
            @Override
            public String getSchema() {
                return "CardRenderUIDataHB";
            }

            @Override
            public String getContentProviderPkgName() {
                return "com.vivo.assistant";
            }
        }.register();

        Board.open();
        Board.reopen();
        DynamicCard rendered = null;
        List<String> texts = new ArrayList<>();
        // the template renders in the background; a loaded machine takes longer
        List<String> shown = List.of("Swan Lake", "National Theatre");
        // Polls for up to 1500 rounds and stops as soon as the texts match. The first pass checks
        // the board without running it.
        for (int i = 0; i < 1500 && !shown.equals(texts); i++) {
            if (i > 0) {
                Board.run(1);
            }
            // Cleared each round so that texts reflects only the current view tree, not earlier
            // passes.
            texts.clear();
            JoviDragWrapperView advice = Board.card(JoviDragWrapperView.class);
            // Each lookup that fails leaves rendered null and texts empty, so the loop simply
            // tries again.
            PerformanceCard card = advice == null ? null : find(advice, PerformanceCard.class);
            rendered = card == null ? null : find(card, DynamicCard.class);
            if (rendered != null) {
                for (TextView text : all(rendered, TextView.class, new ArrayList<>())) {
                    texts.add(text.getText().toString());
                }
            }
        }
        // After a timeout, this shows the texts from the last pass.
        assertEquals(shown, texts);
        // If the texts matched, they are non-empty, so rendered was set on that same pass. isShown
        // then checks that it and all its ancestors are visible.
        assertTrue(rendered.isShown());
    }

    /**
     * Walks in preorder, parent before children. This is why the TextViews come back in layout
     * order: "name" first, then "venue".
     */
    private static <T extends View> List<T> all(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), type, into);
        }
        return into;
    }

    /**
     * Returns the first match in preorder, but it still walks the whole subtree to build the list.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        List<T> found = all(view, type, new ArrayList<>());
        return found.isEmpty() ? null : found.get(0);
    }
}
