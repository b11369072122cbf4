/*
 * Builds the shared envelope of a client-to-server request: a payload of any type plus version,
 * channel, client id and uuid, key, app id, access key and several other identifiers. The
 * constructor runs init, which fills six fields with defaults, reads two of them from UmeRequest
 * and sets rkey to a local timestamp. All other fields stay null, or zero for rcid, until set.
 */
package com.norsabex.android.sdk.net.entity.c2s;

import com.norsabex.android.sdk.net.UmeRequest;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class C2sBody implements Serializable {
    /**
     * Typed as Object, so Java serialization of this body throws NotSerializableException if the
     * attached payload is not itself Serializable.
     */
    private Object rparams;
    private String rcver;
    private String rchannel;
    private long rcid;
    private String rcuuid;
    private String raccesskey;

    public String getRaccesskey ( ) {
        return raccesskey;
    }

    public void setRaccesskey ( String raccesskey ) {
        this.raccesskey = raccesskey;
    }

    private String rappid;
    private String rkey;
    private String rpid;
    private String rpcode;
    private String rpver;
    private String rname;
    private String rsid;

    public String getRappid ( ) {
        return rappid;
    }

    public void setRappid ( String rappid ) {
        this.rappid = rappid;
    }

    public Object getRparams ( ) {
        return rparams;
    }

    public void setRparams ( Object rparams ) {
        this.rparams = rparams;
    }

    public String getRcver ( ) {
        return rcver;
    }

    public void setRcver ( String rcver ) {
        this.rcver = rcver;
    }

    public String getRchannel ( ) {
        return rchannel;
    }

    public void setRchannel ( String rchannel ) {
        this.rchannel = rchannel;
    }

    public long getRcid ( ) {
        return rcid;
    }

    public void setRcid ( long rcid ) {
        this.rcid = rcid;
    }

    public String getRcuuid ( ) {
        return rcuuid;
    }

    public void setRcuuid ( String rcuuid ) {
        this.rcuuid = rcuuid;
    }

    public String getRkey ( ) {
        return rkey;
    }

    public void setRkey ( String rkey ) {
        this.rkey = rkey;
    }

    public String getRpid ( ) {
        return rpid;
    }

    public void setRpid ( String rpid ) {
        this.rpid = rpid;
    }

    public String getRpcode ( ) {
        return rpcode;
    }

    public void setRpcode ( String rpcode ) {
        this.rpcode = rpcode;
    }

    public String getRpver ( ) {
        return rpver;
    }

    public void setRpver ( String rpver ) {
        this.rpver = rpver;
    }

    public String getRname ( ) {
        return rname;
    }

    public void setRname ( String rname ) {
        this.rname = rname;
    }

    public String getRsid ( ) {
        return rsid;
    }

    public void setRsid ( String rsid ) {
        this.rsid = rsid;
    }

    public C2sBody ( ) {
        init ( );
    }


    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss in the default zone and locale, then appends
     * a space and the default zone's raw offset divided by 3600 with integer division. The raw
     * offset leaves out daylight saving. A new formatter is made on each call, so no
     * SimpleDateFormat instance, which is not thread safe, is shared. Any exception yields an
     * empty string.
     */
    public static String getSysDateYyyymmddssGMT ( ) {
        try {
            SimpleDateFormat format = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
            TimeZone Zone = TimeZone.getDefault ( );
            int rawOffset = Zone.getRawOffset ( );
            String mrawOffset = (rawOffset / 60) / 60 + "";
            String sysDate = format.format ( Calendar.getInstance ( ).getTime ( ) );
            sysDate += " " + mrawOffset;
            return sysDate;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Public, so calling it again resets rpver, rcver, rchannel, rappid and raccesskey and
     * regenerates rkey with a fresh timestamp, while rparams, rcid, rcuuid, rpid, rpcode, rname
     * and rsid keep their values.
     */
    public void init ( ) {
        rpver = "1.0";
        // Read from UmeRequest when the body is built; a later change there does not reach bodies
        // already built.
        rcver = UmeRequest.getRcver ( );
        rchannel = "1000000";
        rkey = getSysDateYyyymmddssGMT ( );
        rappid = UmeRequest.getAppId ( );
        // Starts as an empty string rather than null, unlike the fields init does not touch.
        raccesskey = "";
    }


}
