package com.garrolix.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class DDPickImageBucketFragment$$ViewBinder<T extends DDPickImageBucketFragment>
        implements ButterKnife.ViewBinder<T> {

    /**
     * Both views are required. The list is cast to AdapterView so it can take an item-click
     * listener.
     */
    public void bind(final Finder finder, final T target, Object source) {
        View view = (View) finder.findRequiredView(source, 2131493340,
                "field 'mDdCancelBtn' and method 'colse'");
        target.mDdCancelBtn = ((TextView) finder.castView(view, 2131493340, "field 'mDdCancelBtn'"));
        view.setOnClickListener(new DDPickImageBucketFragment$$ViewBinder$1(this, target));
        view = (View) finder.findRequiredView(source, 2131493341,
                "field 'mDdPickImageBucketListview' and method 'toPickImage'");
        target.mDdPickImageBucketListview = ((ListView) finder.castView(view, 2131493341,
                "field 'mDdPickImageBucketListview'"));
        ((AdapterView) view).setOnItemClickListener(new DDPickImageBucketFragment$$ViewBinder$2(this, target));
    }

    /**
     * Clears only the two field references. The listeners stay on the views.
     */
    public void unbind(T target) {
        target.mDdCancelBtn = null;
        target.mDdPickImageBucketListview = null;
    }
}
