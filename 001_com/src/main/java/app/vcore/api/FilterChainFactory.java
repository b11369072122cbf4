/*
 * Lazily builds and caches one chain per service type, so every caller of a given type shares the
 * same chain instance and the state its filters keep.
 */
package app.vcore.api;

import java.util.HashMap;

public class FilterChainFactory {
    private static HashMap<Integer, FilterChain> chains = new HashMap<>();

    private static FilterChain createChain(int serviceType) {
        switch (serviceType) {
            case 1:
                chains.put(serviceType, new VCoreNtFilterChain());
                break;
            case 2:
                chains.put(serviceType, new VNorlaTiaFilterChain());
                break;
            default:
        }

        // An unknown type puts nothing in the map, so this returns null and the next call for that
        // type tries again.
        return chains.get(serviceType);
    }

    public static FilterChain getChain(int serviceType) {
        FilterChain filterChain = chains.get(serviceType);
        if (filterChain == null) {
            return createChain(serviceType);
        }
        return filterChain;
    }
}
