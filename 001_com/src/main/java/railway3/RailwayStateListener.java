/*
 * Declares the callbacks a railway host receives: enabled state, lists of card maps, service
 * connect and disconnect, exceptions with an int code, auth state, a dead connection, data
 * reports, and request start and refresh.
 */
package railway3;

import com.vivo.railwaysdk.business.data.DataReportBean;

import card.data.CardInfo2;

import java.util.List;
import java.util.Map;

public interface RailwayStateListener {
    void callbackEnableState(boolean isEnable);

    void callbackViews(List<Map<String, CardInfo2>> cardViews);

    void callbackServiceConnected();

    void callbackServiceDisconnect();

    void callbackException(int isConnect, Exception e);

    void callbackAuthState(boolean authed);

    void callbackConnectDie();

    void reportData(DataReportBean reportBean);

    void onRequestStarted();

    void onRefreshRequested();
}
