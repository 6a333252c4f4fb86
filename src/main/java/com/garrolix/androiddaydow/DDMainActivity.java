package com.garrolix.androiddaydow;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.garrolix.adapt.RecyclingPagerAdapter;

import com.garrolix.fragment.TitleBarFragment;
import com.garrolix.fragment.TitleMenuListener;
import com.garrolix.model.StatusCode;

import java.util.ArrayList;

/**
 * The main shell: the title bar and the container of the common fragments.
 */
public class DDMainActivity extends DDBaseActivity implements TitleMenuListener {

    private ViewPager guidePager;
    private RecyclingPagerAdapter guideAdapter;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        guidePager = (ViewPager) findViewById(R.id.guide_pager);
        // A tap on the last page closes the guide.
        guidePager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        && guidePager.getCurrentItem() == guideAdapter.getCount() - 1) {
                    guidePager.setVisibility(View.GONE);
                }
                return false;
            }
        });
        getSupportFragmentManager().beginTransaction().add(new TitleBarFragment(), "title").commit();
    }

    @Override
    protected void loadData() {
    }

    public void setUserGuideList(ArrayList<StatusCode> list) {
        guideAdapter = new RecyclingPagerAdapter(this, list);
        guidePager.setAdapter(guideAdapter);
        guidePager.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeSlidingMenu() {
    }

    @Override
    public void refrashData(int line) {
    }

    @Override
    public void isShowDrawView(boolean show) {
    }

    @Override
    public void setIsNeedToLogin(boolean need) {
    }

    @Override
    public void titleMenuClick() {
    }
}
