/*
 * Shows a four-page guide carousel of drawable images over an optional background bitmap, with a
 * next button and a skip button. onActivityCreated builds the image id list and hands it to
 * DDImageCycleView together with pageListener, then wires the buttons. The listener binds each id
 * to its ImageView and relabels the next button as pages change. On the last page, next finishes
 * the fragment, first adding a RegisterFragment with the same background when showNextFragment is
 * set. Skip, hidden when that flag is false, finishes directly.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrolix.androiddaydow.R;
import com.garrolix.view.DDImageCycleView;
import com.garrolix.view.ImageCycleListener;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class GuideFragment extends BaseFragment {

	private static final String TAG = GuideFragment.class.getName();
	DDImageCycleView cycleView;
	Button nextButton;
	private Button skipButton;
	private RelativeLayout rootLayout;
	boolean showNextFragment;
	Bitmap background;
	private ArrayList<Integer> imageIds = null;
	private int firstImage = R.drawable.guide_01;
	private int secondImage = R.drawable.guide_02;
	private int thirdImage = R.drawable.guide_03;
	private int fourthImage = R.drawable.guide_04;

	/**
	 * State comes in through constructor arguments rather than a Bundle, which is why
	 * ValidFragment is suppressed; a null bitmap leaves the layout's own background in place.
	 */
	public GuideFragment(Bitmap bitmap, boolean showNewFragment) {
		background = bitmap;
		this.showNextFragment = showNewFragment;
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Called only so BaseFragment captures the delegate activity; its null return value is
		// discarded.
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_guide, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// Insertion order here is the page order, so index 0 shows guide_01 and the last index
		// shows guide_04.
		imageIds = new ArrayList<Integer>();
		imageIds.add(firstImage);
		imageIds.add(secondImage);
		imageIds.add(thirdImage);
		imageIds.add(fourthImage);
		cycleView = (DDImageCycleView) getView().findViewById(
				R.id.guide_cycle_view);
		// Passing pageListener here means the cycle view drives onImageBound for each page and
		// onPageChanged on every page switch.
		cycleView.setData(imageIds, pageListener);
		rootLayout = (RelativeLayout) getView().findViewById(
				R.id.guide_root_layout);
		nextButton = (Button) getView().findViewById(R.id.guide_next_button);
		skipButton = (Button) getView().findViewById(R.id.guide_skip_button);
		if (background != null) {
			rootLayout.setBackgroundDrawable(new BitmapDrawable(background));
		}
		if (!showNextFragment) {
			// INVISIBLE rather than GONE keeps the button's space in the layout, so the views
			// around it do not move.
			skipButton.setVisibility(View.INVISIBLE);
		}
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Example with four pages: at index 2, 3 < 4 advances to index 3; at index 3, 4 is
				// not < 4, so the guide ends instead.
				if (cycleView.getCurrentIndex() + 1 < cycleView.getCount()) {
					cycleView.setCurrentPage(cycleView.getCurrentIndex() + 1);
				} else {
					if (showNextFragment) {
						RegisterFragment fragment = new RegisterFragment(
								background);

						// The register screen is added before finish removes this fragment, and
						// reuses the same background bitmap.
						getDelegate().addCommonFragment(fragment);
					}

					finish();
				}
			}
		});
		skipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}

	private ImageCycleListener pageListener = new ImageCycleListener() {

		@Override
		public void onItemClicked(int position, View imageView) {

		}

		@Override
		public void onImageBound(Integer imageId, ImageView imageView) {

			// Each data item is a drawable resource id, so binding is a direct setImageResource.
			imageView.setImageResource(imageId);

		}

		@Override
		public void onPageChanged(int newIndex) {

			// Only the last index gets a final label: "register and login" when a RegisterFragment
			// will follow, or the skip text otherwise; every other page shows "next".
			if (newIndex == cycleView.getCount() - 1) {
				if (showNextFragment) {
					nextButton.setText(getResources().getString(
							R.string.guide_register_and_login));
				} else {
					nextButton.setText(getResources().getString(
							R.string.guide_skip));
				}
			} else {
				nextButton.setText(getResources().getString(
						R.string.guide_next));
			}
		}
	};

}
