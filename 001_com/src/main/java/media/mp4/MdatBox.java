/*
 * mdat box that only declares a payload length: getContentSize returns dataSize while getContent
 * adds no bytes.
 */
package media.mp4;

import com.googlecode.mp4parser.AbstractBox;

import java.nio.ByteBuffer;

public class MdatBox extends AbstractBox {
    /**
     * Reported as the content size; no payload is stored.
     */
    long dataSize;

    protected MdatBox() {
        super("mdat");
    }

    public MdatBox(long dataSize, DataHandle handle) {
        this();
        this.dataSize = dataSize;
    }

    @Override
    public void _parseDetails(ByteBuffer content) {
    }

    @Override
    protected void getContent(ByteBuffer byteBuffer) {
    }

    @Override
    protected long getContentSize() {
        return dataSize;
    }

    public interface DataHandle {
    }
}
