// Stands in for the "out of space" exception com.google.a.a.f of the protobuf runtime that
// com.google.a.a.e was built against: thrown when the buffer is full and there is no stream.
package com.google.a.a;

import java.io.IOException;

public class f extends IOException {
    public f() {
        super("Out of space: the buffer is full and there is no output stream.");
    }
}
