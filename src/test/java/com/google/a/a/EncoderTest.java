/*
 * Checks the byte-array encoder e three ways: the exact wire bytes produced by a sequence of
 * writes, that each static size function matches the bytes a write really uses, and that writing
 * past the end of the array throws f. Writes fill the buffer given to e.a from its start, and
 * out.a() reports the space still free, so the bytes used are the buffer length minus that value.
 */
package com.google.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

/** The protobuf-style encoder e writes wire bytes into a byte array. */
public class EncoderTest {

    /**
     * Narrows each int to a byte, so values above 127 such as 0x96 still fit, and char literals
     * like 'h' work too.
     */
    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    /** A nested message holding field 1 = 150. */
    private static final class Inner extends k {
        /**
         * c() and a(out) must agree: the tag 0x08 plus 0x96 0x01 is 3 bytes, which is why field 5
         * below takes 5 bytes (tag, length byte, 3 bytes).
         */
        @Override
        public int c() {
            return e.c(1, 150);
        }

        @Override
        public void a(e out) throws IOException {
            out.a(1, 150);
        }
    }

    @Test
    public void encodesFieldsAsWireBytes() throws IOException {
        byte[] buffer = new byte[64];
        e out = e.a(buffer, buffer.length);
        out.a(1, 150);                                   // varint
        out.a(2, 1L << 35);                              // long varint
        out.b(3, 300);                                   // unsigned varint
        out.a(4, new c(bytes('h', 'i')));                // length-delimited
        out.a(5, new Inner());                           // nested message
        // Each field starts with (number << 3) | wire type. 150 becomes 0x96 0x01 (low seven bits
        // 22 with the high bit set, then 1). 1 << 35 needs five 0x80 groups before 0x01. 300
        // becomes 0xac 0x02. Fields 4 and 5 use type 2 plus a length byte, 22 bytes in all.
        byte[] expected = bytes(0x08, 0x96, 0x01,
                0x10, 0x80, 0x80, 0x80, 0x80, 0x80, 0x01,
                0x18, 0xac, 0x02,
                0x22, 0x02, 'h', 'i',
                0x2a, 0x03, 0x08, 0x96, 0x01);
        assertArrayEquals(expected, Arrays.copyOf(buffer, expected.length));
        // 64 - 22 = 42 bytes stay free.
        assertEquals(64 - expected.length, out.a());
    }

    @Test
    public void sizesAgreeWithWhatIsWritten() throws IOException {
        int[] ints = {0, 1, 127, 128, 16383, 16384, 2097152, Integer.MAX_VALUE, -1};
        for (int value : ints) {
            byte[] buffer = new byte[16];
            e out = e.a(buffer, buffer.length);
            out.a(1, value);
            // The list crosses each seven-bit boundary, 127 to 128 and 16383 to 16384, where the
            // size grows by one byte.
            assertEquals("int " + value, 16 - out.a(), e.c(1, value));
        }
        // a negative int is sign-extended to ten bytes
        assertEquals(10, e.a(-5));
        assertEquals(2, e.d(1, 127));
        assertEquals(3, e.d(1, 128));
        long[] longs = {0L, 1L << 7, 1L << 21, 1L << 35, 1L << 49, 1L << 56, Long.MAX_VALUE, -1L};
        for (long value : longs) {
            byte[] buffer = new byte[16];
            e out = e.a(buffer, buffer.length);
            out.a(1, value);
            assertEquals("long " + value, 16 - out.a(), e.b(1, value));
        }
        byte[] buffer = new byte[256];
        e out = e.a(buffer, buffer.length);
        out.a(2, new c(new byte[200]));
        // A length of 200 needs two bytes, so the expected size is 1 + 2 + 200 = 203.
        assertEquals(256 - out.a(), e.b(2, new c(new byte[200])));
        assertEquals(5, e.b(5, new Inner()));
    }

    @Test
    public void fullBufferThrowsOutOfSpace() throws IOException {
        byte[] buffer = new byte[3];
        e out = e.a(buffer, buffer.length);
        // The tag plus 0x96 0x01 fill the 3-byte array exactly.
        out.a(1, 150);
        assertEquals(0, out.a());
        try {
            out.a(2, 1);
            fail("expected out of space");
        } catch (f expected) {
            // buffer full and no stream
        }
        // a byte field longer than the space left also runs out of space
        byte[] small = new byte[4];
        try {
            // Tag and length take 2 of the 4 bytes, leaving 2 for 10 bytes of data.
            e.a(small, small.length).a(1, new c(new byte[10]));
            fail("expected out of space");
        } catch (f expected) {
            // buffer full and no stream
        }
    }
}
