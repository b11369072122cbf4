/*
 * Finds email-shaped tokens in segment text and returns each span with FieldMasker's masked form
 * for DesensitizeRule to apply.
 */
package app.desensitize;

import com.vivo.vcodeimpl.desen.DesensitizeContent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.mask.FieldMasker;

public class EmailRule extends DesensitizeRule {

    public EmailRule(FieldMasker helper) {
        super(helper);
    }

    @Override
    protected List<DesensitizeContent.MatchResult> match(String input) {
        Pattern pattern = Pattern.compile("([a-zA-Z0-9_.-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+)");
        // Matching on the original text keeps offsets aligned with the input.
        Matcher matcher = pattern.matcher(input);
        List<DesensitizeContent.MatchResult> list = new ArrayList<>();
        while (matcher.find()) {
            list.add(new DesensitizeContent.MatchResult(matcher.start(), matcher.end(), helper.mask(matcher.group())));
        }
        return list;
    }

    @Override
    public int getLimit() {
        return 200;
    }


}
