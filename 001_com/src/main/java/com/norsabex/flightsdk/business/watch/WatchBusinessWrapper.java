/*
 * Builds the view map for the watch business type. generateView copies a flight bean into a
 * WatchBean and serializes it to JSON with Gson. It then passes the bytes through mCipher.encrypt
 * and attaches the result as the tag of one plain View. The View is wrapped in a NorsabexUiView
 * and stored under KEY_NORSABEX_DUMMY_VIEW. mCipher is created once per wrapper in the constructor
 * and reused for every call.
 */
package com.norsabex.flightsdk.business.watch;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.google.gson.GsonBuilder;
import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatchBusinessWrapper extends DefaultBusinessWrapper {
    public static final String KEY_NORSABEX_DUMMY_VIEW = "KEY_NORSABEX_DUMMY_VIEW";
    public static final boolean DEBUG = true;
    private static final String TAG = "WatchBusinessWrapper";

    @Keep
    public static class WatchBean {
        public String cardId;
        public String notificationType;
        public String flightNo;
        public String deptAirportName;
        public String deptTerminal;
        public String checkinCounter;
        public String carousel;
        public String boardingGate;
        public String flightStatus;
        public String seatNum;
        public String destAirportName;
        public String destTerminal;
        public String airlineName;
        public String deptTime;
        public String deptDate;
        public String destTime;
        public String destDate;
        public String etd;
        public String eta;
        public String estDepDate;
        public String estArrDate;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("WatchBean{");
            sb.append("cardId='").append(cardId).append('\'');
            sb.append(", notificationType='").append(notificationType).append('\'');
            sb.append(", flightNo='").append(flightNo).append('\'');
            sb.append(", deptAirportName='").append(deptAirportName).append('\'');
            sb.append(", deptTerminal='").append(deptTerminal).append('\'');
            sb.append(", checkinCounter='").append(checkinCounter).append('\'');
            sb.append(", carousel='").append(carousel).append('\'');
            sb.append(", boardingGate='").append(boardingGate).append('\'');
            sb.append(", flightStatus='").append(flightStatus).append('\'');
            sb.append(", seatNum='").append(seatNum).append('\'');
            sb.append(", destAirportName='").append(destAirportName).append('\'');
            sb.append(", destTerminal='").append(destTerminal).append('\'');
            sb.append(", airlineName='").append(airlineName).append('\'');
            sb.append(", deptTime='").append(deptTime).append('\'');
            sb.append(", deptDate='").append(deptDate).append('\'');
            sb.append(", destTime='").append(destTime).append('\'');
            sb.append(", destDate='").append(destDate).append('\'');
            sb.append(", etd='").append(etd).append('\'');
            sb.append(", eta='").append(eta).append('\'');
            sb.append(", estDepDate='").append(estDepDate).append('\'');
            sb.append(", estArrDate='").append(estArrDate).append('\'');
            sb.append('}');
            return sb.toString();
        }

        /**
         * Copies each getter into the field of the same meaning and never reads beyond the
         * getters. The argument must be non-null; generateView checks this before calling.
         */
        static WatchBean from(NorsabexFlightBean norsabexFlightBean) {
            WatchBean bean = new WatchBean();
            bean.cardId = norsabexFlightBean.getCardId();
            bean.notificationType = norsabexFlightBean.getNotificationType();
            bean.flightNo = norsabexFlightBean.getFlightNo();
            bean.deptAirportName = norsabexFlightBean.getDeptAirportName();
            bean.destAirportName = norsabexFlightBean.getDestAirportName();
            bean.deptTerminal = norsabexFlightBean.getDeptTerminal();
            bean.destTerminal = norsabexFlightBean.getDestTerminal();
            bean.boardingGate = norsabexFlightBean.getBoardingGate();
            bean.flightStatus = norsabexFlightBean.getFlightStatus();
            bean.seatNum = norsabexFlightBean.getSeatNum();
            bean.airlineName = norsabexFlightBean.getAirlineName();
            bean.checkinCounter = norsabexFlightBean.getCheckinCounter();
            bean.carousel = norsabexFlightBean.getCarousel();
            bean.deptTime = norsabexFlightBean.getDeptTime();
            bean.deptDate = norsabexFlightBean.getDeptDate();
            bean.etd = norsabexFlightBean.getEtd();
            bean.estDepDate = norsabexFlightBean.getEstDepDate();
            bean.destTime = norsabexFlightBean.getDestTime();
            bean.destDate = norsabexFlightBean.getDestDate();
            bean.eta = norsabexFlightBean.getEta();
            bean.estArrDate = norsabexFlightBean.getEstArrDate();
            return bean;
        }
    }

    /**
     * Built in the constructor and shared by every crypt call on this instance.
     */
    private final Cipher mCipher;

    public WatchBusinessWrapper(BusinessType businessType, IModuleCallback moduleCallback, Context context, IDevAbility devAbility) {
        super(businessType, moduleCallback, context ,devAbility);
        LogTool.d(TAG, "init");
        // The hex literal holds 32 hex digits, so Util.toByteArray returns a 16-byte array for the
        // Cipher constructor.
        mCipher = new Cipher(Util.toByteArray("0x00000000 00000000 00000000 00000000"));
    }

    private byte[] crypt(NorsabexFlightBean norsabexFlightBean) {
        WatchBean watchBean = WatchBean.from(norsabexFlightBean);
        return mCipher.encrypt(new GsonBuilder().disableHtmlEscaping().create().toJson(watchBean).getBytes());
    }

    @Override
    public Map<String, NorsabexUiView> generateView(NorsabexFlightBean norsabexFlightBean) {
        // A null bean gives an empty map and a warning instead of an exception.
        if(norsabexFlightBean == null) {
            LogTool.w(TAG, "NorsabexFlightBean is null");
            return new HashMap<>();
        }
        Map<String, NorsabexUiView> views = new HashMap<>();
        // put is the last step in the block, so any exception from crypt or View creation leaves
        // the map empty. The error is logged and the empty map is returned.
        try {
            View view = new View(mContext);
            // The View only carries the encrypted JSON bytes in its tag.
            view.setTag(crypt(norsabexFlightBean));

            NorsabexUiView norsabexUiView = new NorsabexUiView();
            List<View> viewList = new ArrayList<>();
            viewList.add(view);
            norsabexUiView.setViews(viewList);

            // Callers find the single entry under this public key.
            views.put(KEY_NORSABEX_DUMMY_VIEW, norsabexUiView);
        } catch (Exception e) {
            LogTool.e(TAG, "generateView Error" + e.getMessage());
        }
        return views;
    }
}
