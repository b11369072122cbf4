/*
 * Finds 18-character runs of a fixed digit layout in segment text and returns each span with its
 * masked replacement from FieldMasker.
 */
package app.desensitize;

import com.vivo.vcodeimpl.desen.DesensitizeContent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.mask.FieldMasker;

public class IdCardRule extends DesensitizeRule {

    public IdCardRule(FieldMasker helper) {
        super(helper);
    }

    @Override
    protected List<DesensitizeContent.MatchResult> match(String input) {
        // The layout is a nonzero digit plus five digits, a nonzero digit plus three digits, a
        // two-digit field up to 12, a two-digit field up to 31, three digits, and finally a digit
        // or an uppercase X. A lowercase x ending does not match.
        Pattern pattern = Pattern.compile(
                "([1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0"
                        + "|1|2]\\d)|3[0-1])\\d{3}([0-9]|X))");
        // Offsets are relative to the original input.
        Matcher matcher = pattern.matcher(input);
        List<DesensitizeContent.MatchResult> list = new ArrayList<>();
        while (matcher.find()) {
            list.add(new DesensitizeContent.MatchResult(matcher.start(), matcher.end(), helper.mask(matcher.group())));
        }
        return list;
    }

    @Override
    public int getLimit() {
        return 2000;
    }


}
