/*
 * Shows a grid of photo entries, lets the user pick some, and passes the picked list on to a
 * viewer or an edit fragment. onActivityCreated wires the views and the adapter, draws the badge,
 * and then registers with EventBus. onDestroyView unregisters and releases the adapter, so the
 * event handlers only run while the grid exists. The selectedItems list is a single shared object:
 * the adapter, the viewer and the edit fragment all receive the same reference, and refreshBadge
 * redraws the count and button colours from its size. Batch, Limiter and Profile events refresh
 * the grid, and Batch events and matching Profile events also post a Registry event.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolix.cache.AppCache;
import com.garrolix.adapt.SelectableListAdapter;
import com.garrolix.androiddaydow.R;
import com.garrolix.event.Batch;
import com.garrolix.event.Limiter;
import com.garrolix.event.Profile;
import com.garrolix.event.Registry;
import com.garrolix.model.ConfigInfo;
import com.garrolix.util.AnimationHelper;
import com.garrolix.util.FormUtils;
import com.garrolix.view.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Grid of one album's photos with a selection badge. Through the empty constructor, the photos
 * are loaded from AppCache and selectedItems stays null; the click handlers and refreshBadge check
 * for that.
 */
@SuppressLint("ValidFragment")
public class DraftFragment2 extends BaseFragment {
	private static final String TAG = DraftFragment2.class.getName();
	private GridView gridView;
	private SelectableListAdapter gridAdapter;
	private TextView backView;
	private TextView publishView;
	private TextView editView;
	private TextView countView;
	private ImageView homeView;

	/**
	 * Entries shown in the grid. When this is null at onActivityCreated, the entries come from
	 * AppCache, and the Profile handler edits them in place.
	 */
	private ArrayList<ConfigInfo> photos;

	/**
	 * Current selection, shared by reference with the adapter and with the viewer and edit
	 * fragments. refreshBadge and both action buttons read its size.
	 */
	ArrayList<ConfigInfo> selectedItems;

	String source;

	public DraftFragment2() {

	}
	/**
	 * Keeps the given lists as they are, without copying, so changes made to these list objects
	 * elsewhere are the ones this fragment reads.
	 */
	public DraftFragment2(ArrayList<ConfigInfo> photos,ArrayList<ConfigInfo> selectedItems, String source) {
		this.photos = photos;
		this.selectedItems = selectedItems;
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.layout_draft, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// load photos from cache
		if (photos == null) {
			// The image loader is requested before the photo list, and the loader it returns is
			// not kept here.
			AppCache.getImageLoader(getDelegate());
			photos = AppCache.getPhotos(getDelegate());
		}

		gridView = (GridView) getView().findViewById(R.id.gridView);
		backView = (TextView) getView().findViewById(R.id.btn_back);
		publishView = (TextView) getView().findViewById(R.id.textView_publish);
		editView = (TextView) getView().findViewById(R.id.textView_edit);
		countView = (TextView) getView().findViewById(R.id.count);
		// The badge starts hidden, and the refreshBadge call at the end of this method decides
		// whether to show it.
		countView.setVisibility(View.INVISIBLE);
		homeView = (ImageView) getView().findViewById(R.id.btn_home);

		// The adapter gets the same photos and selectedItems objects that the event handlers below
		// change before they call notifyDataSetChanged.
		gridAdapter = new SelectableListAdapter(
				getDelegate(), photos, selectedItems, source);
		gridView.setAdapter(gridAdapter);

		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		homeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		// Returning true consumes the long press, so the plain click that calls goBack is not
		// fired as well. The first confirm button finishes this fragment, and the second opens a
		// further dialog.
		homeView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				FormUtils.showConfirm(getDelegate(), "返回编辑页面", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						FormUtils.hideConfirm();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final ConfirmDialog dialog = new ConfirmDialog(getDelegate());
						// Clearing these two window flags lets the dialog window take focus and
						// the input method.
						dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
						dialog.setTitle(getResources().getString(R.string.dialog_title));
						dialog.setContent("所做的修改将不被保存,是否返回到编辑页面?");
						dialog.setCancelText("确定");
						dialog.setConfirmText("取消");

						// The listener set through setCancelListener sits behind the button
						// labelled with the confirm text and pops back to DDPostFragment, while
						// the other button only closes the dialog.
						dialog.setCancelListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getDelegate().removeToFragment(DDPostFragment.class.getName());
								dialog.dismiss();
							}
						});
						dialog.setConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
						FormUtils.hideConfirm();
					}
				});
				return true;
			}
		});
		// Nothing happens when the selection is null or empty.
		publishView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(selectedItems != null && selectedItems.size() > 0) {
					// ArrayList.clone makes a shallow copy, so the viewer gets a list of its own
					// that holds the same ConfigInfo objects. It also gets the live selection and
					// opens at index 0.
					@SuppressWarnings("unchecked")
					ArrayList<ConfigInfo> copy = (ArrayList<ConfigInfo>)selectedItems.clone();
					PhotoViewerFragment fragment = new PhotoViewerFragment(copy, 0, selectedItems, source);
					getDelegate().addCommonFragment(fragment);
				}
			}
		});
		editView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(selectedItems != null && selectedItems.size() > 0) {
					// The edit fragment gets the live selection, not a copy.
					PhotoEditFragment fragment = new PhotoEditFragment(selectedItems, source);
					getDelegate().addCommonFragment(fragment);
				}
			}
		});
		// Draws the badge once for the selection that was passed in, before any event arrives.
		refreshBadge();

		// Registration comes last, so every handler below finds gridAdapter and countView already
		// set.
		EventBus.getDefault().register(this);
	}
	/**
	 * Must run after onActivityCreated, because it uses countView, publishView and editView.
	 * Example: with 3 selected, the badge shows 3 and slides, publish turns sea and edit turns
	 * gray2. With a null or empty selection, the badge hides and the two buttons turn gray and
	 * gray3.
	 */
	public void refreshBadge() {
		if (selectedItems != null && selectedItems.size() > 0) {			
			countView.setVisibility(View.VISIBLE);
			countView.setText(String.valueOf(selectedItems.size()));
	    	AnimationHelper.slideOut(getDelegate(), countView);
		} else {
			countView.setVisibility(View.INVISIBLE);
		}
		if (selectedItems != null && selectedItems.size() > 0) {
			publishView.setTextColor(getResources().getColor(R.color.sea));
			editView.setTextColor(getResources().getColor(R.color.gray2));
		} else {
			publishView.setTextColor(getResources().getColor(R.color.gray));
			editView.setTextColor(getResources().getColor(R.color.gray3));
		}
	}
    /**
     * Refreshes the grid and the badge, then posts a new Registry event on the default bus.
     */
    public void onEvent(Batch event) {
		if (event != null) {
			gridAdapter.notifyDataSetChanged();			
			refreshBadge();

			Registry registry = new Registry();
			EventBus.getDefault().post(registry);
		}
    }
    /**
     * Does the same as the Batch handler but posts nothing further.
     */
    public void onEvent(Limiter event) {
		if (event != null) {
			gridAdapter.notifyDataSetChanged();			
			refreshBadge();
		}
    }
    /**
     * Posts Registry only when a matching photo is found. With no match, the grid and the badge
     * are left as they are.
     */
    public void onEvent(Profile event) {
		if (event != null) {
			for (int i = 0; i < photos.size(); i++) {
				// photos must be non-null here. Only the first photo whose getAppSecret equals the
				// event name is disabled and has its region cleared.
				if (photos.get(i).getAppSecret().equals(event.getName())) {
					photos.get(i).setEnabled(false);
					photos.get(i).setRegion("");

					gridAdapter.notifyDataSetChanged();
					refreshBadge();

					Registry registry = new Registry();
					EventBus.getDefault().post(registry);
					break;
				}
			}
		}
    }
    public void goBack() {
    	this.finish();
    }
    /**
     * Unregistering comes first, so no event reaches the adapter after it is released.
     */
    @Override
    public void onDestroyView() {
    	// unregister dependency
		EventBus.getDefault().unregister(this);

		// release memory
		gridAdapter.release();
		super.onDestroyView();
    }
	/**
	 * Only delegates to BaseFragment.finish. goBack and the first long-press confirm button both
	 * end up here.
	 */
	@Override
	public void finish() {
		super.finish();
	}
}
