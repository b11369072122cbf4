/*
 * Never matches: match returns null, so desensitize changes nothing, and the rule only carries a
 * getLimit value of 50.
 */
package app.desensitize;

import com.vivo.vcodeimpl.desen.DesensitizeContent;

import java.util.List;

import app.mask.FieldMasker;

public class NoopRule extends DesensitizeRule {

    public NoopRule(FieldMasker helper) {
        super(helper);
    }

    @Override
    protected List<DesensitizeContent.MatchResult> match(String input) {
        return null;
    }

    @Override
    public int getLimit() {
        return 50;
    }

}
