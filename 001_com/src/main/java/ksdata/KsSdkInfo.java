package ksdata;

/**
 * What the KS SDK tells about the video a report is about: where the host got it, its type,
 * whether it is an ad and whether it is the first video of the SDK session.
 */
public class KsSdkInfo {
    public boolean isAdContent;
    public int hostSource;
    public int extVideoType;
    public boolean isFirstVideo;
    public String src;
}
