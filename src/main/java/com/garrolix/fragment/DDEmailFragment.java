/*
 * Shows a list of JSON email entries and handles the actions on it. Once the activity exists,
 * onActivityCreated attaches a DDEmailAdapter, fetches the list through the shared static client
 * and sets up a left-swipe delete item. A row click marks an entry as not new and opens its post.
 * The clear control empties the server list after confirmation, and the back button closes this
 * fragment or, on a long press, offers to remove all common fragments. The adapter's JSONArray is
 * the shared state, and the handlers map list position p to array index length minus one minus p.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnLongClick;

import com.garrolix.net2.PhotoApi;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.garrolix.R;
import com.garrolix.adapt.DDEmailAdapter;
import com.garrolix.util.FormUtils;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Navigator;
import com.garrolix.view.ConfirmDialog;
import com.garrolix.view.DDSwipeRefreshListView;
import com.garrolix.net.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DDEmailFragment extends BaseFragment {
    private static final String TAG = DDEmailFragment.class.getName();
    @Bind(R.id.dd_common_back_btn)
    ImageView mDdCommonBackBtn;
    @Bind(R.id.dd_email_list_view)
    DDSwipeRefreshListView mDdEmailListView;
    @Bind(R.id.dd_common_clear)
    TextView mDdCommonClear;
    /**
     * The adapter is null until onActivityCreated runs, and every handler below reads it.
     */
    DDEmailAdapter adapter;
    /**
     * The client is static, so all instances share one, and each constructor call replaces it with
     * a new PhotoApi.
     */
    static PhotoApi mailClient;

    public DDEmailFragment() {
        mailClient = new PhotoApi();
    }

    public static DDEmailFragment newInstance() {
        return new DDEmailFragment();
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
        View v = inflater.inflate(R.layout.fragment_email, container, false);
        // Fills the @Bind fields and hooks up the annotated handlers; they stay valid until
        // onDestroyView unbinds them.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter starts with null data and is filled only when fetchEmailList succeeds.
        adapter = new DDEmailAdapter(getDelegate(), null);
        mDdEmailListView.setAdapter(adapter);

        mailClient.fetchEmailList(new Callback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {

                    try {
                        // The result is parsed from its string form. If parsing fails, the
                        // exception is caught and printed and the adapter keeps its previous data.
                        JSONArray emails = new JSONArray(String.valueOf(result));
                        adapter.setEmails(emails);
                        adapter.notifyDataSetChanged();
                        // An empty array skips this, so markEmailsRead is called only when there is
                        // at least one entry, with the last entry's "time".
                        if (emails.length() > 0) {
                            long time = JsonUtil.getLong((JSONObject) emails.get(emails.length() - 1), "time");
                            mailClient.markEmailsRead(String.valueOf(time));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Object result) {
            }
        });
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The menu has a single delete item, so menu index 0 is the only one and the
                // switch below handles only that case.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                // For example, at density 3.0, 90 dp becomes 270.5 in dpToPx and the cast gives
                // 270.
                deleteItem.setWidth((int) dpToPx(90));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitle("删除");
                menu.addMenuItem(deleteItem);
            }
        };
        mDdEmailListView.setMenuCreator(creator);
        // Uses the library's left swipe direction.
        mDdEmailListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        mDdEmailListView.setCloseInterpolator(new BounceInterpolator());
        mDdEmailListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
                        // Clearing both flags lets the dialog window take focus and keyboard
                        // input.
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        dialog.setTitle(getResources().getString(R.string.sign_sure));
                        dialog.setContent("确定删除信息?");
                        dialog.setCancelText("确定");
                        dialog.setConfirmText("取消");
                        // The listener set with setCancelListener performs the delete; the one set
                        // with setConfirmListener only dismisses.
                        dialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Turns the list position into an array index: with 5 emails,
                                // position 0 removes index 4. The remaining array is saved under
                                // "emailList", or that key is removed when nothing is left, and
                                // then it is shown.
                                JSONArray remainingEmails = JsonUtil.removeItem(adapter.getEmails().length() - 1 - position, adapter.getEmails());
                                if(remainingEmails.length()>0) {
                                    LevelDbStore.putStringValue("emailList", remainingEmails.toString());
                                }else{
                                    LevelDbStore.remove("emailList");
                                }
                                adapter.setEmails(remainingEmails);
                                adapter.notifyDataSetChanged();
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
                        break;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.dd_common_back_btn)
    public void toBack() {
        finish();
    }


    @OnItemClick(R.id.dd_email_list_view)
    public void toWidgetDetail(int position) {
        // The same reversal, but based on adapter.getCount(). With 3 rows, position 2 maps to
        // index 0.
        int index = adapter.getCount() - 1 - position;
        JSONObject object = adapter.getEmailAt(index);
        // If there is no entry at that index, nothing is marked or opened.
        if (object == null) {
            return;
        }
        try {
            // Marks the entry as read and writes it back at the same index. A JSONException is
            // only printed, and navigation still happens.
            object.put("new", false);
            adapter.getEmails().put(index, object);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object != null) {
            // "belongtoid" and "type" select the post that Navigator opens.
            String parentId = JsonUtil.getString(object, "belongtoid");
            int type = JsonUtil.getInt(object, "type");
            Navigator.getInstance(getDelegate()).openPostDetailById(parentId, type);
        }
    }

    @OnClick(R.id.dd_common_clear)
    public void toClear() {
        final ConfirmDialog dialog = new ConfirmDialog(getDelegate());
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setTitle(getResources().getString(R.string.sign_sure));
        dialog.setContent("确定清空收件箱?");
        dialog.setCancelText("确定");
        dialog.setConfirmText("取消");
        // As in the delete dialog, the cancel listener carries the action. It dismisses the dialog
        // first, then asks the client to clear the list, and only a successful result swaps in an
        // empty array; on failure the list stays as it was.
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mailClient.clearEmailList(new Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        adapter.setEmails(new JSONArray());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Object result) {
                    }
                });
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnLongClick(R.id.dd_common_back_btn)
    public boolean toLongClick() {
        // The first listener finishes this fragment and the second removes all common fragments
        // from the delegate; each one then hides the confirmation.
        FormUtils.showConfirm(getDelegate(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                FormUtils.hideConfirm();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDelegate().removeAllCommonFragment();
                FormUtils.hideConfirm();
            }
        });
        // Returning true consumes the long press, so toBack's click does not also fire.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so no handler that touches them may run.
        ButterKnife.unbind(this);
    }

    public float dpToPx(float dp) {
        // Adding 0.5 before the caller's int cast rounds to the nearest pixel instead of
        // truncating.
        return dp * getResources().getDisplayMetrics().density + 0.5f;
    }
}
