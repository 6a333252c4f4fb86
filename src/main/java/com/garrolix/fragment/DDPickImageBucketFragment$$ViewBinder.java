/*
 * Wires the image bucket picker's views for ButterKnife. `bind` finds the cancel text and the
 * bucket list by numeric id, casts them and stores them on the target. It then attaches a
 * debounced click that calls `close` and an item-click listener that passes the tapped position to
 * `toPickImage`. `unbind` sets both fields back to null and leaves the listeners on the views.
 */
package com.garrolix.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

public class DDPickImageBucketFragment$$ViewBinder<T extends DDPickImageBucketFragment>
        implements ButterKnife.ViewBinder<T> {

    public void bind(final Finder finder, final T target, Object source) {
        View view = (View) finder.findRequiredView(source, 2131493340,
                "field 'mDdCancelBtn' and method 'close'");
        target.mDdCancelBtn = ((TextView) finder.castView(view, 2131493340, "field 'mDdCancelBtn'"));
        view.setOnClickListener(new CloseClickListener(this, target));
        view = (View) finder.findRequiredView(source, 2131493341,
                "field 'mDdPickImageBucketListview' and method 'toPickImage'");
        // The listener must be set on the same `view` that was just cast to the list. It is
        // attached through `AdapterView` because the item-click setter is declared there.
        target.mDdPickImageBucketListview = ((ListView) finder.castView(view, 2131493341,
                "field 'mDdPickImageBucketListview'"));
        ((AdapterView) view).setOnItemClickListener(new BucketClickListener(this, target));
    }

    public void unbind(T target) {
        target.mDdCancelBtn = null;
        target.mDdPickImageBucketListview = null;
    }

    /**
     * Forwards a debounced click to the target.
     */
    static class CloseClickListener extends DebouncingOnClickListener {
        final DDPickImageBucketFragment$$ViewBinder binder;
        final DDPickImageBucketFragment target;

        CloseClickListener(DDPickImageBucketFragment$$ViewBinder binder, DDPickImageBucketFragment target) {
            this.binder = binder;
            this.target = target;
        }

        /**
         * Debounced. close only opens the confirm dialog and does not leave the screen by itself.
         */
        public void doClick(View view) {
            this.target.close();
        }
    }

    /**
     * Not debounced, so every tap on a row calls `toPickImage` and pushes another fragment. The
     * row id is ignored and only `position` is passed on.
     */
    static class BucketClickListener implements AdapterView.OnItemClickListener {
        final DDPickImageBucketFragment$$ViewBinder binder;
        final DDPickImageBucketFragment target;

        BucketClickListener(DDPickImageBucketFragment$$ViewBinder binder, DDPickImageBucketFragment target) {
            this.binder = binder;
            this.target = target;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            this.target.toPickImage(position);
        }
    }
}
