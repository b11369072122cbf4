/*
 * Binds the express card layout, whose root is an ExpressesMultiCard. Its bind method finds four
 * children by id and turns one of them into a nested OsCardHeadlineViewBinding. It keeps the guide
 * as an uninflated ViewStub and throws a NullPointerException naming the first missing id.
 */
package com.vivo.mirafen.widgetcard.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.hiboard.card.recommandcard.expresscard.ExpressesMultiCard;
import com.vivo.mirafen.widgetcard.R;

public final class JovicardExpressCardLayoutBinding implements ViewBinding {
    @NonNull
    private final ExpressesMultiCard rootView;

    @NonNull
    public final LinearLayout expressLayout;

    /**
     * Built by binding the headline child view, so the headline's own children are reached through
     * this nested binding rather than through fields here.
     */
    @NonNull
    public final OsCardHeadlineViewBinding headlineBinding;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final ViewStub expressGuideStub;

    private JovicardExpressCardLayoutBinding(@NonNull ExpressesMultiCard rootView,
            @NonNull LinearLayout expressLayout, @NonNull OsCardHeadlineViewBinding headlineBinding,
            @NonNull RelativeLayout contentLayout, @NonNull ViewStub expressGuideStub) {
        this.rootView = rootView;
        this.expressLayout = expressLayout;
        this.headlineBinding = headlineBinding;
        this.contentLayout = contentLayout;
        this.expressGuideStub = expressGuideStub;
    }

    @Override
    @NonNull
    public ExpressesMultiCard getRoot() {
        return rootView;
    }

    /**
     * Precondition: rootView must be an ExpressesMultiCard. Otherwise the cast at the final return
     * throws a ClassCastException, and this happens only after every lookup has succeeded.
     */
    @NonNull
    public static JovicardExpressCardLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.express_layout;
            LinearLayout expressLayout = ViewBindings.findChildViewById(rootView, id);
            if (expressLayout == null) {
                break missingId;
            }

            id = R.id.express_multi_card_headline;
            // Fetched as a plain View because it is only passed on to the nested bind, which
            // decides the types of its own children.
            View expressMultiCardHeadline = ViewBindings.findChildViewById(rootView, id);
            if (expressMultiCardHeadline == null) {
                break missingId;
            }
            // Any required view missing inside the headline makes this nested call throw its own
            // error before the later lookups run.
            OsCardHeadlineViewBinding headlineBinding = OsCardHeadlineViewBinding.bind(expressMultiCardHeadline);

            id = R.id.ll_expresscard_content;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // Held as a ViewStub, so the guide layout is not inflated during binding; it is
            // created only if a caller later inflates the stub.
            id = R.id.view_stub_express_guide;
            ViewStub expressGuideStub = ViewBindings.findChildViewById(rootView, id);
            if (expressGuideStub == null) {
                break missingId;
            }

            return new JovicardExpressCardLayoutBinding((ExpressesMultiCard) rootView,
                    expressLayout, headlineBinding, contentLayout, expressGuideStub);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
