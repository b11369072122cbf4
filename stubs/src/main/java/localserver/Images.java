/*
 * Builds a solid-colour PNG for a picture request. serve clamps w and h to 8..1024. png fills raw
 * RGB rows, each led by filter byte 0, and halves the colour on rows strictly between a third and
 * two thirds of the height. It then deflates the rows, and chunk frames IHDR, IDAT and IEND, each
 * with its length and a CRC32 over type and data.
 */
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Part of the local stand-in for the maker's servers (see LocalServer): serves the pictures the
 * data files name (GET /localserver/img/NAME.png, optional w and h, 8..1024, default 240x160).
 * Each picture is computed from its name: a plain PNG in a colour taken from the name's hash with
 * a darker band across, so that different items show different pictures.
 */
final class Images {
    private Images() {
    }

    static LocalServer.Reply serve(LocalServer.Call call) throws IOException {
        String name = call.path.substring("/localserver/img/".length());
        if (!name.endsWith(".png")) {
            return LocalServer.Reply.notFound(call.path);
        }
        int width = clamp(call.intParam("w", 240));
        int height = clamp(call.intParam("h", 160));
        return new LocalServer.Reply(200, "image/png", png(name, width, height));
    }

    private static int clamp(int size) {
        return Math.max(8, Math.min(1024, size));
    }

    static byte[] png(String name, int width, int height) throws IOException {
        int hash = name.hashCode();
        int r = 64 + ((hash >>> 16) & 0x7f);
        int g = 64 + ((hash >>> 8) & 0x7f);
        int b = 64 + (hash & 0x7f);
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0;
            boolean band = y > height / 3 && y < height * 2 / 3;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (band ? r / 2 : r);
                raw[i++] = (byte) (band ? g / 2 : g);
                raw[i++] = (byte) (band ? b / 2 : b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            int n = deflater.deflate(buffer);
            compressed.write(buffer, 0, n);
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(header);
        data.writeInt(width);
        data.writeInt(height);
        data.writeByte(8);   // bit depth
        data.writeByte(2);   // colour type: RGB
        data.writeByte(0);
        data.writeByte(0);
        data.writeByte(0);
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream stream = new DataOutputStream(out);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        stream.writeInt(data.length);
        stream.write(typeBytes);
        stream.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        stream.writeInt((int) crc.getValue());
    }
}
