// Stand-in for the maker's web view SDK (com.vivo.ic.webview; no registry serves it): the host side
// of the page's JS bridge, as the SDK's web view client takes it.
package com.vivo.ic.webview;

public interface IBridge {
}
