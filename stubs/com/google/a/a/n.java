// Stands in for the wire-format helper com.google.a.a.n of the protobuf runtime that
// com.google.a.a.e was built against; only the member e calls.
package com.google.a.a;

public final class n {
    /** The tag of a field: its number shifted left three bits, or-ed with the wire type. */
    public static int a(int fieldNumber, int wireType) {
        return (fieldNumber << 3) | wireType;
    }
}
