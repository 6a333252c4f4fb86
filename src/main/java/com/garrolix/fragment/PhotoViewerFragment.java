/*
 * Pages through a list of ConfigInfo photos in a ViewPager, with a checkbox tracking each photo's
 * enabled flag and mirroring it into selectedPhotos. A user toggle posts a Limiter event, which
 * this fragment handles to recolour the confirm button by whether anything is selected. Confirm
 * hands selectedPhotos and source to a new PhotoEditFragment and closes this one. Taps on a page
 * reach onTap through TapCallback and show or hide both bars together. EventBus registration in
 * onActivityCreated is paired with unregistering in onDestroyView.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolix.R;
import com.garrolix.adapt.TapCallback;
import com.garrolix.adapt.PhotoPagerAdapter2;
import com.garrolix.event.Limiter;
import com.garrolix.util.AnimationHelper;
import com.garrolix.model.ConfigInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 照片查看
 */
@SuppressLint("ValidFragment")
public class PhotoViewerFragment extends BaseFragment implements TapCallback {
    private final static String TAG = PhotoViewerFragment.class.getName();

    private ImageView closeButton;

    ViewPager photoPager;

    private PhotoPagerAdapter2 pagerAdapter;

    /**
     * Shared list whose enabled flags are changed in place by the checkbox.
     */
    ArrayList<ConfigInfo> photos;

    /**
     * May be null; toggles then only change the enabled flags.
     */
    ArrayList<ConfigInfo> selectedPhotos;

    String source;

    /**
     * Page shown first; used only when it is below photos.size().
     */
    private int currentIndex;

    private RelativeLayout topBar;

    private RelativeLayout bottomBar;

    CheckBox selectCheckBox;

    private TextView confirmButton;

    public PhotoViewerFragment() {

    }

    /**
     * Unlike PhotoEditFragment, these values are kept only in fields and not in an arguments
     * Bundle.
     */
    public PhotoViewerFragment(ArrayList<ConfigInfo> photos, int currentIndex, ArrayList<ConfigInfo> selectedPhotos, String source) {
        this.photos = photos;
        this.selectedPhotos = selectedPhotos;
        this.currentIndex = currentIndex;
        this.source = source;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_photo_viewer, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        photoPager = (ViewPager) getView().findViewById(R.id.pager);
        topBar = (RelativeLayout) getView().findViewById(R.id.top_bar);
        bottomBar = (RelativeLayout) getView().findViewById(R.id.bottom_bar);
        closeButton = (ImageView) getView().findViewById(R.id.close_button);
        selectCheckBox = (CheckBox) getView().findViewById(R.id.select_checkBox);
        confirmButton = (TextView) getView().findViewById(R.id.confirm_button);

        // The fragment is passed as the TapCallback, so page taps call onTap.
        pagerAdapter = new PhotoPagerAdapter2(getDelegate(), this);
        pagerAdapter.setItems(photos);

        photoPager.setAdapter(pagerAdapter);

        photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Syncs the checkbox to the new page's enabled flag; this programmatic change is
                // filtered out by the isPressed check in the change listener.
                if (photos.get(position).isEnabled()) {
                    selectCheckBox.setChecked(true);
                } else {
                    selectCheckBox.setChecked(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the selection is null or empty.
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    PhotoEditFragment photoEditFragment = new PhotoEditFragment(selectedPhotos, source);
                    getDelegate().addCommonFragment(photoEditFragment);
                    finish();
                }
            }
        });

        // Out-of-range indexes leave the pager on its first page.
        if (currentIndex < photos.size()) {
            photoPager.setCurrentItem(currentIndex);
        }

        // Same colour rule as onEvent(Limiter): DD_5AB1EF with a selection, DD_71747B without.
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            confirmButton.setTextColor(getResources().getColor(R.color.DD_5AB1EF));
        } else {
            confirmButton.setTextColor(getResources().getColor(R.color.DD_71747B));
        }

        if (currentIndex < photos.size()) {
            selectCheckBox.setChecked(photos.get(currentIndex).isEnabled());
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user presses count, so setChecked calls from code never alter the
                // selection.
                if (buttonView.isPressed()) {
                    photos.get(photoPager.getCurrentItem()).setEnabled(isChecked);
                    if (isChecked) {
                        // The contains check keeps a photo from being added twice when checked
                        // again.
                        if (selectedPhotos != null && !selectedPhotos.contains(photos.get(photoPager.getCurrentItem()))) {
                            selectedPhotos.add(photos.get(photoPager.getCurrentItem()));
                        }
                        AnimationHelper.slideIn(getActivity(), selectCheckBox);
                    } else if (selectedPhotos != null) {
                        selectedPhotos.remove(photos.get(photoPager.getCurrentItem()));
                    }
                    // Carries the current page index; this fragment's own handler recolours the
                    // confirm button.
                    Limiter limiter = new Limiter(photoPager.getCurrentItem());
                    EventBus.getDefault().post(limiter);
                }
            }
        });

        EventBus.getDefault().register(this);
    }

    public void onEvent(Limiter event) {
        if (event != null) {
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                confirmButton.setTextColor(getResources().getColor(R.color.DD_5AB1EF));
            } else {
                confirmButton.setTextColor(getResources().getColor(R.color.DD_71747B));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Drops each PhotoView's drawable and its callback so the pages stop referencing their
        // bitmaps.
        int childCount = photoPager.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childAt = photoPager.getChildAt(index);
            if (childAt instanceof PhotoView) {
                PhotoView imageView = (PhotoView) childAt;
                if (imageView != null && imageView.getDrawable() != null) {
                    imageView.getDrawable().setCallback(null);
                    Drawable targetDrawable = imageView.getDrawable();
                    imageView.setImageDrawable(null);
                    if (targetDrawable instanceof BitmapDrawable) {
                        Bitmap targetBitmap = ((BitmapDrawable) targetDrawable).getBitmap();
                        if (targetBitmap != null) {
                        }
                    }
                }
            }
        }
        // Unregisters before super so no event reaches views being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Both bars follow the top bar's visibility, so they always show or hide together.
     */
    public void toggleBars() {
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTap() {
        toggleBars();
    }
}
