/*
 * Holds one contact entry for the card: a type that picks the row, a contact id, a display name, a
 * photo id and a string map of extras. It is sent across a Parcel by writing and reading these
 * fields in the same fixed order. isContentEqual compares all five fields, so the card can tell
 * whether a refreshed list differs from the one it shows.
 */
package com.vivo.hiboard.card.staticcard.customcard.contect;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * ContactInfo store contact information
 */
public class ContectInfo implements Parcelable {
    private int type;
    private long contactId;
    private String displayName;
    private long photoId;
    /**
     * Starts as an empty HashMap so the Parcel constructor has a map to read into; the public
     * constructor replaces it with the caller's map, which may be null.
     */
    private Map<String, String> extras = new HashMap<>();

    public ContectInfo(int type, long contactId, String displayName, long photoId, Map<String, String> extras) {
        this.type = type;
        this.contactId = contactId;
        this.displayName = displayName;
        this.photoId = photoId;
        this.extras = extras;
    }

    protected ContectInfo(Parcel in) {
        type = in.readInt();
        contactId = in.readLong();
        displayName = in.readString();
        photoId = in.readLong();
        // readMap fills the existing map in place, using this class's loader for the values.
        in.readMap(extras, this.getClass().getClassLoader());
    }

    public static final Creator<ContectInfo> CREATOR = new Creator<ContectInfo>() {
        @Override
        public ContectInfo createFromParcel(Parcel in) {
            return new ContectInfo(in);
        }

        @Override
        public ContectInfo[] newArray(int size) {
            return new ContectInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(contactId);
        dest.writeString(displayName);
        dest.writeLong(photoId);
        // The write order here must match the read order in the Parcel constructor: type,
        // contactId, displayName, photoId, then extras.
        dest.writeMap(extras);
    }

    public int getType() {
        return type;
    }

    public long getContactId() {
        return contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public long getPhotoId() {
        return photoId;
    }

    /**
     * Two null maps are equal, and one null map is unequal to any other. Maps of the same size are
     * compared entry by entry in their iteration order, so two maps with the same entries in a
     * different order compare as unequal.
     */
    private boolean mapsEqual(Map<String, String> m1, Map<String, String> m2) {
        if (m1 == null && m2 == null) {
            return true;
        }

        if (m1 != null && m2 != null) {
            if (m1.size() != m2.size()) {
                return false;
            }

            Iterator m1Iterator = m1.entrySet().iterator();
            Iterator m2Iterator = m2.entrySet().iterator();
            while (m1Iterator.hasNext()) {
                Map.Entry m1Next = (Map.Entry) m1Iterator.next();
                Map.Entry m2Next = (Map.Entry) m2Iterator.next();
                if (!m1Next.getKey().equals(m2Next.getKey()) || !m1Next.getValue().equals(m2Next.getValue())) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * True only when type, contactId, displayName, photoId and extras all match. The display name
     * is compared with equals on this object's name.
     */
    public boolean isContentEqual(ContectInfo i) {
        return this.type == i.getType() && this.contactId == i.getContactId() && this.displayName.equals(i.getDisplayName())
                && this.photoId == i.photoId && mapsEqual(this.extras, i.getExtras());
    }
}
