/*
 * Reads starred contacts from the Android contacts provider and turns each one into a ContectInfo
 * holding its id, name, photo id and a map of phone numbers to type labels. getStarredContacts
 * runs one query for contacts and, for each contact that has a number, a second query through
 * getContactPhones. The other helpers load a photo's bytes by id, clear a contact's starred flag,
 * shorten phone text to fit a dimension width, and pass a call intent to the service registered as
 * "mainapp". Provider failures are logged and give empty or partial results rather than
 * exceptions.
 */
package app.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.card.cardimpl.customcard.contect.ContectInfo;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ContactUtils {

    /**
     * 根据电话号码拨打电话.
     *
     * @param context 上下文环境
     * @param phone 手机号码
     */
    public static void dialPhoneNumber(Context context, String phone) {
        // ACTION_CALL places the call instead of only opening the dialer, and the new-task flag
        // lets the intent start from a context that is not an activity.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri telUri = Uri.parse("tel: " + phone);
        intent.setData(telUri);
        // The intent is launched through the main-app module service rather than
        // context.startActivity, so if that service is not registered the method returns without
        // dialing.
        IMainAppModuleService service = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        if (service != null) {
            service.startToActivityFromDismiss(intent, context, -1, "contact_card");
        }
    }

    /**
     * 获取联系人的电话号码及其类型标签.
     *
     * @param context 上下文环境
     * @param contactId 联系人id
     */
    private static Map<String, String> getContactPhones(Context context, long contactId) {
        // Reads every phone row of one contact. The map is keyed by number, so a number stored
        // twice keeps only the label of the row read last.
        String[] projection = new String[] {Phone.NUMBER, Phone.TYPE, Phone.LABEL};
        String selection = Phone.CONTACT_ID + " = ?";
        String[] args = new String[] {String.valueOf(contactId)};
        ContentResolver resolver = context.getContentResolver();
        HashMap<String, String> result = new HashMap<String, String>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(Phone.CONTENT_URI, projection, selection, args, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int phoneIndex = cursor.getColumnIndexOrThrow(Phone.NUMBER);
                    int typeIndex = cursor.getColumnIndexOrThrow(Phone.TYPE);
                    int labelIndex = cursor.getColumnIndexOrThrow(Phone.LABEL);
                    String phone = cursor.getString(phoneIndex);
                    int type = cursor.getInt(typeIndex);
                    // Rows of the custom type carry their own user label, and other types get the
                    // platform's localized name for their type.
                    String string = type == Phone.TYPE_CUSTOM ? cursor.getString(labelIndex)
                            : (String) Phone.getTypeLabel(context.getResources(), type, "");
                    result.put(phone, string);
                }
            }
        } catch (Exception e) {
            // If a failure happens mid-loop, the rows already read stay in the map, so the caller
            // may receive a partial set.
            AppLog.error("ContactUtils", e.getMessage());
        } finally {
            BaseUtils.closeQuietly(cursor);
        }

        return result;
    }

    /**
     * Reads the PHOTO blob of the data row whose _ID equals photoId, such as the PHOTO_ID read in
     * getStarredContacts. It returns the first matching row's bytes, or an empty array when no row
     * matches or the query fails.
     */
    public static byte[] getContactPhotoBlob(Context context, long photoId) {
        String[] projection = new String[] {Photo.PHOTO};
        String selection = Photo._ID + " = ?";
        String[] args = new String[] {String.valueOf(photoId)};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(Data.CONTENT_URI, projection, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(Photo.PHOTO);
                return cursor.getBlob(index);
            }
        } catch (Exception e) {
            AppLog.error("ContactUtils", e.getMessage());
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
        return new byte[0];
    }

    /**
     * 获取星标联系人.
     *
     * @param context 上下文环境
     * @param num 卡片展示的个数
     */
    public static ArrayList<ContectInfo> getStarredContacts(Context context, int num) {
        ArrayList<ContectInfo> contacts = new ArrayList<ContectInfo>();
        Cursor cursor = null;
        try {
            String[] conProjection =
                    new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER, Contacts.PHOTO_ID};
            // Only contacts whose STARRED column is 1 are read, in the provider's primary sort-key
            // order, so the card lists them in that order.
            String conSelection = Contacts.STARRED + " = ?";
            String[] selectionArgs = new String[] {"1"};
            cursor = context.getContentResolver().query(Contacts.CONTENT_URI, conProjection, conSelection,
                    selectionArgs, Contacts.SORT_KEY_PRIMARY);
            if (cursor != null) {
                // The size check stops reading once num contacts are collected, so a num of zero
                // or less returns an empty list.
                while (cursor.moveToNext() && contacts.size() < num) {
                    int idIndex = cursor.getColumnIndexOrThrow(Contacts._ID);
                    int displayNameIndex = cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME);
                    int hasPhoneNumberIndex = cursor.getColumnIndexOrThrow(Contacts.HAS_PHONE_NUMBER);
                    int photoIdIndex = cursor.getColumnIndexOrThrow(Contacts.PHOTO_ID);
                    final long contactId = cursor.getLong(idIndex);
                    String displayName = cursor.getString(displayNameIndex);
                    final int hasPhoneNumber = cursor.getInt(hasPhoneNumberIndex);
                    // A null PHOTO_ID is stored as -1.
                    final long photoId = !cursor.isNull(photoIdIndex) ? cursor.getLong(photoIdIndex) : -1;
                    // The per-contact phone query runs only when HAS_PHONE_NUMBER is positive.
                    // Otherwise an empty map is stored, so the phone map handed to ContectInfo is
                    // never null.
                    final Map<String, String> phoneList =
                            (hasPhoneNumber > 0) ? getContactPhones(context, contactId) : new HashMap<String, String>();
                    contacts.add(
                            new ContectInfo(0, contactId, displayName, photoId, phoneList));
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing column, ends the loop, and the contacts collected
            // before it are still returned.
            AppLog.error("ContactUtils", "e = " + e);
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
        return contacts;
    }

    /**
     * 获取空联系人列表.
     *
     * @param context 上下文环境
     */
    public static ArrayList<ContectInfo> getEmptyContactList(Context context) {
        // Returns a new, empty, mutable list on every call.
        ArrayList<ContectInfo> contactLists = new ArrayList<>();
        return contactLists;
    }

    /**
     * Shortens phone text that is wider than the contact_icon_width dimension when measured with
     * the view's paint. A null view or empty text gives an empty string, and text that already
     * fits is returned unchanged.
     */
    public static String ellipsizePhoneText(TextView tv, String phoneText) {
        if (tv == null || TextUtils.isEmpty(phoneText)) {
            return "";
        }
        TextPaint paint = tv.getPaint();
        int contectIconWidth = tv.getContext().getResources().getDimensionPixelOffset(R.dimen.contact_icon_width);
        float phoneTextWidth = paint.measureText(phoneText);
        if (phoneTextWidth > contectIconWidth) {
            String mobilePhoneReg = "^\\d{11}$";
            // An eleven-digit string keeps its first three and last four digits, so 12345678901
            // becomes 123…8901. Its width is not measured again afterwards.
            if (Pattern.matches(mobilePhoneReg, phoneText)) {
                phoneText = phoneText.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1…$2");
            } else {
                // Any other string is cut in the middle by TextUtils.ellipsize until its measured
                // width fits the icon width, which keeps both ends visible.
                phoneText =
                        (String) TextUtils.ellipsize(phoneText, paint, contectIconWidth, TextUtils.TruncateAt.MIDDLE);
            }
        }
        return phoneText;
    }

    /**
     * 取消联系人加星
     */
    public static void unstarContact(Context context, long contactId) {
        ContentValues values = new ContentValues();
        // Clearing the flag drops the contact from the STARRED = 1 query in getStarredContacts.
        values.put(Contacts.STARRED, "0");
        String where = Contacts._ID + " = ?";
        String[] whereArgs = new String[] {String.valueOf(contactId)};
        ContentResolver resolver = context.getContentResolver();
        try {
            // An update that matches no row, as for an unknown id, is not reported, and exceptions
            // are only logged.
            resolver.update(Contacts.CONTENT_URI, values, where, whereArgs);
        } catch (Exception e) {
            AppLog.error("ContactUtils", e.getMessage());
        }
    }
}
