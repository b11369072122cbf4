// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// reads the Period/AdaptationSet/Representation/BaseURL tree of an MPD with the platform XML pull parser.
package com.google.android.exoplayer2.source.dash.manifest;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Reader;

public class DashManifestParser {
    public DashManifest parse(Reader reader) throws IOException {
        DashManifest m = new DashManifest();
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(reader);
            DashManifest.Period period = null;
            DashManifest.AdaptationSet set = null;
            DashManifest.Representation rep = null;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                switch (p.getName()) {
                    case "Period": period = new DashManifest.Period(); m.periods.add(period); set = null; rep = null; break;
                    case "AdaptationSet":
                        if (period == null) { period = new DashManifest.Period(); m.periods.add(period); }
                        set = new DashManifest.AdaptationSet(); period.adaptationSets.add(set); rep = null; break;
                    case "Representation":
                        if (set != null) { rep = new DashManifest.Representation(); set.representations.add(rep); }
                        break;
                    // This stub drops a BaseURL outside a Representation and keeps relative URLs
                    // as written, while ExoPlayer resolves base URLs from the MPD, Period and
                    // AdaptationSet levels down to each representation.
                    case "BaseURL":
                        String url = p.nextText();
                        if (rep != null) rep.baseUrls.add(new BaseUrl(url == null ? "" : url.trim()));
                        break;
                    default: break;
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
        return m;
    }
}
