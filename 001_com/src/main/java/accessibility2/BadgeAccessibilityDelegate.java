/*
 * Adjusts the accessibility node of the host view after the platform fills in its defaults, using
 * the a_2 passed to the constructor. The text of j() serves as a name. Depending on f() and k(),
 * the delegate either strips ",name" from the content description, sets k() as the hint, or
 * appends ",name". With no a_2, the node is left as the superclass set it.
 */
package accessibility2;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.torviria.core.utils.VValueUtils;
import com.torviria.widget.vbadgedrawable.a_2;

/**
 * 无障碍 hint文本处理
 */
public class BadgeAccessibilityDelegate extends View.AccessibilityDelegate {

    private final a_2 badgeDrawable;

    public BadgeAccessibilityDelegate(a_2 badgeDrawable) {
        this.badgeDrawable = badgeDrawable;
    }


    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if(badgeDrawable == null) {
            return;
        }
        // A null or empty name becomes "", so the concatenation below never writes "null".
        CharSequence name = badgeDrawable.j();
        String defaultName = "";
        if (!TextUtils.isEmpty(name)) {
            defaultName = name.toString();
        }
        CharSequence hint = badgeDrawable.k();
        CharSequence originDescription = info.getContentDescription();
        String originDes = "";
        if (!TextUtils.isEmpty(originDescription)) {
            originDes = originDescription.toString();
        }
        // String.replace removes every occurrence, so "Mail,3" with name "3" becomes "Mail". With
        // an empty name it removes every comma in the description.
        if (badgeDrawable.f() == null){
            info.setContentDescription(originDes.replace(","+defaultName,""));
        } else if(!TextUtils.isEmpty(hint)){
            info.setHintText(hint);
            info.setContentDescription(info.getContentDescription());
        } else{
            // Otherwise appends a comma and the name, or nothing when VValueUtils.k(defaultName) is true.
            info.setContentDescription(originDes + (VValueUtils.k(defaultName)?"":("," + defaultName)));
        }
    }
}
