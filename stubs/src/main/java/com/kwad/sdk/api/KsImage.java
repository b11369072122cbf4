// Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api; not served by any registry): an ad image.
package com.kwad.sdk.api;

public interface KsImage {
    int getWidth();

    int getHeight();

    String getImageUrl();
}
