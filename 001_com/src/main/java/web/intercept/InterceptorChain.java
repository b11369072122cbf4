/*
 * Runs interceptors in list order; each one receives this chain, reads the current request from it
 * and calls proceed to pass the request on.
 */
package web.intercept;

import java.util.List;

public class InterceptorChain {
    private List<Interceptor2> interceptors;
    private int index = -1;
    private ResourceRequest resource;

    public InterceptorChain(List<Interceptor2> interceptors) {
        this.interceptors = interceptors;
    }

    public ResourceRequest getResource() {
        return resource;
    }

    /**
     * The index starts at -1 and is never reset, so one chain serves one pass; past the last
     * interceptor, proceed returns null.
     */
    public ResourceResponse proceed(ResourceRequest resource) {
        ResourceResponse response = null;
        index++;
        if (index >= interceptors.size()) return null;
        this.resource = resource;
        response = interceptors.get(index).intercept(this);
        return response;
    }
}
