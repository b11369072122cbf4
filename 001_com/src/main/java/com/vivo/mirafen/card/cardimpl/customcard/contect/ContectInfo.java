/*
 * A parcelable record of one contact, holding a type, an id, a name, a photo id and a map of phone
 * strings. It is built either from plain values or from a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order. isSameAs compares every field and uses mapsEqual for
 * the map.
 */
package com.vivo.mirafen.card.cardimpl.customcard.contect;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ContectInfo implements Parcelable {

    private long contactId;
    private int type;
    private String name;
    /**
     * Initialised here so the Parcel constructor has a map to fill; the value constructor replaces
     * it with the caller's map.
     */
    private Map<String, String> phoneNumbers = new HashMap<>();

    /**
     * ContectSettingActivity treats -1 as no photo and shows a default picture instead of loading
     * one.
     */
    private long photoId;

    /**
     * The map is stored by reference, so later changes by the caller show through getPhoneNumbers.
     */
    public ContectInfo(int type, long contactId, String name, long photoId,
                       Map<String, String> phoneNumbers) {
        this.type = type;
        this.contactId = contactId;
        this.name = name;
        this.photoId = photoId;
        this.phoneNumbers = phoneNumbers;
    }

    /**
     * Two nulls are equal and one null is not. Sizes must match before any entry is looked at.
     */
    private boolean mapsEqual(Map<String, String> map1, Map<String, String> map2) {
        if (map1 == null && map2 == null) {
            return true;
        }
        if (map1 == null || map2 == null) {
            return false;
        }
        if (map1.size() != map2.size()) {
            return false;
        }

        // Entries are compared pairwise in each map's iteration order. The size check above keeps
        // it2 from running out before it1.
        Iterator<Map.Entry<String, String>> it1 = map1.entrySet().iterator();
        Iterator<Map.Entry<String, String>> it2 = map2.entrySet().iterator();

        while (it1.hasNext()) {
            Map.Entry<String, String> entry1 = it1.next();
            Map.Entry<String, String> entry2 = it2.next();

            if (!entry1.getKey().equals(entry2.getKey()) || !entry1.getValue().equals(entry2.getValue())) {
                return false;
            }
        }
        return true;
    }

    public long getContactId() {
        return contactId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public long getPhotoId() {
        return photoId;
    }

    /**
     * True only when type, id, name, photo id and phone map all match.
     */
    public boolean isSameAs(ContectInfo other) {

        return this.type == other.getType()
                && this.contactId == other.getContactId()
                && this.name.equals(other.getName())
                && this.photoId == other.getPhotoId()
                && mapsEqual(this.phoneNumbers, other.getPhoneNumbers());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly, since Parcel data carries no
     * field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(contactId);
        dest.writeString(name);
        dest.writeLong(photoId);
        dest.writeMap(phoneNumbers);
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

    protected ContectInfo(Parcel in) {
        type = in.readInt();
        contactId = in.readLong();
        name = in.readString();
        photoId = in.readLong();
        // readMap adds into the map created by the field initializer, which has already run before
        // this constructor body.
        in.readMap(phoneNumbers, getClass().getClassLoader());
    }
}
