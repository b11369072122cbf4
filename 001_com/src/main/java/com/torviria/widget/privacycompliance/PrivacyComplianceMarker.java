/*
 * Declares an empty tag interface with no methods or constants.
 */
package com.torviria.widget.privacycompliance;

public interface PrivacyComplianceMarker {
}
