package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;

import org.junit.Test;

/**
 * The loader's wire messages survive being written and parsed back.
 */
public class DataOuterClassTest {

    @Test
    public void subscribeRequestRoundTrips() throws Exception {
        DataOuterClass.Request request = DataOuterClass.Request.newBuilder()
                .setType(DataOuterClass.Request.Type.SUBCRIBE)
                .setSubcribe(DataOuterClass.Request.Subcribe.newBuilder()
                        .setTunnelID(7L).setResouceID("lesson/1.ts").setSubID(3L)
                        .setStart(0).setEnd(99).setSizePiece(1024)
                        .setBitmap(ByteString.copyFrom(new byte[]{1, 2, 3})))
                .build();

        DataOuterClass.Request parsed = DataOuterClass.Request.parseFrom(request.toByteArray());

        assertEquals(request, parsed);
        assertEquals(DataOuterClass.Request.Type.SUBCRIBE, parsed.getType());
        assertEquals("lesson/1.ts", parsed.getSubcribe().getResouceID());
        assertEquals(99, parsed.getSubcribe().getEnd());
    }

    @Test
    public void dataResponseRoundTripsItsPayload() throws Exception {
        byte[] payload = "piece".getBytes("UTF-8");
        DataOuterClass.Response response = DataOuterClass.Response.newBuilder()
                .setType(DataOuterClass.Response.Type.DATA)
                .setData(DataOuterClass.Response.Data.newBuilder()
                        .setSubID(3L).setIndex(5).setPayload(ByteString.copyFrom(payload)))
                .build();

        DataOuterClass.Response parsed = DataOuterClass.Response.parseFrom(response.toByteArray());

        assertEquals(5, parsed.getData().getIndex());
        assertTrue(parsed.getData().getPayload().equals(ByteString.copyFrom(payload)));
        assertEquals(DataOuterClass.Response.Type.DATA, parsed.getType());
    }
}
