/*
 * Declares one factory method, create, which returns a Writer2 for a target string and a Domain.
 */
package app.render2;

import com.norsabex.android.sdk.exception.Domain;

public interface Connector {
    Writer2 create(String target, Domain domain);
}
