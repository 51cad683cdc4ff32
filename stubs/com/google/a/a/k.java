// Stands in for the message base class com.google.a.a.k of the protobuf runtime that
// com.google.a.a.e was built against; only the members e calls.
package com.google.a.a;

import java.io.IOException;

public abstract class k {
    /** The message's serialized size in bytes. */
    public abstract int c();

    /** Writes the message's fields through the encoder's writers. */
    public abstract void a(e out) throws IOException;
}
