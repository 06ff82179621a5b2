/*
 * Stand-in for the maker's servers (see StubServer): the pictures it serves (icons, the QR picture),
 * written as small PNG files.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Encodes a pixel array as an 8-bit RGB PNG with no alpha, made of one IHDR, one IDAT and one IEND
 * chunk, each followed by its CRC; solid and grid only fill the pixel array that encode then
 * writes.
 */
final class Png {

    private Png() {
    }

    /** One colour, w x h. */
    static byte[] solid(int w, int h, int rgb) {
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, rgb);
        return encode(w, h, pixels);
    }

    /** Black modules on white, scaled to about size x size, with a two-module margin. */
    static byte[] grid(boolean[][] bits, int size) {
        int n = bits.length + 4;
        int scale = Math.max(1, size / n);
        int w = n * scale;
        int[] pixels = new int[w * w];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int my = y / scale - 2;
                int mx = x / scale - 2;
                boolean on = my >= 0 && mx >= 0 && my < bits.length && mx < bits.length && bits[my][mx];
                pixels[y * w + x] = on ? 0x000000 : 0xffffff;
            }
        }
        return encode(w, w, pixels);
    }

    private static byte[] encode(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflated = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    deflated.write(0);
                    for (int x = 0; x < w; x++) {
                        int p = rgb[y * w + x];
                        deflated.write(p >> 16 & 0xff);
                        deflated.write(p >> 8 & 0xff);
                        deflated.write(p & 0xff);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream png = new DataOutputStream(out);
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream header = new DataOutputStream(ihdr);
            header.writeInt(w);
            header.writeInt(h);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", ihdr.toByteArray());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
