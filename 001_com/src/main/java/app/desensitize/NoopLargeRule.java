/*
 * Never matches: match returns null, so desensitize leaves all text as is, and getLimit reports
 * 800.
 */
package app.desensitize;

import com.vivo.vcodeimpl.desen.DesensitizeContent;

import java.util.List;

import app.mask.FieldMasker;

public class NoopLargeRule extends DesensitizeRule {

    public NoopLargeRule(FieldMasker helper) {
        super(helper);
    }

    @Override
    protected List<DesensitizeContent.MatchResult> match(String input) {
        return null;
    }

    @Override
    public int getLimit() {
        return 800;
    }

}
