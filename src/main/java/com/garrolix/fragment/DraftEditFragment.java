/*
 * Shows a draggable, reorderable list of ConfigInfo items for one sourceTag and keeps it in step
 * with EventBus events. The list passed to the constructor is shared with ItemListAdapter, and the
 * Batch and Profile handlers change it directly before notifying the adapter and rewriting the
 * title through updateTitle. onActivityCreated wires the views and registers on both buses, and
 * onDestroyView unregisters, so the handlers run only while a view exists. Confirming posts an
 * Album carrying the list and unwinds the stack to DDPostFragment. Through KeyedValue the same
 * list is also exposed under the sourceTag key.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callback.KeyedValue;
import com.garrolix.adapt.ItemListAdapter;
import com.garrolix.androiddaydow.R;
import com.garrolix.cache.AppCache;
import com.garrolix.event.Album;
import com.garrolix.event.Batch;
import com.garrolix.event.Profile;
import com.garrolix.event.Registry;
import com.garrolix.event.Sync;
import com.garrolix.util.FormUtils;
import com.garrolix.util.SelectionData;
import com.garrolix.view.ConfirmDialog;
import com.garrolix.model.ConfigInfo;
import com.mobeta.android.dslv.DragSortListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 草稿编辑页面
 *
 */
@SuppressLint("ValidFragment")
public class DraftEditFragment extends BaseFragment implements KeyedValue {

    private static final String TAG = DraftEditFragment.class.getName();
    /**
     * Shared by reference with the adapter and with events posted from here; it is null when the
     * no-argument constructor is used.
     */
    ArrayList<ConfigInfo> items;
    String sourceTag;
    private TextView titleView;
    private ImageView backIcon;
    private TextView backText;
    private TextView confirmButton;
    private DragSortListView dragList;
    ItemListAdapter listAdapter;
    private RelativeLayout pickBucketLayout;
    /**
     * Decides whether the text form or the icon form of the back control is shown; both forms get
     * the same listeners.
     */
    private boolean editMode;

    public DraftEditFragment() {
    }

    /**
     * Stores the list reference as given, so the caller sees every add, remove and reorder made
     * here.
     */
    public DraftEditFragment(ArrayList<ConfigInfo> items, String sourceTag, boolean editMode) {
        super();
        this.items = items;
        this.sourceTag = sourceTag;
        this.editMode = editMode;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_draft_edit, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister call in onDestroyView.
        DDPostFragment.mDDSaveDraftPre.register(this);
        titleView = (TextView) getView().findViewById(R.id.tv_title);
        titleView.setText("编辑");

        // Without a list the title stays plain. Otherwise both sides of the counter are the list
        // size, so three items show 3/3.
        if (items != null){
            titleView.setText(Html.fromHtml("编辑" + " <font color='#71747B'>" + items.size() + "/" + items.size() + "</font>"));
        }

        backIcon = (ImageView) getView().findViewById(R.id.iv_pht_icon);
        backText = (TextView) getView().findViewById(R.id.post_dialog_photo_camera);
        if (editMode){
            backText.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.INVISIBLE);
        }else{
            backText.setVisibility(View.INVISIBLE);
            backIcon.setVisibility(View.VISIBLE);
        }
        // A tap leaves this page at once, while a long press asks first; see the two listeners
        // below.
        backIcon.setOnClickListener(clickListener);
        backIcon.setOnLongClickListener(longClickListener);
        backText.setOnClickListener(clickListener);
        backText.setOnLongClickListener(longClickListener);
        confirmButton = (TextView) getView().findViewById(R.id.tv_action);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Album is posted before removeToFragment unwinds the stack back to
                // DDPostFragment.
                Album album = new Album(sourceTag, items);
                EventBus.getDefault().post(album);
                getDelegate().removeToFragment(DDPostFragment.class.getName());
            }
        });
        pickBucketLayout = (RelativeLayout) getView().findViewById(R.id.rl_pick_bucket);
        pickBucketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ArrayList.clone is shallow, so the SelectionData objects and their options are
                // shared with the cache, and disabling them here changes the cached entries as
                // well.
                ArrayList<SelectionData> selectionDatas = (ArrayList<SelectionData>) ((ArrayList<SelectionData>) AppCache.getAlbums(getDelegate())).clone();
                if (selectionDatas != null) {
                    for (int i = 0; i < selectionDatas.size(); i++) {
                        for (int j = 0; j < selectionDatas.get(i).options.size(); j++) {
                            selectionDatas.get(i).options.get(j).setEnabled(false);
                        }
                    }
                    // The anchor is set to this fragment before the picker is added, and the
                    // picker gets the same sourceTag.
                    getDelegate().setAnchor(DraftEditFragment.this);
                    DDPickImageBucketFragment fragment = new DDPickImageBucketFragment(selectionDatas, sourceTag);
                    getDelegate().addCommonFragment(fragment);
                }
            }
        });
        dragList = (DragSortListView) getView().findViewById(R.id.drag_list);
        // The adapter works on the same list instance as this fragment.
        listAdapter = new ItemListAdapter(getDelegate(), items);
        dragList.setAdapter(listAdapter);
        dragList.setDragEnabled(true);
        dragList.setDropListener(dropListener);
        dragList.setRemoveListener(removeListener);
        dragList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked ConfigInfo object is passed to the editor along with the source tag.
                PhotoEditFragment2 photoEditFragment = new PhotoEditFragment2(items.get(position), sourceTag);
                getDelegate().addCommonFragment(photoEditFragment);
            }
        });
        // Registers only after all views exist, since the handlers use listAdapter and titleView.
        EventBus.getDefault().register(this);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DraftEditFragment.this.finish();
        }
    };

    /**
     * Opens a choice dialog. The first option finishes this page directly, and the second opens a
     * ConfirmDialog that can unwind all the way to DDPostFragment.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            FormUtils.showConfirm(getDelegate(), "返回编辑页面", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DraftEditFragment.this.finish();
                    FormUtils.hideConfirm();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final ConfirmDialog dialog = new ConfirmDialog(getDelegate());
                    // Clearing both flags lets the dialog window take focus and work with the
                    // input method.
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    dialog.setTitle(getResources().getString(R.string.dialog_content));
                    dialog.setContent("所做的修改将不被保存,是否返回到编辑页面?");
                    // The cancel slot is labelled 确定 and its listener leaves to DDPostFragment.
                    // The confirm slot is labelled 取消 and only dismisses.
                    dialog.setCancelText("确定");
                    dialog.setConfirmText("取消");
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
            // Returning true consumes the long press, so the plain click listener on the same view
            // does not also fire.
            return true;
        }
    };

    public ArrayList<ConfigInfo> getItems() {
        return this.items;
    }

    /**
     * 删除事件
     */
    private DragSortListView.RemoveListener removeListener =
            new DragSortListView.RemoveListener() {
                @Override
                public void remove(int which) {
                    // The key is read before removeItem, because after removal the index points at
                    // a different item or past the end.
                    Profile profile = new Profile(items.get(which).getAppSecret());
                    listAdapter.removeItem(which, true);
                    profile.setAvatar(sourceTag);
                    // This fragment is subscribed to Profile on the default bus, so its own
                    // onEvent(Profile) also receives this event.
                    EventBus.getDefault().post(profile);
                }
            };

    /**
     * 拖动事件
     */
    private DragSortListView.DropListener dropListener =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    // Dropping an item where it started changes nothing. Moving from 0 to 2 in
                    // [A,B,C] removes A to give [B,C], then inserts A at 2 to give [B,C,A]; only
                    // the insert passes true.
                    if (from != to) {
                        ConfigInfo item = (ConfigInfo) listAdapter.getItem(from);
                        listAdapter.removeItem(from, false);
                        listAdapter.addItem(item, to, true);
                    }
                }
            };

    public void onEvent(Registry registry) {
        if (registry != null) {
            listAdapter.notifyDataSetChanged();
            updateTitle();
        }
    }

    /**
     * Removes at most one item, the first whose app secret equals the event name. With no match
     * the list is unchanged, but the adapter and title still refresh.
     */
    public void onEvent(Profile profile) {
        if (profile != null) {
            for (int position = 0; position < items.size(); position++) {
                if (items.get(position).getAppSecret().equals(profile.getName())) {
                    items.remove(position);
                    break;
                }
            }
            listAdapter.notifyDataSetChanged();
            updateTitle();
        }
    }

    /**
     * Appends each batch item whose app secret is not already in the list, keeping batch order.
     * Duplicates inside the batch are caught too, because each added item is compared against
     * later ones. With items [a] and batch [b, a, b], b is added, a is skipped and the second b is
     * skipped, giving [a, b].
     */
    public void onEvent(Batch batch) {
        if (batch != null){
            boolean isDifferent = true;
            for (int i = 0; i < batch.getItems().size(); i++) {
                isDifferent = true;
                for (int j = 0; j < items.size(); j++) {
                    if (batch.getItems().get(i).getAppSecret().equals(items.get(j).getAppSecret())){
                        isDifferent = false;
                        break;
                    }
                }
                if (isDifferent){
                    items.add(batch.getItems().get(i));
                }
            }
            listAdapter.notifyDataSetChanged();
            updateTitle();
        }
    }

    /**
     * Like the Registry handler, this only redraws; no list change is made here.
     */
    public void onEvent(Sync sync) {
        if (sync != null) {
            listAdapter.notifyDataSetChanged();
            updateTitle();
        }
    }

    /**
     * Needs items and titleView to be set. It is reached only from event handlers, which are
     * registered after onActivityCreated has set both.
     */
    public void updateTitle(){
        titleView.setText(Html.fromHtml("编辑" + " <font color='#71747B'>" + items.size() + "/" + items.size() + "</font>"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both unregistrations match the registrations in onActivityCreated, so a recreated view
        // registers again without a double subscription.
        DDPostFragment.mDDSaveDraftPre.unregister(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Object getValue() {
        return getItems();
    }

    @Override
    public String getKey() {
        return sourceTag;
    }
}
