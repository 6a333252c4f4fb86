/*
 * Shows sectioned data in an Android list as one flat sequence in which every section takes a
 * header row followed by its item rows. Subclasses supply section counts, sizes, data, ids and
 * views through the abstract methods. The final BaseAdapter overrides map a flat position to a
 * section and an item index and then call those methods. Sizes, counts and position lookups are
 * memoised and reset only by notifyDataSetChanged or notifyDataSetInvalidated, so a subclass must
 * call one of them after its data changes or it gets stale positions.
 */
package com.garrolix.androidlib.ui;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedAdapter extends BaseAdapter implements SectionAdapter {
    /**
     * Total row count including headers; -1 means it is not computed since construction or the
     * last notify call.
     */
    private int cachedCount;
    private int cachedSectionCount;
    /**
     * Maps a flat position to its section index; getGroupPosition fills it.
     */
    private SparseArray<Integer> sectionIndexCache;
    /**
     * Maps a flat position to its index within the section; getItemIndex fills it, and a header
     * row maps to -1.
     */
    private SparseArray<Integer> itemIndexCache;
    private SparseArray<Integer> sectionSizeCache;
    private static int headerType = 0;
    private static int itemType = 0;

    public SectionedAdapter() {
        super();
        this.sectionIndexCache = new SparseArray<Integer>();
        this.itemIndexCache = new SparseArray<Integer>();
        this.sectionSizeCache = new SparseArray<Integer>();
        this.cachedCount = -1;
        this.cachedSectionCount = -1;
    }

    @Override
    public void notifyDataSetChanged() {
        // The caches are cleared before super notifies observers, so the getCount and getView
        // calls those observers make next see the new layout.
        this.sectionIndexCache.clear();
        this.itemIndexCache.clear();
        this.sectionSizeCache.clear();
        this.cachedCount = -1;
        this.cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        this.sectionIndexCache.clear();
        this.itemIndexCache.clear();
        this.sectionSizeCache.clear();
        this.cachedCount = -1;
        this.cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    public abstract int computeSectionCount();

    public abstract int getItemCountInSection(int section);

    public abstract Object getItemData(int section, int itemIndex);

    public abstract long getItemIdOf(int section, int itemIndex);

    @Override
    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public abstract View getItemView(int section, int itemIndex, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count;
        if (this.cachedCount >= 0) {
            count = this.cachedCount;
        } else {
            // Each section adds its size plus one header row; sizes 2 and 3 give 3 + 4 = 7.
            int i = 0;
            count = 0;
            while (i < getSectionCount()) {
                count += getSectionSize(i) + 1;
                i++;
            }
            this.cachedCount = count;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // On a header position getItemIndex returns -1, which reaches getItemData unchanged.
        return getItemData(getGroupPosition(position), getItemIndex(position));
    }

    @Override
    public final long getItemId(int position) {
        return getItemIdOf(getGroupPosition(position), getItemIndex(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (isSectionHeader(position)) {
            view = getSectionHeaderView(getGroupPosition(position), convertView, parent);
        } else {
            view = getItemView(getGroupPosition(position), getItemIndex(position), convertView, parent);
        }
        return view;
    }

    @Override
    public final int getItemViewType(int position) {
        int type;
        if (isSectionHeader(position)) {
            // Header types are numbered after the first getHeaderTypeCount values. With the
            // defaults a header is 1 + 0 = 1 and a row is 0, both below the 2 from
            // getViewTypeCount.
            type = getHeaderTypeCount() + getSectionHeaderViewType(getGroupPosition(position));
        } else {
            type = getRowViewType(getGroupPosition(position), getItemIndex(position));
        }
        return type;
    }

    @Override
    public final int getViewTypeCount() {
        return getHeaderTypeCount() + getItemViewTypeCount();
    }

    // Each section takes one header row followed by its items.
    @Override
    public final int getGroupPosition(int position) {
        // With sizes 2 and 3 the sections cover [0,3) and [3,7); position 4 misses the first range
        // and returns section 1.
        Integer cacheHit = sectionIndexCache.get(position);
        int section;
        if (cacheHit == null) {
            section = 0;
            int sectionStart = 0;
            while (section < getSectionCount()) {
                int sectionEnd = getSectionSize(section) + sectionStart + 1;
                if (position >= sectionStart && position < sectionEnd) {
                    this.sectionIndexCache.put(position, section);
                    return section;
                }
                section++;
                sectionStart = sectionEnd;
            }
            // A position past the last section yields 0 and is not cached.
            return 0;
        }
        section = cacheHit;
        return section;
    }

    public int getItemIndex(int position) {
        int index = 0;
        Integer cacheHit = itemIndexCache.get(position);
        if (cacheHit == null) {
            int section = 0;
            int sectionStart = 0;
            while (section < getSectionCount()) {
                int sectionEnd = getSectionSize(section) + sectionStart + 1;
                if (position >= sectionStart && position < sectionEnd) {
                    // The header sits at sectionStart, so it gets -1 and items count from 0;
                    // position 4 in the section starting at 3 gives 4 - 3 - 1 = 0.
                    index = position - sectionStart - 1;
                    this.itemIndexCache.put(position, index);
                    return index;
                }
                section++;
                sectionStart = sectionEnd;
            }
            return index;
        }
        index = cacheHit;
        return index;
    }

    /**
     * Each section's size is asked of the subclass at most once between notify calls.
     */
    private int getSectionSize(int section) {
        Integer sectionSizeHit = sectionSizeCache.get(section);
        int result;
        if (sectionSizeHit != null) {
            result = sectionSizeHit;
        } else {
            result = getItemCountInSection(section);
            this.sectionSizeCache.put(section, result);
        }
        return result;
    }

    private int getSectionCount() {
        int result;
        if (this.cachedSectionCount >= 0) {
            result = this.cachedSectionCount;
        } else {
            this.cachedSectionCount = computeSectionCount();
            result = this.cachedSectionCount;
        }
        return result;
    }

    @Override
    public final boolean isSectionHeader(int position) {
        // Walks the section start offsets (0 and 3 for sizes 2 and 3). An exact match is a header.
        // Falling below the current start means the position was an item of the previous section.
        // Running past the last section gives false.
        boolean isSectionHeader = false;
        int cumulativeSize = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            if (position == cumulativeSize) {
                isSectionHeader = true;
                break;
            }
            if (position < cumulativeSize) {
                break;
            }
            cumulativeSize += getSectionSize(section) + 1;
        }
        return isSectionHeader;

    }

    /**
     * By default every row shares itemType (0); adding more row types needs getItemViewTypeCount
     * raised to match.
     */
    public int getRowViewType(int groupPosition, int itemIndex) {
        return itemType;
    }

    /**
     * This is also the offset added to header types in getItemViewType.
     */
    public int getHeaderTypeCount() {
        return 1;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        return headerType;
    }

    public int getItemViewTypeCount() {
        return 1;
    }


}
