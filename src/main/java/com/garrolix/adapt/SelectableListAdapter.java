/*
 * Adapter for item_select rows showing a thumbnail and a checkbox for each ConfigInfo. Each
 * checkbox mirrors the item's enabled flag. A user toggle updates the flag, adds or removes the
 * item in the shared selectedItems list and posts a Limiter with the row position on the default
 * EventBus. Tapping the image opens a PhotoViewerFragment over the same lists. Thumbnails come
 * from the AppCache loader under key plus "-avatarIcon", or are decoded on a new thread and shown
 * only if the view's tag still holds that key.
 */
package com.garrolix.adapt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.cache.AppCache;
import com.garrolix.event.Limiter;
import com.garrolix.fragment.PhotoViewerFragment;
import com.garrolix.model.ConfigInfo;
import com.garrolix.util.AnimationHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class SelectableListAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<ConfigInfo> items;
	ArrayList<ConfigInfo> selectedItems;
	/**
	 * Token keys whose background load has started; keys are only ever added, so each token starts
	 * at most one load per adapter.
	 */
	private ArrayList<String> pendingKeys = new ArrayList<String>();
	String sourceName;

	public SelectableListAdapter(Activity activity,
			ArrayList<ConfigInfo> items, ArrayList<ConfigInfo> selectedItems,
			String sourceName) {
		this.activity = activity;
		this.items = items;
		this.selectedItems = selectedItems;
		this.sourceName = sourceName;
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ConfigInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = new ViewHolder(this);
		if (convertView == null) {
			view = LayoutInflater.from(activity.getApplicationContext())
					.inflate(R.layout.item_select, null);
			holder.image = (ImageView) view.findViewById(R.id.item_avatar);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.item_select_cb);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		// Set again on every bind so the click opens the viewer at this row's current position.
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (items != null) {
					PhotoViewerFragment f = new PhotoViewerFragment(items,
							position, selectedItems, sourceName);
					((DDBaseActivity) activity).addCommonFragment(f);
				}
			}
		});

		if (items != null) {
			loadAvatar(holder.image, items.get(position).getAppKey(), items
					.get(position).getToken());

			if (items.get(position).isEnabled()) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			final ViewHolder holder1 = holder;
			holder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// isPressed ignores the programmatic setChecked above, which would
							// otherwise fire the listener left from the row's previous item.
							if (buttonView.isPressed()) {
								items.get(position).setEnabled(isChecked);
								if (isChecked) {
									if (selectedItems != null
											&& !selectedItems.contains(items
													.get(position))) {
										selectedItems.add(items.get(position));
									}
									AnimationHelper.slideIn(activity,
											holder1.checkBox);
								} else {
									selectedItems.remove(items.get(position));
								}
								Limiter limiter = new Limiter(position);
								// Subscribers receive the position of the toggled row.
								EventBus.getDefault().post(limiter);
							}
						}
					});
		}
		return view;
	}

	public void loadAvatar(ImageView view, final String appKey,
			final String token) {
		try {
			// Tagged with the key about to be loaded, before any early return, so only the latest
			// binding's load may set the image.
			view.setTag(TextUtils.isEmpty(appKey) ? token : appKey);
			if (TextUtils.isEmpty(appKey) && TextUtils.isEmpty(token)) {
				return;
			}
			String key;
			final boolean isAppKey;

			if (!TextUtils.isEmpty(appKey)) {
				key = appKey;
				isAppKey = true;
			} else if (!TextUtils.isEmpty(token)) {
				key = token;
				isAppKey = false;
			} else {
				return;
			}

			Bitmap bitmap = AppCache.getImageLoader(activity.getApplication())
					.getBitmap(key + "-avatarIcon");
			if (bitmap != null && !bitmap.isRecycled()) {
				view.setImageBitmap(bitmap);
			} else {
				view.setImageResource(R.drawable.ic_launcher);

				// Only token loads are deduplicated; an appKey miss starts a new thread on every
				// bind.
				if (!isAppKey && pendingKeys.contains(key)) {
					return;
				}

				final String key2 = key;
				pendingKeys.add(key2);
				final ImageView view2 = view;
				new Thread() {
					Bitmap bitmap = null;

					@Override
					public void run() {
						try {

							if (isAppKey) {
								// appKey is decoded at full size; if that yields null, the token
								// file is decoded downsampled instead.
								bitmap = BitmapFactory.decodeFile(appKey);
								if (bitmap == null) {
									// 出现异常
									bitmap = decodeSampled(token);
								}
							} else {
								bitmap = decodeSampled(token);
							}
						} catch (Exception e) {
						}

						// Only successful decodes are cached and posted back to the UI.
						if (bitmap != null) {
							AppCache
									.getImageLoader(activity.getApplication())
									.putBitmap(key2 + "-avatarIcon", bitmap);
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (bitmap != null && !bitmap.isRecycled()
											&& key2.equals(view2.getTag())) {
										view2.setImageBitmap(bitmap);
									}
								}
							});
						}
					}
				}.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void release() {
	}

	/**
	 * Decodes in two passes: the first reads only the bounds, the second decodes with the computed
	 * sample size. The file is opened twice because the first stream is already consumed.
	 */
	public Bitmap decodeSampled(String path) throws IOException {
		BufferedInputStream in1 = new BufferedInputStream(new FileInputStream(
				new File(path)));
		Bitmap bitmap = null;
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in1, null, op);
		in1.close();

		// smallest power-of-two reduction that fits both sides within 256
		int outWidth = op.outWidth;
		int outHeight = op.outHeight;
		int initialSize = 0;
		// Example: for a 1000x600 image, shift 1 gives 500x300, still over 256, and shift 2 gives
		// 250x150, so initialSize ends at 2.
		while ((outWidth >> initialSize) > 256
				|| (outHeight >> initialSize) > 256) {
			initialSize++;
		}

		BufferedInputStream in2 = new BufferedInputStream(new FileInputStream(
				new File(path)));
		// Continuing the example, 2^2 gives inSampleSize 4, decoding about 250x150.
		op.inSampleSize = (int) Math.pow(2, initialSize);
		op.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeStream(in2, null, op);
		in2.close();
		return bitmap;
	}
}
