/*
 * Writes integers, nested messages and byte payloads as tagged varint fields into a
 * caller-supplied byte array, and provides static methods that predict each field's encoded size.
 * Each size method follows the same encoding rules as its paired write method, so a size from b, c
 * or d matches the bytes that write emits. Writes move position toward limit. Because output is
 * fixed at null, reaching limit ends with refreshBuffer throwing f instead of flushing. The array
 * e holds three message strings used by the exceptions.
 */
package com.google.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class e {
    /**
     * Filled by the static block in slot order 0, 1, 2, and read only as exception messages.
     */
    private static final String[] e;
    private final byte[] buffer;
    /**
     * Comes from the factory's length argument, not from buffer.length, so it must not exceed the
     * array size; writes stop at this index.
     */
    private final int limit;
    private int position;
    /**
     * Final and null, so the space check in a() never throws, and any write that reaches limit
     * throws f from refreshBuffer.
     */
    private final OutputStream output = null;

    static {
        // Each loop pass decodes one string, and stage picks its slot: stage -1 fills slot 0,
        // stage 0 fills slot 1, and stage 1 fills slot 2 and exits.
        final String[] decoded = new String[3];
        String encoded = "";
        int stage = -1;
        int slot = 0;
        outer:
        while (true) {
            final char[] charArray = encoded.toCharArray();
            final int length = charArray.length;
            int index = 0;
            // each character is xored with a key that repeats every five positions
            while (index < length) {
                int key;
                switch (index % 5) {
                    case 0: {
                        key = 101;
                        break;
                    }
                    case 1: {
                        key = 87;
                        break;
                    }
                    case 2: {
                        key = 119;
                        break;
                    }
                    case 3: {
                        key = 68;
                        break;
                    }
                    default: {
                        key = 59;
                        break;
                    }
                }
                charArray[index] = (char)(key ^ charArray[index]);
                index++;
            }
            final String intern = new String(charArray).intern();
            switch (stage) {
                case 0: {
                    decoded[slot] = intern;
                    slot = 2;
                    encoded = "";
                    stage = 1;
                    continue;
                }
                case 1: {
                    decoded[slot] = intern;
                    break outer;
                }
                default: {
                    decoded[slot] = intern;
                    encoded = "";
                    slot = 1;
                    stage = 0;
                    continue;
                }
            }
        }
        e = decoded;
    }

    private e(final byte[] buffer, final int length) {
        this.buffer = buffer;
        this.position = 0;
        this.limit = length;
    }

    /**
     * Counts the tag, then the varint length of bytes.a(), then bytes.a() payload bytes; with
     * bytes.a() at 300 and a one-byte tag, the total is 1 + 2 + 300 = 303.
     */
    public static int b(final int fieldNumber, final c bytes) {
        return computeTagSize(fieldNumber) + (computeRawVarint32Size(bytes.a()) + bytes.a());
    }

    public static int c(final int fieldNumber, final int value) {
        return computeTagSize(fieldNumber) + a(value);
    }

    /**
     * A negative int is written sign-extended to 64 bits, which always takes 10 bytes, so -1 costs
     * 10 bytes, not 5.
     */
    public static int a(final int value) {
        if (value >= 0) {
            return computeRawVarint32Size(value);
        }
        return 10;
    }

    public static int b(final int fieldNumber, final k message) {
        final int tagSize = computeTagSize(fieldNumber);
        final int size = message.c();
        return tagSize + (size + computeRawVarint32Size(size));
    }

    /**
     * Each byte carries 7 bits, so the checks ask whether value fits in 7, 14, 21 or 28 bits; 300
     * needs 9 bits and gets 2, and any negative gets 5.
     */
    private static int computeRawVarint32Size(final int value) {
        if ((value & 0xFFFFFF80) == 0x0) {
            return 1;
        }
        if ((value & 0xFFFFC000) == 0x0) {
            return 2;
        }
        if ((value & 0xFFE00000) == 0x0) {
            return 3;
        }
        if ((0xF0000000 & value) == 0x0) {
            return 4;
        }
        return 5;
    }

    private static int computeTagSize(final int fieldNumber) {
        return computeRawVarint32Size(n.a(fieldNumber, 0));
    }

    public static int d(final int fieldNumber, final int value) {
        return computeTagSize(fieldNumber) + computeRawVarint32Size(value);
    }

    public static int b(final int fieldNumber, final long value) {
        return computeTagSize(fieldNumber) + a(value);
    }

    /**
     * Same test up to 63 bits; a set sign bit needs all 64 bits, so 10 bytes. 1L << 35 needs 36
     * bits and gets 6.
     */
    public static int a(final long value) {
        if ((~0x7FL & value) == 0x0L) {
            return 1;
        }
        if ((~0x3FFFL & value) == 0x0L) {
            return 2;
        }
        if ((~0x1FFFFFL & value) == 0x0L) {
            return 3;
        }
        if ((~0xFFFFFFFL & value) == 0x0L) {
            return 4;
        }
        if ((~0x7FFFFFFFFL & value) == 0x0L) {
            return 5;
        }
        if ((~0x3FFFFFFFFFFL & value) == 0x0L) {
            return 6;
        }
        if ((~0x1FFFFFFFFFFFFL & value) == 0x0L) {
            return 7;
        }
        if ((~0xFFFFFFFFFFFFFFL & value) == 0x0L) {
            return 8;
        }
        if ((Long.MIN_VALUE & value) == 0x0L) {
            return 9;
        }
        return 10;
    }

    private void refreshBuffer() throws IOException {
        if (this.output == null) {
            throw new f();
        }
        this.output.write(this.buffer, 0, this.position);
        this.position = 0;
    }

    public static e a(final byte[] array, final int length) {
        return new e(array, length);
    }

    private void writeRawByte(final int value) throws IOException {
        if (this.position == this.limit) {
            this.refreshBuffer();
        }
        this.buffer[this.position++] = (byte)value;
    }

    /**
     * Writes the low 7 bits first, with 0x80 set on every byte but the last; the unsigned shift
     * ends a negative value after 5 bytes. 300 becomes 0xAC, 0x02.
     */
    private void writeRawVarint32(int value) throws IOException {
        while ((value & 0xFFFFFF80) != 0x0) {
            this.writeRawByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        this.writeRawByte(value);
    }

    private void writeRawVarint64(long value) throws IOException {
        while ((~0x7FL & value) != 0x0L) {
            this.writeRawByte((int)(value & 0x7FL) | 0x80);
            value >>>= 7;
        }
        this.writeRawByte((int)value);
    }

    private void writeTag(final int fieldNumber, final int wireType) throws IOException {
        this.writeRawVarint32(n.a(fieldNumber, wireType));
    }

    public final int a() {
        if (this.output != null) {
            throw new UnsupportedOperationException(e[0]);
        }
        return this.limit - this.position;
    }

    /**
     * The payload is copied straight in when it fits. Otherwise the space left is filled,
     * refreshBuffer runs, and the rest is copied at index 0 or streamed from bytes.c() in chunks
     * of at most limit bytes. bytes.a() must return the same count on both reads so that the
     * prefix and the payload agree.
     */
    public final void a(final int fieldNumber, final c bytes) throws IOException {
        this.writeTag(fieldNumber, 2);
        this.writeRawVarint32(bytes.a());
        final int size = bytes.a();
        if (this.limit - this.position >= size) {
            bytes.a(this.buffer, 0, this.position, size);
            this.position += size;
            return;
        }
        final int firstPart = this.limit - this.position;
        bytes.a(this.buffer, 0, this.position, firstPart);
        int offset = firstPart;
        int remaining = size - firstPart;
        this.position = this.limit;
        this.refreshBuffer();
        if (remaining <= this.limit) {
            bytes.a(this.buffer, offset, 0, remaining);
            this.position = remaining;
            return;
        }
        final InputStream stream = bytes.c();
        // Skips the bytes already copied; a short skip throws with e[2], and a short read throws
        // with e[1].
        if (offset != stream.skip(offset)) {
            throw new IllegalStateException(e[2]);
        }
        int chunk;
        int count;
        while (remaining > 0) {
            chunk = Math.min(remaining, this.limit);
            count = stream.read(this.buffer, 0, chunk);
            if (count != chunk) {
                throw new IllegalStateException(e[1]);
            }
            this.output.write(this.buffer, 0, count);
            remaining -= count;
        }
    }

    /**
     * Negatives go through the 64-bit writer, matching the 10 bytes c(int, int) reports; b(int,
     * int) and d(int, int) use the 5-byte 32-bit form instead.
     */
    public final void a(final int fieldNumber, final int value) throws IOException {
        this.writeTag(fieldNumber, 0);
        if (value >= 0) {
            this.writeRawVarint32(value);
            return;
        }
        this.writeRawVarint64(value);
    }

    /**
     * message.a(this) must write exactly message.c() bytes into this same buffer, because that
     * count has already been written as the prefix.
     */
    public final void a(final int fieldNumber, final k message) throws IOException {
        this.writeTag(fieldNumber, 2);
        this.writeRawVarint32(message.c());
        message.a(this);
    }

    public final void b(final int fieldNumber, final int value) throws IOException {
        this.writeTag(fieldNumber, 0);
        this.writeRawVarint32(value);
    }

    public final void a(final int fieldNumber, final long value) throws IOException {
        this.writeTag(fieldNumber, 0);
        this.writeRawVarint64(value);
    }
}
