/*
 * Finds 19- or 16-digit runs in a segment's text and pairs each one with its masked form from
 * FieldMasker, for DesensitizeRule to splice back in.
 */
package app.desensitize;

import com.vivo.vcodeimpl.desen.DesensitizeContent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.mask.FieldMasker;

public class BankCardRule extends DesensitizeRule {

    public BankCardRule(FieldMasker helper) {
        super(helper);
    }

    @Override
    protected List<DesensitizeContent.MatchResult> match(String input) {
        // The 19-digit branch is tried first, so a run of exactly 19 digits gives one match from 0
        // to 19 rather than a 16-digit prefix, while a run of 17 digits gives a single 16-digit
        // match.
        Pattern pattern = Pattern.compile("((\\d{19}|\\d{16}))");
        // Positions come from the untrimmed text, so they line up with the
        // offsets applied by desensitize.
        Matcher matcher = pattern.matcher(input);
        List<DesensitizeContent.MatchResult> list = new ArrayList<>();
        while (matcher.find()) {
            list.add(new DesensitizeContent.MatchResult(matcher.start(), matcher.end(), helper.mask(matcher.group())));
        }
        return list;
    }

    @Override
    public int getLimit() {
        return 500;
    }

}
