/*
 * MP4 box whose payload is a fixed byte array written out as-is; parsing reads nothing.
 */
package media.mp4;

import com.googlecode.mp4parser.AbstractBox;

import java.nio.ByteBuffer;

public class DataBox extends AbstractBox {
    byte[] data;

    protected DataBox(String type) {
        super(type);
    }

    public DataBox(byte[] data) {
        this("");
        this.data = data;
    }

    @Override
    public void _parseDetails(ByteBuffer content) {
    }

    @Override
    protected void getContent(ByteBuffer byteBuffer) {
        byteBuffer.put(data);
    }

    /**
     * Size comes straight from the array length, so data must be set before the box is sized or
     * written.
     */
    @Override
    protected long getContentSize() {
        return data.length;
    }
}
