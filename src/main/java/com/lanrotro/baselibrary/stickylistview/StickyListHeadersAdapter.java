package com.lanrotro.baselibrary.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Simple adapter interface that can be used with StickyListHeader.
 * You must create a class implementing this interface, assigning same ID
 * for same sections.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * Rows that return equal ids share one header. Every row in a section must return the same id.
     */
    long getHeaderId(int position);
    View getHeaderView(int position, View convertView, ViewGroup parent);

}
