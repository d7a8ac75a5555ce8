package stub.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the picture hosts: every picture address that the answers and the data files name
 * is on an "img." host (img.&lt;domain&gt;, img.layout, img.classify, img.subject, img.search,
 * img.msg). Any path there answers a small PNG of one solid colour, chosen from a hash of the
 * picture's host and path, so that pictures tell apart.
 */
public class PictureRoutes implements StubServer.Routes {

    private static final int SIZE = 16;

    @Override
    public void register(StubServer server) {
        server.on("img", "*", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) throws IOException {
                byte[] png = png((call.host() + "/" + call.path()).hashCode() & 0xffffff);
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "image/png",
                        new ByteArrayInputStream(png), png.length);
            }
        });
    }

    /**
     * A SIZE x SIZE truecolour PNG of one colour (0xRRGGBB).
     */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < SIZE; y++) {
                // each row: filter type 0, then its pixels
                deflater.write(0);
                for (int x = 0; x < SIZE; x++) {
                    deflater.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // width, height, bit depth 8, colour type 2 (RGB), deflate, no filter variants, no interlace
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(SIZE).putInt(SIZE).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StubServer.UTF_8);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(name);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
