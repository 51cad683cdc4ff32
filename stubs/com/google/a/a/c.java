// Stands in for the byte-string class com.google.a.a.c of the protobuf runtime that
// com.google.a.a.e was built against; only the members e calls.
package com.google.a.a;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class c {
    private final byte[] bytes;

    public c(byte[] bytes) {
        // The array is kept as given, not copied, so later writes to it show through. The
        // library's byte string copies its input and stays unchanged.
        this.bytes = bytes;
    }

    /** Number of bytes held. */
    public int a() {
        return bytes.length;
    }

    /** Copies count bytes from sourceOffset into target at targetOffset. */
    public void a(byte[] target, int sourceOffset, int targetOffset, int count) {
        System.arraycopy(bytes, sourceOffset, target, targetOffset, count);
    }

    /** A stream over the bytes held. */
    public InputStream c() {
        return new ByteArrayInputStream(bytes);
    }
}
