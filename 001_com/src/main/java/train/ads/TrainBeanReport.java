/*
 * Card parameters for one train bean. The bean's recognize id and data report are copied, the
 * current time becomes the update time, and TrainTicketHelper supplies the remove time. The bean
 * must be non-null.
 */
package train.ads;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

import java.util.HashMap;

import app.trainticket.TrainTicketHelper;
import card.CardParams;

public class TrainBeanReport extends CardParams {
    private CrgecentTrainBean bean;

    private HashMap<String,String> reportData = new HashMap<>();
    public TrainBeanReport(CrgecentTrainBean bean){
        this.bean = bean;
        super.setRecognizeId(bean.recognizeId);
        super.setUpdateTime(System.currentTimeMillis());
        super.setRemoveTime(TrainTicketHelper.getTrainCardRemoveTime(bean));
        super.setDataReport(this.bean.dataReport);
    }


}
