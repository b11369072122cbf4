package card;

import android.view.View;
import android.widget.RemoteViews;

import java.util.List;

/**
 * One railway card as a business wrapper hands it to its host: the ticket it shows (recognizeId,
 * train, departure), when it was built and when it must be removed, and its built views (in-app
 * Views, or RemoteViews for widgets and notifications). Getters return the stored objects without
 * copying.
 */
public class CardParams {
    private String recognizeId;
    private int version;
    private long departureTime;
    private String trainNumber;
    private String departureStation;
    private String departureCity;
    private long updateTime;
    private long removeTime;
    private String dataReport;
    private List<View> views;
    private List<RemoteViews> remoteViewsList;

    public String getRecognizeId() {
        return recognizeId;
    }

    public void setRecognizeId(String recognizeId) {
        this.recognizeId = recognizeId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getDepartureStation() {
        return departureStation;
    }

    public void setDepartureStation(String departureStation) {
        this.departureStation = departureStation;
    }

    public String getDepartureCity() {
        return departureCity;
    }

    public void setDepartureCity(String departureCity) {
        this.departureCity = departureCity;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Wall-clock time after which the card is taken off.
     */
    public long getRemoveTime() {
        return removeTime;
    }

    public void setRemoveTime(long removeTime) {
        this.removeTime = removeTime;
    }

    public String getDataReport() {
        return dataReport;
    }

    public void setDataReport(String dataReport) {
        this.dataReport = dataReport;
    }

    public List<View> getViews() {
        return views;
    }

    public void setViews(List<View> views) {
        this.views = views;
    }

    public List<RemoteViews> getRemoteViewsList() {
        return remoteViewsList;
    }

    public void setRemoteViewsList(List<RemoteViews> remoteViewsList) {
        this.remoteViewsList = remoteViewsList;
    }
}
