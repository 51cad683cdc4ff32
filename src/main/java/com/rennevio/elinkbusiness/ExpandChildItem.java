/*
 * Holds the title and hint text of one child row in the expandable product type list.
 */
package com.rennevio.elinkbusiness;

final class ExpandChildItem {
    String title;
    String hint;

    private ExpandChildItem() {
        super();
    }

    ExpandChildItem(byte ignored) {
        this();
    }
}
