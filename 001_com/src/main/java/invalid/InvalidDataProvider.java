package invalid;

import com.quadedor.vv.baselibrary.invalid.InvalidInput;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * An item that may have become invalid (deleted or taken down) and knows how to ask the server
 * to remove it: the bean to send, the request input and the delete endpoint.
 */
public interface InvalidDataProvider {

    /** An item that keeps no delete request (a row of the collections list) answers null to these three. */
    default Object getInvalidBean() {
        return null;
    }

    default InvalidInput getInvalidInput() {
        return null;
    }

    default UrlConfig getInvalidDeleteUrl() {
        return null;
    }
}
