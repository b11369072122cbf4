/*
 * Finds phone-number-shaped digit runs in segment text and returns each span with FieldMasker's
 * masked replacement.
 */
package app.desensitize;

import com.vivo.vcodeimpl.desen.DesensitizeContent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.mask.FieldMasker;

public class PhoneRule extends DesensitizeRule {
    
    public PhoneRule(FieldMasker helper) {
        super(helper);
    }

    @Override
    protected List<DesensitizeContent.MatchResult> match(String input) {
        // There are two top-level alternatives. The first is optional plus signs and repeated 86
        // before an 11-digit number that starts with a listed three-digit prefix. The second is a
        // 0-led number of 3 plus 8 or 4 plus 7 digits, with an optional hyphen. For example,
        // "+8613812345678" is one 14-character match.
        Pattern pattern = Pattern.compile(
                "\\+{0,}(86){0,}(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]"
                        + "|18[0-9]|19[89])\\d{8}|((0\\d{2}-?\\d{8})|(0\\d{3}-?\\d{7}))");
        // Offsets are computed on the original input.
        Matcher matcher = pattern.matcher(input);
        List<DesensitizeContent.MatchResult> list = new ArrayList<>();
        while (matcher.find()) {
            list.add(new DesensitizeContent.MatchResult(matcher.start(), matcher.end(), helper.mask(matcher.group())));
        }
        return list;
    }

    @Override
    public int getLimit() {
        return 400;
    }

}
