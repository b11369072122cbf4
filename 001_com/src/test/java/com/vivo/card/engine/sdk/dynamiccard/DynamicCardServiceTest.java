/*
 * Builds cards through the card engine. create registers a dynamic card service with an image
 * loader stub that loads nothing. It builds a card JSON whose layoutProtocol is a LinearLayout
 * root holding the given views and whose dataProtocol gives a text to id name. It then creates the
 * card and runs the main looper so onCreated can store the CardInfo. Tests read back every
 * TextView's text through texts, and updates and state changes reuse the stored CardInfo.
 */
package com.vivo.card.engine.sdk.dynamiccard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.vivo.card.engine.core.CardConfigBuilder;
import com.vivo.card.engine.core.CardInfo;
import com.vivo.card.engine.core.ICardCallback;
import com.vivo.card.engine.core.VivoCardManager;
import com.vivo.card.engine.sdk.dynamiccard.config.DynamicCardConfig;
import com.vivo.card.engine.sdk.dynamiccard.config.DynamicCardParams;
import com.vivo.card.engine.sdk.dynamiccard.image.BitmapLoadListener;
import com.vivo.card.engine.sdk.dynamiccard.image.IOnlineImageLoader;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A json card goes through the card engine to the dynamic card service, which builds its views from the layout
 * protocol and fills them from the data protocol; an update and a later colour change keep the updated data.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicCardServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written by the create callback and read afterwards, both for the card's view and as the
     * target of updates and state changes.
     */
    private CardInfo created;

    @Test
    public void aLayoutNodeWithoutPropertiesIsLeftOut() throws Exception {
        // The second node names a widget but has no properties object, and so no id.
        JSONArray views = new JSONArray().put(text("name")).put(new JSONObject().put("widget", "View"));
        // Only one text is expected, the one the data protocol gives to the TextView with id name.
        assertEquals(List.of("Swan Lake"), texts(create(views, "Swan Lake")));
    }

    @Test
    public void anUpdatedTextStaysAfterAColourChange() throws Exception {
        VivoCardManager manager = VivoCardManager.getInstance(app);
        View card = create(new JSONArray().put(text("name")), "Swan Lake");
        // The update targets the stored CardInfo and carries new data naming Giselle, with the
        // same flags and contexts as at creation.
        manager.requestUpdateCard(created, new DynamicCardParams(data("Giselle"), true, false, app, app, false));
        // This state change, which the class comment calls the colour change, comes after the
        // update, so the assertion shows whether it brings back the created text.
        manager.stateChange(30, 2, new Bundle(), created);
        // card is the view returned at creation, so the updated text has to appear in that same
        // view tree.
        assertEquals(List.of("Giselle"), texts(card));
    }

    /**
     * Registers the service on each call, before creating. The loader stub binds nothing and
     * returns no bitmap, so these cards must build without images.
     */
    private View create(JSONArray views, String name) throws Exception {
        VivoCardManager manager = VivoCardManager.getInstance(app);
        manager.registerService(new CardConfigBuilder().addServiceConfig(new DynamicCardConfig(app, app, false,
                new IOnlineImageLoader() {
                    @Override
                    public void bindOnlineImage(String url, ImageView view, int width, int height, float radius) {
                    }

                    @Override
                    public Bitmap getOnlineBitmapSync(String url) {
                        return null;
                    }

                    @Override
                    public void getOnlineBitmapAsync(String url, int width, int height, BitmapLoadListener listener) {
                    }
                })));
        // Adds a cardId and a layout protocol to the data and click protocols from data(name); the
        // root is a LinearLayout with id root that holds the given views.
        JSONObject json = data(name).put("cardId", "show-1").put("layoutProtocol", new JSONObject()
                .put("widget", "LinearLayout").put("properties", new JSONObject().put("id", "root")).put("views", views));
        // onFailure throws an AssertionError so that a rejected card stops the test, and extra
        // commands are ignored.
        manager.createCard(new DynamicCardParams(json, true, false, app, app, false), new ICardCallback() {
            @Override
            public void onCreated(CardInfo info) {
                created = info;
            }

            @Override
            public void onFailure(int code, String message) {
                throw new AssertionError(code + " " + message);
            }

            @Override
            public void onCardCommandExtra(int cmd, Bundle data) {
            }
        });
        // created.getView() below works only if onCreated ran by the end of this idle; otherwise
        // created is still null.
        shadowOf(Looper.getMainLooper()).idle();
        return created.getView();
    }

    /**
     * A TextView layout node whose properties carry only the given id.
     */
    private static JSONObject text(String id) throws Exception {
        return new JSONObject().put("widget", "TextView").put("properties", new JSONObject().put("id", id));
    }

    /**
     * One text entry for id name, plus an empty clickProtocol array.
     */
    private static JSONObject data(String name) throws Exception {
        return new JSONObject()
                .put("dataProtocol", new JSONArray().put(new JSONObject().put("id", "name").put("type", "text")
                        .put("text", name)))
                .put("clickProtocol", new JSONArray());
    }

    /**
     * Collects depth first: a TextView's own text comes before its children's texts, and children
     * are visited in index order. A view that is not a ViewGroup ends the loop at once.
     */
    private static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            into.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return into;
    }
}
