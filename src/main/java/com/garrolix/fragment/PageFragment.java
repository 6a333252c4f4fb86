/*
 * Shows a list of photo URLs in a swipeable pager opened at a given page. The fields come only
 * from the two-argument constructor; the no-argument one leaves the list null and the index 0, and
 * onActivityCreated hands both to the pager's adapter.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolix.R;
import com.garrolix.adapt.PhotoPagerAdapter;

import java.util.ArrayList;

/**
 * 查看帖子图片: the post's photos full screen, opened at index. A tap closes it; a long press offers
 * to save the photo.
 */
@SuppressLint("ValidFragment")
public class PageFragment extends BaseFragment {
    ArrayList<String> photoUrls;
    int index;

    public PageFragment() {
    }

    public PageFragment(ArrayList<String> photoUrls, int index) {
        this.photoUrls = photoUrls;
        this.index = index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_page, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewPager pager = (ViewPager) getView().findViewById(R.id.photo_pager);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this);
        adapter.setPaths(photoUrls);
        pager.setAdapter(adapter);
        // The page is set after the adapter, so the pager already has the pages to move to; an
        // index of 0 opens on the first photo.
        pager.setCurrentItem(index);
    }
}
