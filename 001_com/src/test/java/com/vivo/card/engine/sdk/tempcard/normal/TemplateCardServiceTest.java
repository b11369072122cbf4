/*
 * Builds a template card as nested Bundles under lv.service.card.* keys, split into a layout half
 * giving each area's widget types and a data half giving the texts and the button's click data.
 * create registers a template card service with an image binder that does nothing, creates the
 * card, and polls the main looper until onCreated stores the CardInfo. onCardCommandExtra records
 * each command bundle and requires command 1001. Tests walk the visible view tree to read texts or
 * to find and click the capsule button, then inspect the next started activity. Another test flips
 * the night-mode setting and sends state changes.
 */
package com.vivo.card.engine.sdk.tempcard.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.vivo.card.engine.core.CardConfigBuilder;
import com.vivo.card.engine.core.CardInfo;
import com.vivo.card.engine.core.ICardCallback;
import com.vivo.card.engine.core.VivoCardManager;
import com.vivo.card.engine.sdk.tempcard.normal.config.TemplateCardConfig;
import com.vivo.card.engine.sdk.tempcard.normal.config.TemplateCardParams;
import com.vivo.card.engine.sdk.tempcard.normal.widget.btn.CapsuleButtonWidget;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A card whose data names template type 2 (2*2) goes through the card engine to the template card service, which
 * builds the card from the layout bundles and fills it from the data bundles; its button's click data opens a link.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateCardServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Command bundles from onCardCommandExtra, in arrival order, shared across one test's clicks.
     */
    private final List<Bundle> commands = new ArrayList<>();
    /**
     * Set by onCreated; create's polling loop waits until it is non-null.
     */
    private CardInfo created;

    @Test
    public void aTwoByTwoTemplateShowsItsTextsAndItsButtonOpensTheLink() {
        View card = create("https://tickets.example.com/order/7", "com.example.tickets");
        List<String> texts = new ArrayList<>();
        // all skips views that are not VISIBLE, so only shown texts are gathered, in depth-first
        // order: title, the first and second info contents, then the button.
        for (TextView text : all(card, TextView.class, new ArrayList<>())) {
            texts.add(text.getText().toString());
        }
        assertEquals(List.of("Parcel", "Arrives today", "Locker 12", "Pick up"), texts);

        // The func area list has a single item, so the first capsule button found is the only one.
        all(card, CapsuleButtonWidget.class, new ArrayList<>()).get(0).performClick();
        // The button's click bundle holds a deeplink url, a package name and newTask, so the click
        // is expected to start an activity whose intent carries that url as data and that package.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://tickets.example.com/order/7", opened.getDataString());
        assertEquals("com.example.tickets", opened.getPackage());
        // The same click also reports a command whose bundle carries the card id passed to
        // TemplateCardParams.
        assertEquals("parcel-1", commands.get(0).getString("cardId"));
    }

    @Test
    public void aLinkToOneOfTheAppsOwnHiddenScreensIsNotOpened() {
        // A link in a custom scheme with no package name, which the class comment treats as
        // leading to the app's own hidden screens.
        View card = create("mirafen://cardlist", null);
        all(card, CapsuleButtonWidget.class, new ArrayList<>()).get(0).performClick();
        // No activity starts, yet the single recorded command shows the click still reported to
        // the callback.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, commands.size());
    }

    @Test
    public void aButtonWithoutANightTextShowsItsTextAgainByDay() {
        View card = create("https://tickets.example.com/order/7", "com.example.tickets");
        // Night mode goes on, then off. Each state change follows the write of
        // vivo_nightmode_used, so it comes after the setting is 1 and then after it is 0.
        for (int mode : new int[] {1, 0}) {
            Settings.System.putInt(app.getContentResolver(), "vivo_nightmode_used", mode);
            // Uses the card's own type and the stored CardInfo, with 1 and a null bundle.
            VivoCardManager.getInstance(app).stateChange(created.getCardType(), 1, null, created);
        }
        // After the return to day the button shows Pick up again, though the data gives it no
        // night text.
        assertEquals(List.of("Parcel", "Arrives today", "Locker 12", "Pick up"), texts(card));
    }

    private View create(String link, String pkg) {
        VivoCardManager manager = VivoCardManager.getInstance(app);
        manager.registerService(new CardConfigBuilder().addServiceConfig(
                new TemplateCardConfig(app, (url, cornerType, cornerVal, drawable, bitmap, view) -> { })));
        // The click bundle is nested under the button's clickData key, so it travels with the
        // single func area item.
        Bundle click = new Bundle();
        click.putInt("lv.service.card.clickData.type", 2);
        click.putString("lv.service.card.clickData.deeplink.url", link);
        click.putString("lv.service.card.clickData.deeplink.pkgName", pkg);
        click.putBoolean("lv.service.card.clickData.deeplink.newTask", true);
        Bundle button = bundle("lv.service.card.capsuleBtnWidget.data.content", "Pick up");
        button.putBundle("lv.service.card.clickData", click);
        // The info area's base layout data holds a first and a second content; the layout half
        // uses matching keys with layout in place of data.
        Bundle info = new Bundle();
        info.putBundle("lv.service.card.infoarea.main.baselayout.data.firstContent", text("Arrives today"));
        info.putBundle("lv.service.card.infoarea.main.baselayout.data.secondContent", text("Locker 12"));
        Bundle data = new Bundle();
        data.putBundle("lv.service.card.data.titleArea", text("Parcel"));
        data.putBundle("lv.service.card.data.infoArea", info);
        data.putBundle("lv.service.card.data.funcArea", list("lv.service.card.funcarea.data.list", button));

        // The layout half mirrors the data: info area type 1 with a base layout of type 2 holding
        // two text layouts, and a func area of type 1 whose list holds one capsule button layout.
        Bundle infoLayout = new Bundle();
        infoLayout.putInt("lv.service.card.layout.infoarea.type", 1);
        infoLayout.putInt("lv.service.card.infoarea.main.baselayout.layout.type", 2);
        infoLayout.putBundle("lv.service.card.infoarea.main.baselayout.layout.firstContent", textLayout());
        infoLayout.putBundle("lv.service.card.infoarea.main.baselayout.layout.secondContent", textLayout());
        Bundle funcLayout = list("lv.service.card.funcarea.layout.list", int1("lv.service.card.capsuleBtnWidget.layout.type"));
        funcLayout.putInt("lv.service.card.funcarea.layout.type", 1);
        Bundle layout = new Bundle();
        layout.putBundle("lv.service.card.layout.titleArea", textLayout());
        layout.putBundle("lv.service.card.layout.infoArea", infoLayout);
        layout.putBundle("lv.service.card.layout.funcArea", funcLayout);

        // Top-level bundle: type 2 (the class comment's 2*2) and version 1, wrapping the layout
        // and data halves.
        Bundle card = new Bundle();
        card.putInt("lv.service.card.type", 2);
        card.putInt("lv.service.card.version", 1);
        card.putBundle("lv.service.card.layout", layout);
        card.putBundle("lv.service.card.data", data);
        manager.createCard(new TemplateCardParams(app, "parcel-1", card), new ICardCallback() {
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
                // Any other command number throws from inside the callback.
                assertEquals(1001, cmd);
                commands.add(data);
            }
        });
        // Polls for up to 30 seconds: each round runs pending main-looper work and yields to other
        // threads, and the loop stops once onCreated has set created. If it never does,
        // created.getView() throws a NullPointerException.
        for (long end = System.currentTimeMillis() + 30_000; created == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return created.getView();
    }

    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * A text widget data bundle holding only its content.
     */
    private static Bundle text(String content) {
        return bundle("lv.service.card.textWidget.data.content", content);
    }

    /**
     * A text widget layout bundle with layout type 1.
     */
    private static Bundle textLayout() {
        return int1("lv.service.card.textWidget.layout.type");
    }

    /**
     * Puts 1 under the given key; used for the widget layout type entries.
     */
    private static Bundle int1(String key) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, 1);
        return bundle;
    }

    /**
     * Wraps one bundle in a single-item parcelable list under the given key, the shape the func
     * area list keys take here.
     */
    private static Bundle list(String key, Bundle item) {
        Bundle bundle = new Bundle();
        ArrayList<Bundle> items = new ArrayList<>();
        items.add(item);
        bundle.putParcelableArrayList(key, items);
        return bundle;
    }

    private static List<String> texts(View card) {
        List<String> texts = new ArrayList<>();
        for (TextView text : all(card, TextView.class, new ArrayList<>())) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /**
     * Depth-first search that returns into unchanged at any view that is not VISIBLE, so a hidden
     * parent excludes its whole subtree. A match is added before its children are searched.
     */
    private static <T extends View> List<T> all(View view, Class<T> type, List<T> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), type, into);
        }
        return into;
    }
}
