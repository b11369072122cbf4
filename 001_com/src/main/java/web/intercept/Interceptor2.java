/*
 * One step of a resource interception chain, returning a response or delegating.
 */
package web.intercept;

public interface Interceptor2 {
    ResourceResponse intercept(InterceptorChain chain);
}
