/*
 * Holds a one-element attribute array containing android.R.attr.button, for use when reading
 * styled attributes.
 */
package com.rennevio.elinkbusiness;

public final class StyleAttrs {
    public static final int[] buttonAttrs;

    static {
        int[] attrs = new int[1];
        attrs[0] = android.R.attr.button;
        buttonAttrs = attrs;
    }
}
