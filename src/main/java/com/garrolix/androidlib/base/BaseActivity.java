/*
 * Template for activities: onCreate runs the framework setup first, then calls three subclass
 * hooks in a fixed order: initVariables, then initViews with the saved state, then loadData.
 */
package com.garrolix.androidlib.base;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // initViews and loadData can rely on initVariables having already run.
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
