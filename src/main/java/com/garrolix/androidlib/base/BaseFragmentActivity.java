/*
 * Same template as BaseActivity for support-library FragmentActivity subclasses: after
 * super.onCreate, the subclass hooks run in order: variables, then views with the saved state,
 * then data.
 */
package com.garrolix.androidlib.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep this order, since initViews and loadData may read fields set in initVariables.
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    /**
     * 初始化变量
     */
    protected abstract void initVariables();

    /**
     * 初始化view
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 加载数据
     */
    protected abstract void loadData();
}
