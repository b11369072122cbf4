/*
 * Base for masking rules. A subclass supplies match, which returns segment-relative spans with
 * replacement text, and desensitize applies them to each non-empty segment of a DesensitizeContent
 * through its replace call. A null or empty match result leaves the segment as it is.
 */
package app.desensitize;

import android.text.TextUtils;

import com.vivo.vcodeimpl.desen.DesensitizeContent;

import java.util.ArrayList;
import java.util.List;

import app.mask.FieldMasker;

public abstract class DesensitizeRule {

    protected FieldMasker helper;

    public DesensitizeRule(FieldMasker helper) {
        this.helper = helper;
    }

    protected abstract List<DesensitizeContent.MatchResult> match(String input);

    public abstract int getLimit();


    public void desensitize(DesensitizeContent model) {
        if (model == null) return;
        List<DesensitizeContent.Segment> list = model.getSegments();
        if (list == null || list.size() == 0) return;
        // Iterates over a copy, so the loop is not disturbed if replace alters the model's own
        // segment list.
        list = new ArrayList<>(list);
        for (DesensitizeContent.Segment element : list) {
            if (element == null) continue;
            if (TextUtils.isEmpty(element.text)) continue;
            List<DesensitizeContent.MatchResult> matchedList = match(element.text);
            if (matchedList == null || matchedList.size() == 0) continue;
            for (DesensitizeContent.MatchResult matched : matchedList) {
                if (matched == null) continue;
                // match positions are relative to the segment, shift them by its offset
                model.replace(element.offset + matched.start, element.offset + matched.end, matched.replacement);
            }
        }
    }

}
