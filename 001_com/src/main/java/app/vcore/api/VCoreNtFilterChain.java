/*
 * Chain for service type 1, holding a single validator; instances are built through the factory.
 */
package app.vcore.api;

import app.vcore.validate.VCoreNtValidator;

public class VCoreNtFilterChain extends FilterChain {

    protected VCoreNtFilterChain() {
        addFilter(new VCoreNtValidator());
    }

    @Override
    protected String getTag() {
        return "NorlaTia_VCoreNtFilterChain";
    }
}
