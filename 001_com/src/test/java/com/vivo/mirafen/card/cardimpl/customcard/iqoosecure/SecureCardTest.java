/*
 * Installs the security app's package and binds its service component to a Messenger that answers
 * every request with one fixed Bundle. It then adds the card to the Board and scrolls until the
 * card is made. The test waits for the card to show that answer, taps its optimize button and
 * checks which activity was started.
 */
package com.vivo.mirafen.card.cardimpl.customcard.iqoosecure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.TextView;

import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService;
import com.vivo.mirafen.widgetcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone-security card: it shows what the security app's service answers, and its button opens the page the answer names. */
@RunWith(RobolectricTestRunner.class)
public class SecureCardTest {

    @Test
    public void showsTheSecurityAppsAnswerAndOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo secure = new PackageInfo();
        secure.packageName = "com.cymerio.secure";
        secure.setLongVersionCode(700000);
        secure.applicationInfo = new ApplicationInfo();
        secure.applicationInfo.packageName = secure.packageName;
        shadowOf(app.getPackageManager()).installPackage(secure);
        // the security app's service answers a request (100) with its items (200)
        Bundle answer = new Bundle();
        // view_count is 5 and each array below has five entries. The assertions read entry 0 for
        // the score and the page, entry 1 for today's title and entry 3 for the storage figure.
        answer.putInt("view_count", 5);
        answer.putStringArray("display_type", new String[] {"4", "1", "2", "3", "7"});
        answer.putStringArray("display_title", new String[] {"Optimize", "Today", "This month", "Storage/GB", "Tips"});
        // The test expects the card to show "95" for the first summary "95/points", and "12.5" for
        // the fourth as it stands.
        answer.putStringArray("display_summary", new String[] {"95/points", "2h", "30h", "12.5", ""});
        answer.putIntArray("display_progress", new int[] {0, 0, 0, 40, 0});
        answer.putIntArray("display_color_type", new int[] {0, 0, 0, 1, 0});
        Intent[] pages = new Intent[5];
        for (int i = 0; i < 5; i++) {
            pages[i] = new Intent("com.cymerio.secure.PAGE_" + i).setPackage(secure.packageName);
        }
        answer.putParcelableArray("click_intent", pages);
        Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message request) {
                Message reply = Message.obtain(null, 200);
                reply.setData(answer);
                try {
                    request.replyTo.send(reply);
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }
        });
        ComponentName name = new ComponentName(secure.packageName, "com.cymerio.secure.service.NegativeScreenService");
        // Binding an intent with this explicit component then returns the Messenger's binder, as
        // if the service were running.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, service.getBinder());
        Board.open();
        CardInfo info = new CardInfo();
        info.setType(11);
        info.setCardStyle(2);
        ((IWidgetCardModuleService) ServiceManager2.getInstance().getService("widgetService"))
                .addStaticCard(info, new Bundle(), 0, null);
        SecureCard card = null;
        // Up to 200 rounds. Each scrolls the feed to its end so the newly added card gets created,
        // calls Board.run(5) and looks for the card.
        for (int i = 0; i < 200 && card == null; i++) {
            Board.scrollToEnd();
            Board.run(5);
            card = Board.find(SecureCard.class);
        }
        assertNotNull(card);
        TextView score = card.findViewById(R.id.secure_score);
        // The reply arrives through the main-looper Handler, so the board must keep running until
        // the score text changes.
        for (int i = 0; i < 200 && !"95".contentEquals(score.getText()); i++) {
            Board.run(5);
        }
        assertEquals("95", score.getText().toString());
        assertEquals("Today", ((TextView) card.findViewById(R.id.today_title)).getText().toString());
        assertEquals("12.5", ((TextView) card.findViewById(R.id.space_info)).getText().toString());
        // Cleared so the next started activity read below is the one this tap starts.
        shadowOf(app).clearNextStartedActivities();
        // the user taps once the scrolled-in cards are made: a card's creation counts in the app's
        // 500 ms rapid-tap window (MiraFenStaticCardParent.createRealStaticCard, FastClickUtils)
        Board.run(40);
        card.findViewById(R.id.optimize_btn).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.cymerio.secure.PAGE_0", started.getAction());
        // The card adds the secureOptimize extra to entry 0's intent before starting it.
        assertTrue(started.getBooleanExtra("secureOptimize", false));
    }
}
