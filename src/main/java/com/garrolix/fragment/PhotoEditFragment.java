/*
 * Steps through a list of ConfigInfo photos one at a time, showing each through an ImagePreloader
 * while the user types a per-photo region text into a DDDragLayout. Every move back or forward
 * first writes the editor text into the current photo's region, then changes the preloader
 * position and restores the new photo's text, counter and thumbnail. On the last photo the list
 * goes either to a new DraftEditFragment or out as a Batch event. Deleting posts a Profile event,
 * which this fragment also handles to jump to the last remaining photo or close. It registers with
 * EventBus and DDPostFragment.mDDSaveDraftPre in onActivityCreated and unregisters from both in
 * onDestroyView.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.callback.KeyedValue;
import com.garrolix.R;
import com.garrolix.adapt.ImagePreloader;
import com.garrolix.adapt.PositionListener;
import com.garrolix.cache.AppCache;
import com.garrolix.event.Batch;
import com.garrolix.event.Profile;
import com.garrolix.event.Registry;
import com.garrolix.util.FormUtils;
import com.garrolix.util.ImageUtil;
import com.garrolix.view.ConfirmDialog;
import com.garrolix.view.DDDragLayout;
import com.garrolix.view.OffsetListener;
import com.garrolix.model.ConfigInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 照片编辑
 */
@SuppressLint("ValidFragment")
public class PhotoEditFragment extends BaseFragment implements KeyedValue, PositionListener, OffsetListener {

    /**
     * Shows the current photo; its drawable is cast to BitmapDrawable whenever it is copied into
     * previewView.
     */
    ImageView backgroundView;

    private TextView backButton;

    private TextView nextButton;

    /**
     * Holds the current index; every handler reads photos.get(preloader.getPosition()), so the
     * position must stay within photos.
     */
    ImagePreloader preloader;

    /**
     * The list edited in place: regions are written into these objects, delete removes from it,
     * and the same list is passed to DraftEditFragment or Batch.
     */
    ArrayList<ConfigInfo> photos;

    private TextView counterView;

    private TextView deleteButton;

    /**
     * Holds the region text being edited plus a thumbnail or thumb text; getCurrentState() of 0 is
     * the only state in which the thumbnail is filled.
     */
    DDDragLayout dragLayout;

    private ViewGroup rootView;

    /**
     * Passed to DraftEditFragment, set as the avatar of Profile events, and returned by getKey.
     */
    String source;

    /**
     * Zoomable overlay, normally GONE; opened by tapping the photo or dragging past 0.7, closed by
     * tapping it or by back.
     */
    PhotoView previewView;

    /**
     * Used when the framework re-creates the fragment; the fields are then reloaded from the
     * arguments in onCreate.
     */
    public PhotoEditFragment() {

    }

    /**
     * Besides setting the fields, saves both into the arguments Bundle so onCreate can read them
     * back after re-creation.
     */
    public PhotoEditFragment(ArrayList<ConfigInfo> photos, String source) {
        this.photos = photos;
        this.source = source;
        Bundle args = new Bundle();
        args.putSerializable("photos", photos);
        args.putString("source", source);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads both fields from the arguments, which the two-argument constructor always sets.
        photos = (ArrayList<ConfigInfo>) getArguments().getSerializable("photos");
        source = getArguments().getString("source");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = container;
        return inflater.inflate(R.layout.fragment_photo_edit, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration paired with the unregister in onDestroyView.
        DDPostFragment.mDDSaveDraftPre.register(this);

        dragLayout = (DDDragLayout) getView().findViewById(R.id.drag_layout);

        // Setting a listener, even an empty one, makes the layout clickable, so it consumes taps
        // on its area.
        dragLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        backgroundView = (ImageView) getView().findViewById(R.id.chosen_image);
        backButton = (TextView) getView().findViewById(R.id.close_button);
        nextButton = (TextView) getView().findViewById(R.id.done_button);

        // The fragment is passed as the callback, so position changes reach onPositionChanged.
        preloader = new ImagePreloader(getDelegate(), this);

        previewView = (PhotoView) getView().findViewById(R.id.gallery_preview_image);

        preloader.setItems(photos);

        // With one photo the forward button reads as finish instead of next; the back label is the
        // same in both branches.
        if (photos != null && photos.size() == 1) {
            backButton.setText("返回");
            nextButton.setText("完成");
        } else {
            backButton.setText("返回");
            nextButton.setText("下一张");
        }

        preloader.showBitmap(backgroundView, 0);

        dragLayout.setCallBack(PhotoEditFragment.this);

        // Loads the first photo's region into the editor, or clears the editor when that photo has
        // none.
        if (photos != null && photos.size() > 0) {
            if (!TextUtils.isEmpty(photos.get(0).getRegion())) {
                dragLayout.setEditText(photos.get(0).getRegion());
            } else {
                dragLayout.setEditText("");
            }
        }

        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the bitmap shown in backgroundView into the preview, and only when the
                // preview is hidden.
                if (previewView.getVisibility() == View.GONE) {
                    previewView.setImageBitmap(((BitmapDrawable) backgroundView.getDrawable()).getBitmap());
                    previewView.setVisibility(View.VISIBLE);
                }
            }
        });

        previewView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                previewView.setVisibility(View.GONE);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At position 0 back closes the fragment; otherwise the text is saved into the
                // current photo before showPrevious changes the position, or it would be written
                // to the wrong photo.
                if (preloader.getPosition() <= 0) {
                    finish();
                } else {
                    photos.get(preloader.getPosition()).setRegion(dragLayout.getEditText());
                    preloader.showPrevious(backgroundView);
                    if (!TextUtils.isEmpty(photos.get(preloader.getPosition()).getRegion())) {
                        dragLayout.setEditText(photos.get(preloader.getPosition()).getRegion());
                    } else {
                        dragLayout.setEditText("");
                    }
                    updateCounter();
                    loadDescription();
                }
            }
        });

        // Long press asks first; one choice closes this fragment, the other opens a second dialog
        // whose setCancelListener button pops back to DDPostFragment and whose setConfirmListener
        // button only dismisses.
        backButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FormUtils.showConfirm(
                        getDelegate(),
                        "返回编辑页面",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                                FormUtils.hideConfirm();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final ConfirmDialog confirmDialog = new ConfirmDialog(getDelegate());
                                // Clearing these flags lets the dialog window take focus and work
                                // with the input method.
                                confirmDialog.getWindow().clearFlags(
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                );
                                confirmDialog.setTitle(getResources().getString(R.string.title_hint));
                                confirmDialog.setContent("所做的修改将不被保存,是否返回到编辑页面?");
                                confirmDialog.setCancelText("确定");
                                confirmDialog.setConfirmText("取消");
                                confirmDialog.setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Returns to the DDPostFragment entry by class name, then
                                        // closes the dialog.
                                        getDelegate().removeToFragment(DDPostFragment.class.getName());
                                        confirmDialog.dismiss();
                                    }
                                });
                                confirmDialog.setConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmDialog.dismiss();
                                    }
                                });
                                confirmDialog.show();
                                FormUtils.hideConfirm();
                            }
                        }
                );
                // Returning true consumes the long press, so no click follows and back does not
                // also run.
                return true;
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty region blocks moving on: the warning dialog's buttons both only
                // dismiss, and nothing is saved or moved.
                if (TextUtils.isEmpty(dragLayout.getEditText())) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(getDelegate());
                    confirmDialog.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    );
                    confirmDialog.setTitle("警告");
                    confirmDialog.setContent("照片描述不能为空");
                    confirmDialog.setCancelText("确定");
                    confirmDialog.setConfirmText("取消");
                    confirmDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                } else if (preloader.getPosition() < photos.size() - 1) {
                    photos.get(preloader.getPosition()).setRegion(dragLayout.getEditText());
                    preloader.showNext(backgroundView);
                    if (!TextUtils.isEmpty(photos.get(preloader.getPosition()).getRegion())) {
                        dragLayout.setEditText(photos.get(preloader.getPosition()).getRegion());
                    } else {
                        dragLayout.setEditText("");
                    }
                    updateCounter();
                    loadDescription();
                } else {
                    // Last photo, e.g. position 2 of 3: its text is saved, then without an anchor
                    // a DraftEditFragment gets the list and source, while with an anchor the list
                    // is posted as a Batch and the stack pops to the anchor.
                    photos.get(preloader.getPosition()).setRegion(dragLayout.getEditText());
                    if (getDelegate().getAnchor() == null) {
                        DraftEditFragment draftEditFragment = new DraftEditFragment(photos, source, false);
                        getDelegate().addCommonFragment(draftEditFragment);
                        dragLayout.hideKeyboard(getDelegate());
                    } else {
                        Batch batch = new Batch(photos);
                        EventBus.getDefault().post(batch);
                        getDelegate().removeToAnchor();
                    }
                }
            }
        });

        counterView = (TextView) getView().findViewById(R.id.photo_counter);

        deleteButton = (TextView) getView().findViewById(R.id.delete_button);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the photo's AppSecret before removing it; the posted Profile reaches
                // onEvent(Profile) here, which moves to the new last photo, e.g. deleting position
                // 1 of 3 leaves 2 and shows position 1.
                if (photos != null && photos.size() > 0) {
                    int position = preloader.getPosition();
                    if (position < photos.size()) {
                        Profile event = new Profile(photos.get(position).getAppSecret());
                        photos.remove(position);
                        event.setAvatar(source);
                        EventBus.getDefault().post(event);
                    }
                }
            }
        });

        updateCounter();

        EventBus.getDefault().register(this);
    }

    /**
     * Shows a 1-based position over the total, e.g. position 0 of 3 photos gives 1/3 in grey via
     * Html.fromHtml.
     */
    public void updateCounter() {
        if (photos != null) {
            counterView.setText(Html.fromHtml(
                    "编辑 " + "<font color='#71747B'>" + (preloader.getPosition() + 1) + "/" + photos.size() + "</font>"
            ));
        }
    }


    /**
     * Resets to the first photo; photos must be non-null and non-empty here, since index 0 is read
     * without a check.
     */
    public void onEvent(Registry event) {
        if (event != null) {
            preloader.setPosition(0);
            if (!TextUtils.isEmpty(photos.get(preloader.getPosition()).getRegion())) {
                dragLayout.setEditText(photos.get(preloader.getPosition()).getRegion());
            } else {
                dragLayout.setEditText("");
            }
            preloader.showAt(backgroundView, preloader.getPosition());
            updateCounter();
            loadDescription();
        }
    }

    /**
     * Jumps to the last photo after a change in the list, or closes the fragment once no photos
     * remain.
     */
    public void onEvent(Profile event) {
        if (event != null) {
            if (photos != null && photos.size() > 0) {
                preloader.setPosition(photos.size() - 1);
                if (!TextUtils.isEmpty(photos.get(preloader.getPosition()).getRegion())) {
                    dragLayout.setEditText(photos.get(preloader.getPosition()).getRegion());
                } else {
                    dragLayout.setEditText("");
                }
                preloader.showAt(backgroundView, preloader.getPosition());
                updateCounter();
                loadDescription();
            } else {
                finish();
            }
        }
    }

    /**
     * Only in drag state 0: the photo's AppKey becomes the thumb text, and when it is empty the
     * thumbnail image is loaded instead.
     */
    public void loadDescription() {
        if (dragLayout.getCurrentState() == 0) {
            if (!TextUtils.isEmpty(photos.get(preloader.getPosition()).getAppKey())) {
                dragLayout.setThumbText(photos.get(preloader.getPosition()).getAppKey());
            } else {
                loadAvatar();
            }
        }
    }

    /**
     * Thumbnails are cached under the photo's token plus "-avatarIcon"; a recycled cached bitmap
     * counts as a miss and is loaded again.
     */
    public void loadAvatar() {
        final String path = photos.get(preloader.getPosition()).getToken();
        Bitmap bitmap = AppCache.getImageLoader(getDelegate().getApplication()).getBitmap(path + "-avatarIcon");
        if (bitmap != null && !bitmap.isRecycled()) {
            dragLayout.setThumbBitmap(bitmap);
        } else {
            // Load the thumbnail off the UI thread, cache it, then show it
            new Thread() {
                @Override
                public void run() {
                    // The path was read on the UI thread before the thread started, and the cache
                    // key is built from that path.
                    final Bitmap bitmap = ImageUtil.loadThumbnail(path);
                    AppCache.getImageLoader(getDelegate().getApplication()).putBitmap(path + "-avatarIcon", bitmap);
                    // Back on the UI thread, the bitmap is shown only if the current photo still
                    // has the same token, so a late result for a photo the user left is dropped.
                    getDelegate().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int position = preloader.getPosition();
                            if (position < photos.size() && TextUtils.equals(path, photos.get(position).getToken())) {
                                dragLayout.setThumbBitmap(bitmap);
                            }
                        }
                    });
                }
            }.start();
        }
    }

    @Override
    public void onOffsetChanged(float offset) {
        // Infinite offsets are ignored; alpha is offset + 0.5, and scale follows from 0.5 up, e.g.
        // 0.2 gives alpha 0.7 unscaled, 0.6 gives scale 1.1, and past 0.7 the preview opens.
        if (!Float.isInfinite(offset)) {
            backgroundView.setAlpha(offset + 0.5f);
            if (offset >= 0.5) {
                backgroundView.setScaleX(offset + 0.5f);
                backgroundView.setScaleY(offset + 0.5f);
            }
            if (previewView.getVisibility() == View.GONE && offset > 0.7) {
                previewView.setImageBitmap(((BitmapDrawable) backgroundView.getDrawable()).getBitmap());
                previewView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same thumb rule as loadDescription, but any other state clears the thumb text.
     */
    @Override
    public void onOffsetSettled(float offset) {
        if (dragLayout.getCurrentState() == 0) {
            if (!TextUtils.isEmpty(photos.get(preloader.getPosition()).getAppKey())) {
                dragLayout.setThumbText(photos.get(preloader.getPosition()).getAppKey());
            } else {
                loadAvatar();
            }
        } else {
            dragLayout.setThumbText("");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard so it does not stay open after the fragment leaves the screen.
        dragLayout.hideKeyboard(getDelegate());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both unregisters are needed so neither the saver nor EventBus holds this fragment after
        // its views are gone.
        DDPostFragment.mDDSaveDraftPre.unregister(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * KeyedValue pair: source is the key and the photo list the value.
     */
    @Override
    public Object getValue() {
        return getPhotos();
    }

    public ArrayList<ConfigInfo> getPhotos() {
        return photos;
    }

    @Override
    public String getKey() {
        return source;
    }

    /**
     * Sets button labels by position: one item shows back and finish; with 3 items, position 0
     * shows back and next, 1 shows previous and next, 2 shows previous and finish.
     */
    @Override
    public void onPositionChanged(int position) {
        if (preloader.getItems().size() == 1) {
            backButton.setText("返回");
            nextButton.setText("完成");
        } else {
            if (position <= 0) {
                backButton.setText("返回");
                nextButton.setText("下一张");
            } else if (position == preloader.getItems().size() - 1) {
                backButton.setText("上一张");
                nextButton.setText("完成");
            } else {
                backButton.setText("上一张");
                nextButton.setText("下一张");
            }
        }
    }

    /**
     * Back first closes an open preview and returns true to consume the press; false lets the
     * caller handle it.
     */
    @Override
    public boolean onBackPressed() {
        if (previewView.getVisibility() == View.VISIBLE) {
            previewView.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }
}
