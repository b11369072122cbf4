package creative;

/**
 * The creative (landing activity) of an ad whose detail dialog a page shows: the ad's id and the
 * link the dialog opens.
 */
public class CreativeActivityHelper {
    public String adId;
    public String linkUrl;
}
