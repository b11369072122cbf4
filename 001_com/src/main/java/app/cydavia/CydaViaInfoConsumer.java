package app.cydavia;

import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.setting.QSSettingActivity;

import java.util.function.Consumer;

/**
 * Adapts appendInfo to a Consumer, for example for forEach over CydaViaInfo
 * items. Each accepted item is appended into the six shared builders.
 */
public final class CydaViaInfoConsumer implements Consumer {

    public final StringBuilder builder1, builder2, builder3, builder4, builder5, builder6;

    public CydaViaInfoConsumer(StringBuilder builder1, StringBuilder builder2, StringBuilder builder3, StringBuilder builder4, StringBuilder builder5, StringBuilder builder6) {
        this.builder1 = builder1;
        this.builder2 = builder2;
        this.builder3 = builder3;
        this.builder4 = builder4;
        this.builder5 = builder5;
        this.builder6 = builder6;
    }

    @Override
    public final void accept (Object obj) {
        // The unchecked cast throws ClassCastException if this consumer is given anything other
        // than a CydaViaInfo.
        QSSettingActivity.appendInfo(builder1, builder2, builder3, builder4, builder5, builder6, (CydaViaInfo) obj);
    }
}
