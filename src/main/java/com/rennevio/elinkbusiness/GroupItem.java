/*
 * Group row model: a title and a list of ExpandChildItem children, which starts empty rather than
 * null.
 */
package com.rennevio.elinkbusiness;

import java.util.ArrayList;
import java.util.List;

final class GroupItem {
    String title;
    List children;

    private GroupItem() {
        super();
        this.children = new ArrayList();
    }

    GroupItem(byte ignored) {
        this();
    }
}
