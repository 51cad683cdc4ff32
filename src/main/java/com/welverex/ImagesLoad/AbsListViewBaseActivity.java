/*
 * Adds two public list-view slots to BaseActivity; nothing here assigns them, so both start null.
 */
package com.welverex.ImagesLoad;

import android.widget.AbsListView;

/**
 * Base of the picture screens that show a list or grid; subclasses assign the view they find.
 */
public abstract class AbsListViewBaseActivity extends BaseActivity {
    public AbsListView listView;
    public AbsListView gridView;
}
