/*
 * Matches nothing: match returns null, which desensitize treats as no hits, so every segment's
 * text is left unchanged.
 */
package app.desensitize;

import com.vivo.vcodeimpl.desen.DesensitizeContent;

import java.util.List;

import app.mask.FieldMasker;

public class DefaultRule extends DesensitizeRule {

    public DefaultRule(FieldMasker helper) {
        super(helper);
    }

    @Override
    protected List<DesensitizeContent.MatchResult> match(String input) {
        return null;
    }

    @Override
    public int getLimit() {
        return 1000;
    }
}
