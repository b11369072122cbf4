/*
 * Fills a row of two or three usage cards from a list of secure-info entries. bindViews stores all
 * views first; setCardWeights and bindData then adjust ConstraintLayout horizontal weights, texts,
 * margins and click listeners on them. With more than two entries the third card shows a usage
 * time. That time is either computed on an io thread by AppUsageTimeTracker and shown on the main
 * thread through updateUsageTime, or taken from the third entry's summary. The first two summaries
 * are split into number and unit text. selectedInfo is shared by all click listeners and holds the
 * entry clicked last.
 */
package app.card.secure;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vivo.mirafen.aidl.IqooSecureInfo;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.utils.common.FastClickUtils;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;
import app.usage.AppUsageTimeTracker;
import app.usage.TimeManagerUtils;
import ostype.OsTypeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SecureUsageCardsBinder {
    private RelativeLayout firstCard;
    private TextView firstName;
    private TextView firstNumber;
    private TextView firstUnit;
    private RelativeLayout secondCard;
    private TextView secondName;
    private TextView secondNumber;
    private TextView secondUnit;
    private RelativeLayout thirdCard;
    private TextView thirdName;
    private TextView timeView;
    private TextView timeMeasureView;
    private IqooSecureInfo selectedInfo;

    /**
     * Gives the formatted time to both the visible view and a hidden measuring view, and measures
     * its pixel width with the measuring view's paint. A posted check then picks 13sp when the
     * text is wider than the measuring view and 15sp otherwise. It touches views, so it is only
     * called on the main thread.
     */
    private void updateUsageTime(long usageTime) {
        String timeStr = OsTypeUtils.formatUsageTime(usageTime, AppContextProvider.getContext());
        Paint paint = timeMeasureView.getPaint();
        timeMeasureView.setText(timeStr);
        float textWidth = paint.measureText(timeStr);
        timeView.setText(timeStr);
        // shrink the text when it does not fit into the measuring view
        timeView.post(new Runnable() {
            @Override
            public void run() {
                if (textWidth > timeMeasureView.getWidth()) {
                    timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                } else {
                    timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }
            }
        });
    }

    /**
     * dynamicWidget wins over twoRowLayout. The weights come out as 1.0/1.22/1.29 for
     * dynamicWidget, 1.0/1.16/1.0 for twoRowLayout, and 1.25/1.37/1.0 otherwise. The null checks
     * make this a no-op before bindViews. bindData also writes the second card's weight (1.2 or
     * 1.0), so whichever of the two runs last decides it.
     */
    public void setCardWeights(boolean dynamicWidget, boolean twoRowLayout) {
        float firstWeight = 1.0f;
        float secondWeight = 1.0f;
        float thirdWeight = 1.0f;
        if (dynamicWidget) {
            secondWeight = 1.22f;
            thirdWeight = 1.29f;
        } else if (twoRowLayout) {
            secondWeight = 1.16f;
            thirdWeight = 1.0f;
        } else {
            firstWeight = 1.25f;
            secondWeight = 1.37f;
            thirdWeight = 1.0f;
        }
        if (firstCard != null) {
            ((ConstraintLayout.LayoutParams) firstCard.getLayoutParams()).horizontalWeight = firstWeight;
        }
        if (secondCard != null) {
            ((ConstraintLayout.LayoutParams) secondCard.getLayoutParams()).horizontalWeight = secondWeight;
        }
        if (thirdCard != null) {
            ((ConstraintLayout.LayoutParams) thirdCard.getLayoutParams()).horizontalWeight = thirdWeight;
        }
    }

    /**
     * infoList needs at least two entries, since indexes 0 and 1 are always read. Entries after
     * the third are ignored. bindViews must have run first.
     */
    public void bindData(List<IqooSecureInfo> infoList, String sourceId, String moduleId, String cardIdValue, String nameValue, int actionPos) {
        AppUtils2.getAppVersionCode(BaseModuleApplication.getApplication(), "com.cymerio.secure");
        // Three or more entries show the third card; exactly two hide it in the else branch.
        if (infoList.size() > 2) {
            thirdCard.setVisibility(View.VISIBLE);
            // A non-empty app label for this package takes priority over the third entry's title.
            String localName = BaseUtils.getAppLabel(AppContextProvider.getContext(), "com.vivo.familycare.local");
            if (!TextUtils.isEmpty(localName)) {
                thirdName.setText(localName);
            } else {
                thirdName.setText(infoList.get(2).getTitle());
            }
            // When the package is installed, the time comes from AppUsageTimeTracker on
            // Schedulers.io. It is observed on the main thread so that updateUsageTime can change
            // views.
            if (TimeManagerUtils.isPackageInstalled(AppContextProvider.getContext(), "com.vivo.familycare.local")) {
                Observable
                        .create(new ObservableOnSubscribe<Long>() {
                            @Override
                            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Long> emitter) {
                                AppUsageTimeTracker appUsageTimeTracker = new AppUsageTimeTracker(AppContextProvider.getContext(), 1);
                                long usageTime = appUsageTimeTracker.getTotalUsedTime();
                                emitter.onNext(usageTime);
                                emitter.onComplete();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@io.reactivex.annotations.NonNull Long usageTime) {
                                updateUsageTime(usageTime);
                            }

                            @Override
                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                // On failure the card shows a formatted zero usage rather than
                                // keeping stale text.
                                AppLog.logThrowable("UsageDataManager", "onError: = ", e);
                                updateUsageTime(0);
                            }

                            @Override
                            public void onComplete() {
                                AppLog.debug("UsageDataManager", "onComplete: ");
                            }
                        });
            } else {
                AppLog.debug("UsageDataManager", "setData: use secure data ");
                // This path sets the summary text directly and skips the text-size adjustment that
                // updateUsageTime performs.
                timeView.setText(infoList.get(2).getSummary());
            }
            // The third entry is read from infoList at click time, so the listener keeps a
            // reference to the list passed in.
            thirdCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.INSTANCE.isRapidClick()) {
                        return;
                    }
                    selectedInfo = infoList.get(2);
                    OsTypeUtils.reportSecureInfo(selectedInfo);
                    DataReportHelper2.getInstance().reportCardClick(11, sourceId, moduleId, cardIdValue, nameValue, actionPos, selectedInfo.getTitle());
                }
            });
            ((RelativeLayout.LayoutParams) firstName.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((ConstraintLayout.LayoutParams) secondCard.getLayoutParams()).horizontalWeight = 1.2f;
            // In the three-card layout, the second card's name drops its right alignment and is
            // aligned to the parent start with a start margin from the dimension resource.
            RelativeLayout.LayoutParams nameLayoutParams = (RelativeLayout.LayoutParams) secondName.getLayoutParams();
            nameLayoutParams.setMargins(AppContextProvider.getContext().getResources().getDimensionPixelSize(R.dimen.iqoo_secure_usage_margint_left), 0, 0, 0);
            nameLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            nameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            nameLayoutParams.setMarginStart(AppContextProvider.getContext().getResources().getDimensionPixelSize(R.dimen.iqoo_secure_usage_margint_left));
            nameLayoutParams.setMarginEnd(0);
        } else {
            // With two entries the third card is gone, the second card gets weight 1.0, and its
            // name gets the same start margin and zero end margin without any change to its
            // alignment rules.
            thirdCard.setVisibility(View.GONE);
            ((ConstraintLayout.LayoutParams) secondCard.getLayoutParams()).horizontalWeight = 1.0f;
            ViewGroup.MarginLayoutParams nameLayoutParams = (RelativeLayout.LayoutParams) secondName.getLayoutParams();
            nameLayoutParams.setMarginStart(AppContextProvider.getContext().getResources().getDimensionPixelSize(R.dimen.iqoo_secure_usage_margint_left));
            nameLayoutParams.setMarginEnd(0);
        }
        // The first and second listeners are replaced on every bindData, and each click overwrites
        // selectedInfo.
        firstCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.INSTANCE.isRapidClick()) {
                    return;
                }
                selectedInfo = infoList.get(0);
                OsTypeUtils.reportSecureInfo(selectedInfo);
                DataReportHelper2.getInstance().reportCardClick(11, sourceId, moduleId, cardIdValue, nameValue, actionPos, selectedInfo.getTitle());
            }
        });
        secondCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.INSTANCE.isRapidClick()) {
                    return;
                }
                selectedInfo = infoList.get(1);
                OsTypeUtils.reportSecureInfo(selectedInfo);
                DataReportHelper2.getInstance().reportCardClick(11, sourceId, moduleId, cardIdValue, nameValue, actionPos, selectedInfo.getTitle());
            }
        });

        String firstNameStr = infoList.get(0).getTitle();
        String firstNum = infoList.get(0).getSummary();
        String secondNameStr = infoList.get(1).getTitle();
        String secondNum = infoList.get(1).getSummary();
        String firstNumStr = "";
        String firstUnitStr = "";
        // The second summary defaults to being shown whole with an empty unit, which is what a
        // non-month card keeps.
        String secondNumStr = secondNum;
        String secondUnitStr = "";
        // a digit before the last char means a one-char unit, otherwise the unit has two chars
        try {
            // A summary needs at least two characters. For "3G" the next-to-last char '3' parses,
            // giving number "3" and unit "G". For "512MB", 'M' throws, and the catch gives number
            // "512" and unit "MB". A summary shorter than two characters makes the catch branch
            // throw too, and nothing catches it here.
            Integer.parseInt(firstNum.substring(firstNum.length() - 2, firstNum.length() - 1));
            firstNumStr = firstNum.substring(0, firstNum.length() - 1);
            firstUnitStr = firstNum.substring(firstNum.length() - 1, firstNum.length());
        } catch (Exception ex) {
            firstNumStr = firstNum.substring(0, firstNum.length() - 2);
            firstUnitStr = firstNum.substring(firstNum.length() - 2, firstNum.length());
        }

        // The second card is only checked against the month-usage title in Chinese; in any other
        // language its summary is always split.
        boolean bIsMonthCard = true;
        if (BaseUtils.isChineseLanguage(AppContextProvider.getContext())) {
            if (!TextUtils.equals(AppContextProvider.getContext().getString(R.string.secure_card_month_usage_title), infoList.get(1).getTitle())) {
                bIsMonthCard = false;
            }
        }
        if (bIsMonthCard) {
            try {
                Integer.parseInt(secondNum.substring(secondNum.length() - 2, secondNum.length() - 1));
                secondNumStr = secondNum.substring(0, secondNum.length() - 1);
                secondUnitStr = secondNum.substring(secondNum.length() - 1, secondNum.length());
            } catch (Exception ex) {
                secondNumStr = secondNum.substring(0, secondNum.length() - 2);
                secondUnitStr = secondNum.substring(secondNum.length() - 2, secondNum.length());
            }
        }
        // Texts are set last, after every listener and layout change above.
        firstName.setText(firstNameStr);
        firstNumber.setText(firstNumStr);
        firstUnit.setText(firstUnitStr);
        secondName.setText(secondNameStr);
        secondNumber.setText(secondNumStr);
        secondUnit.setText(secondUnitStr);
    }

    /**
     * Has to be called before bindData. setCardWeights also only has an effect after this call.
     */
    public void bindViews(RelativeLayout firstCard,
                          TextView firstName,
                          TextView firstNumber,
                          TextView firstUnit,
                          RelativeLayout secondCard,
                          TextView secondName,
                          TextView secondNumber,
                          TextView secondUnit,
                          RelativeLayout thirdCard,
                          TextView thirdName,
                          TextView timeView,
                          TextView timeMeasureView) {
        this.firstCard = firstCard;
        this.firstName = firstName;
        this.firstNumber = firstNumber;
        this.firstUnit = firstUnit;
        this.secondCard = secondCard;
        this.secondName = secondName;
        this.secondNumber = secondNumber;
        this.secondUnit = secondUnit;
        this.thirdCard = thirdCard;
        this.thirdName = thirdName;
        this.timeView = timeView;
        this.timeMeasureView = timeMeasureView;
    }
}
