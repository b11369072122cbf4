/*
 * Shows a movie-ticket card. After inflation it binds its child views; init then fills them from a
 * FilmCardInfo, and refreshCard updates them, writing a view only when its text differs. Both
 * paths format the start date and hour. They join the fields of every ticket into space-separated
 * seat, verification-code and order-number strings, hide any row whose joined string is blank, and
 * pass the cinema name and seats to setRoomAndSeat. The stored info and the formatted start
 * strings are reused by getCardPrivateData, whose result onClick sends with its click report after
 * opening a deep link.
 */
package com.vivo.hiboard.card.recommandcard.filmcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.card.recommandcard.model.bean.FilmCardInfo;
import app.card.exposure.CardReporter;
import com.vivo.hiboard.log.HiLogger.Logger;
import com.vivo.hiboard.typography.FontUtils;
import com.vivo.hiboard.typography.TextPaintUtils;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;

import org.json.JSONObject;

public class FilmCard extends BaseRecommandCard implements View.OnClickListener {
    private static final String TAG = "jovicard_"+FilmCard.class.getSimpleName();
    private Context mContext;
    private ClickableRelatvieLayoutAlpha mContentLayout;
    /**
     * Last info passed to init or refreshCard. It is null until then, so onClick uses a link
     * without a card id and getCardPrivateData returns an empty string.
     */
    private FilmCardInfo mFilmCardInfo;
    private TextView mAddress;
    private TextView mCode;
    private TextView mName;
    private TextView mSeat;
    private TextView mOrder;
    private TextView mTimeHour;
    private TextView mTimeData;
    /**
     * Formatted date and hour from the latest bind, kept so getCardPrivateData can report what the
     * card shows; after reformatting, mStartTimeHour holds the spaced form.
     */
    private String mStartTime;
    private String mStartTimeHour;
    private LinearLayout mRlCode;
    private LinearLayout mRlOrder;
    public FilmCard(Context context) {
        this(context, null);
    }

    public FilmCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilmCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor delegates here with null attributes and zero styles; the context
     * is kept for date formatting and for the deep-link jump.
     */
    public FilmCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        // Views are looked up here, so init, refreshCard, resetCard and setRoomAndSeat must not
        // run before inflation finishes, since they use these fields without null checks.
        super.onFinishInflate();
        mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_film);
        mHeaderTitle.setText(R.string.jovi_film_card_title);
        mContentLayout = (ClickableRelatvieLayoutAlpha) findViewById(R.id.content_layout);
        mName = findViewById(R.id.film_name);
        mTimeData = findViewById(R.id.film_time_date);
        mTimeHour = findViewById(R.id.film_time_hour);
        mAddress = findViewById(R.id.film_address);
        mCode = findViewById(R.id.film_verycode);
        mOrder = findViewById(R.id.film_ordercode);
        mSeat = findViewById(R.id.film_seat);
        mRlCode = findViewById(R.id.rl_film_code);
        mRlOrder = findViewById(R.id.rl_film_order);

        // Both the content area and the card itself use onClick, so a tap anywhere on the card
        // opens the same link and sends the same report.
        mContentLayout.setOnClickListener(this);
        setOnClickListener(this);

        mTimeHour.setTypeface(FontUtils.fontHolder.getTypeface());
        FontUtils.fontHolder.apply(mTimeData, 75);

        TextPaintUtils.adjustPaint(mAddress.getPaint(), 70);
        TextPaintUtils.adjustPaint(mSeat.getPaint(), 70);
    }

    @Override
    public void init(RecommandCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        if (cardInfo instanceof FilmCardInfo) {
            mFilmCardInfo = (FilmCardInfo) cardInfo;
            Logger.log("jovicard_FilmCard", "refreshExpressCardInfo: tempInfo = ");
            mName.setText(mFilmCardInfo.getMovieName());
            mStartTime = TimeUtils.formatDate(mContext, mFilmCardInfo.getStartTime(), "Asia/Shanghai");
            mStartTimeHour = TimeUtils.formatHour(mFilmCardInfo.getStartTime());
            mTimeData.setText(mStartTime);
            // If the hour string is, for example, "19:30", splitting on the colon gives "19" and
            // "30", and the shown text becomes "19  :  30". A value with seconds such as
            // "19:30:05" keeps only hour and minute, and a value without a colon is left as it is.
            if (!TextUtils.isEmpty(mStartTimeHour)){
                String[] split;
                try {
                    split = mStartTimeHour.split(":");
                    if (split.length >= 2){
                        mStartTimeHour = split[0] + "  :  " + split[1];
                    }
                } catch (Exception e){
                    Logger.log("jovicard_FilmCard","init:  e = "+e);
                }
            }
            mTimeHour.setText(mStartTimeHour);
            // A null ticket list hides the code and order rows and shows the cinema name without
            // seats before returning, as refreshCard does.
            if (mFilmCardInfo.getTicket() == null){
                mRlCode.setVisibility(GONE);
                mRlOrder.setVisibility(GONE);
                setRoomAndSeat(mFilmCardInfo.getCinemaName(), "");
                return;
            }

            StringBuilder seatBuilder = new StringBuilder();
            StringBuilder codeBuilder = new StringBuilder();
            StringBuilder orderBuilder = new StringBuilder();

            // The first ticket adds its values with no separator and each later one with a leading
            // space; empty values and a seat of "--" are skipped. Seats "A1", "--", "B2" give "A1
            // B2". An empty first code followed by "123" gives " 123", which is why the emptiness
            // checks below trim.
            for (int i = 0; mFilmCardInfo.getTicket()!=null && i < mFilmCardInfo.getTicket().size(); i++) {
                FilmCardInfo.Ticket ticket = mFilmCardInfo.getTicket().get(i);
                if (i == 0){
                    if (!TextUtils.isEmpty(ticket.seats) && !TextUtils.equals("--",ticket.seats)){
                        seatBuilder.append(ticket.seats);
                    }
                    if (!TextUtils.isEmpty(ticket.verificationCode)){
                        codeBuilder.append(ticket.verificationCode);
                    }
                    if (!TextUtils.isEmpty(ticket.orderNumber)){
                        orderBuilder.append(ticket.orderNumber);
                    }
                }else{
                    if (!TextUtils.isEmpty(ticket.seats) && !TextUtils.equals("--",ticket.seats)){
                        seatBuilder.append(" "+ticket.seats);
                    }
                    if (!TextUtils.isEmpty(ticket.verificationCode)){
                        codeBuilder.append(" "+ticket.verificationCode);
                    }
                    if (!TextUtils.isEmpty(ticket.orderNumber)){
                        orderBuilder.append(" "+ticket.orderNumber);
                    }
                }
            }
            // The row is hidden when no ticket had a code; otherwise the untrimmed joined text is
            // shown, leading space included.
            if (TextUtils.isEmpty(codeBuilder.toString().trim())) {
                mRlCode.setVisibility(GONE);
            } else {
                mRlCode.setVisibility(VISIBLE);
                mCode.setText(codeBuilder.toString());
            }
            if (TextUtils.isEmpty(orderBuilder.toString().trim())) {
                mRlOrder.setVisibility(GONE);
            } else {
                mRlOrder.setVisibility(VISIBLE);
                mOrder.setText(orderBuilder.toString());
            }

            setRoomAndSeat(mFilmCardInfo.getCinemaName(), seatBuilder.toString());
        }
    }

    @Override
    public void refreshCard(RecommandCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        if (cardInfo instanceof FilmCardInfo) {
            mFilmCardInfo = (FilmCardInfo) cardInfo;
            Logger.log("jovicard_FilmCard", "refreshExpressCardInfo: tempInfo = ");
            // Each setText in this method is skipped when the view already shows the same text, so
            // repeated refreshes with unchanged data leave those views untouched.
            if (!TextUtils.equals(mFilmCardInfo.getMovieName(),mName.getText())){
                mName.setText(mFilmCardInfo.getMovieName());
            }
            mStartTime = TimeUtils.formatDate(mContext, mFilmCardInfo.getStartTime(), "Asia/Shanghai");
            mStartTimeHour = TimeUtils.formatHour(mFilmCardInfo.getStartTime());
            if (!TextUtils.equals(mStartTime,mTimeData.getText())){
                mTimeData.setText(mStartTime);
            }
            if (!TextUtils.isEmpty(mStartTimeHour)){
                String[] split;
                try {
                    split = mStartTimeHour.split(":");
                    if (split.length >= 2){
                        // Here the colon gets one space on each side, so "19:30" becomes "19 :
                        // 30", unlike the two spaces init uses. After an init the comparison below
                        // therefore differs and the hour text is rewritten once.
                        mStartTimeHour = split[0] + " : " + split[1];
                    }
                } catch (Exception e){
                    Logger.log("jovicard_FilmCard","refreshCard: e "+e);
                }
            }
            if (!TextUtils.equals(mStartTimeHour,mTimeHour.getText())){
                mTimeHour.setText(mStartTimeHour);
            }

            StringBuilder seatBuilder = new StringBuilder();
            StringBuilder codeBuilder = new StringBuilder();
            StringBuilder orderBuilder = new StringBuilder();

            // Unlike init, a null ticket list does not return early. The loop is skipped and the
            // builders stay empty, so both rows are hidden and setRoomAndSeat gets an empty seat
            // string, giving the same result as init.
            for (int i = 0; mFilmCardInfo.getTicket()!=null && i < mFilmCardInfo.getTicket().size(); i++) {
                FilmCardInfo.Ticket ticket = mFilmCardInfo.getTicket().get(i);
                if (i == 0){
                    if (!TextUtils.isEmpty(ticket.seats) && !TextUtils.equals("--",ticket.seats)){
                        seatBuilder.append(ticket.seats);
                    }
                    if (!TextUtils.isEmpty(ticket.verificationCode)){
                        codeBuilder.append(ticket.verificationCode);
                    }
                    if (!TextUtils.isEmpty(ticket.orderNumber)){
                        orderBuilder.append(ticket.orderNumber);
                    }
                }else{
                    if (!TextUtils.isEmpty(ticket.seats) && !TextUtils.equals("--",ticket.seats)){
                        seatBuilder.append(" " +ticket.seats);
                    }
                    if (!TextUtils.isEmpty(ticket.verificationCode)){
                        codeBuilder.append(" "+ticket.verificationCode);
                    }
                    if (!TextUtils.isEmpty(ticket.orderNumber)){
                        orderBuilder.append(" "+ticket.orderNumber);
                    }
                }
            }
            if (TextUtils.isEmpty(codeBuilder.toString().trim())) {
                mRlCode.setVisibility(GONE);
            } else {
                mRlCode.setVisibility(VISIBLE);
                // The trimmed joined text is compared with the shown text. A joined string with a
                // leading space never matches what was set, so it is written again on every
                // refresh.
                if (!TextUtils.equals(codeBuilder.toString().trim(),mCode.getText())){
                    mCode.setText(codeBuilder.toString());
                }
            }
            if (TextUtils.isEmpty(orderBuilder.toString().trim())) {
                mRlOrder.setVisibility(GONE);
            } else {
                mRlOrder.setVisibility(VISIBLE);
                if (!TextUtils.equals(orderBuilder.toString().trim(),mOrder.getText())){
                    mOrder.setText(orderBuilder.toString());
                }
            }

            setRoomAndSeat(mFilmCardInfo.getCinemaName(), seatBuilder.toString());
        }
    }

    /**
     * Splits the cinema name on single spaces. "Cinema Hall3" with seats "A1 B2" shows "Cinema" in
     * mAddress and "Hall3  A1 B2" in mSeat. Parts after the second are dropped. A name starting
     * with a space gives an empty first part, so the whole trimmed name is shown and nothing is
     * added before the seats.
     */
    private void setRoomAndSeat(String addressName, String seatStr){
        String room = "";
        String seat = "";
        // An empty or null name hides the address line, and the seat line then holds only seatStr.
        if (TextUtils.isEmpty(addressName)){
           mAddress.setVisibility(GONE);
        }else{
           mAddress.setVisibility(VISIBLE);
            String[] strings;
            try {
                // cinema name is "<cinema> <hall>"; the hall part is shown with the seats
                strings = addressName.split(" ");
                if (strings != null && !TextUtils.isEmpty(strings[0])){
                    room = strings[0];
                    mAddress.setText(room.trim());
                    if (strings.length > 1){
                        seat = strings[1];
                    }
                }else{
                    mAddress.setText(addressName.trim());
                }
            }catch (Exception e){
                Logger.log("jovicard_FilmCard","setRoomAndSeat: e = "+e);
            }
        }
        // Two spaces separate the hall part from the ticket seats; with no hall part, seatStr is
        // used alone.
        if (!TextUtils.isEmpty(seat)){
            seat += "  ";
        }
        seat += seatStr;
        // The seat line is hidden when there is neither a hall part nor any ticket seat.
        if (TextUtils.isEmpty(seat.trim())){
            mSeat.setVisibility(GONE);
        }else{
            mSeat.setVisibility(VISIBLE);
            mSeat.setText(seat);
        }

    }

    @Override
    public void resetCard() {
        // Clears the bound texts; row and line visibility stay as the last bind set them until the
        // next init or refreshCard.
        mTimeData.setText("");
        mTimeHour.setText("");
        mAddress.setText("");
        mName.setText("");
        mCode.setText("");
        mSeat.setText("");
    }

    @Override
    public String getCardPrivateData() {
        // Returns a JSON object with the movie name and with the stored date and hour joined by
        // one space, such as "<date> 19  :  30" after an init. Before any bind, or when building
        // the JSON throws, the result is an empty string and the exception is logged.
        if (mFilmCardInfo == null) {
            return "";
        }

        try {
            JSONObject object = new JSONObject();
            object.put("film_name", mFilmCardInfo.getMovieName());
            object.put("start_time", mStartTime+ " " +mStartTimeHour);
            return object.toString();
        } catch (Exception e) {
            Logger.log("jovicard_FilmCard", "initCard: e = " + e);
        }
        return "";
    }

    @Override
    public String getCardStatus() {
        return "";
    }

    @Override
    public String getCardType() {
        return "11";
    }

    @Override
    public String getSchema(){
        return "FILM";
    }

    @Override
    protected boolean isNewCardBg() {
        return false;
    }

    @Override
    public void onClick(View v) {
        Logger.log("jovicard_FilmCard","this card onClick");
        String familyPackageName = "com.vivo.assistant";
        String schema = "FILM";
        String deepLink;
        // With info bound, the link carries the card id and the FILM parameter; without it, a link
        // with neither is used.
        if (mFilmCardInfo == null) {
            deepLink = "assistant://vivo.com/guide?to=schedulemain&from=mirafen";
        } else {
            deepLink = "assistant://vivo.com/guide?to=schedulemain&from=mirafen&id=" + mFilmCardInfo.getCardId()
                    + "&parm=FILM";
        }
        // The jump runs only when the module service is set, but the click report below is sent
        // either way, with an empty list position when no info is bound.
        if (mIMainAppModuleService != null) {
            mIMainAppModuleService.jumpToDeeplink4App(deepLink, familyPackageName, mContext, schema, true);
        }
        CardReporter.getInstance().report(getCardType(), getToken(), getCardStatus(),
                mFilmCardInfo != null ? mFilmCardInfo.getListpos() : "", getCardPrivateData(),
                "1", "2", familyPackageName, getPageStatus());
    }
}
