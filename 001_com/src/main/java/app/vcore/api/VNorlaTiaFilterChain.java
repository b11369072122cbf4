package app.vcore.api;

/**
 * Chain for service type 2: permission check first, then content checks, then rate limiting, so
 * only requests that pass both earlier checks update the throttle timestamp.
 */
class VNorlaTiaFilterChain extends FilterChain {
    protected VNorlaTiaFilterChain() {
        addFilter(new PermissionFilter());
        addFilter(new VNorlaTiaFilter());
        addFilter(new RequestLimitingFilter());
    }

    @Override
    protected String getTag() {
        return "NorlaTia_VNorlaTiaFilterChain";
    }
}
