/*
 * Shows and edits the user's profile rows for name, sex, a date and a city. When the activity is
 * created, the rows are filled from the ShareInfo given to the constructor, if any, and
 * fetchUserInfo is then always called to reload them from UserInfoApi together with mCityCodes.
 * Each row opens a dialog whose applying button writes only into the row's TextView, so nothing is
 * sent until Save. Save reads the four TextViews plus mCityCodes, sends them through PhotoApi, and
 * then resolves the city text into a stored LocationEntry and posts an Auth event. The back
 * button, its long press and the system back key all ask for confirmation before leaving.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.garrolix.net2.LocationApi;
import com.garrolix.net2.PhotoApi;
import com.garrolix.net2.UserInfoApi;
import com.baidu.mapapi.model.LatLng;
import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.event.Auth;
import com.garrolix.util.FormUtils;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.RegionHelper;
import com.garrolix.view.ConfirmDialog;
import com.garrolix.view.GenderDialog;
import com.garrolix.view.InputDialog;
import com.garrolix.view.LocationItem;
import com.garrolix.view.LocationPicker;
import com.garrolix.view.TimePickerDialog;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.LocationEntry;
import com.garrolix.model.PlaceInfo;
import com.garrolix.model.TrackInfo;
import com.garrolix.net.Callback;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Android recreates fragments through the no-argument constructor, which leaves mUserInfo null.
 * onActivityCreated then skips the values it would read from it and relies on fetchUserInfo.
 */
@SuppressLint("ValidFragment")
public class DDMeDetailFragment extends BaseFragment {

    private static final String TAG = DDMeDetailFragment.class.getName();

    @Bind(R.id.dd_common_back_btn)
    ImageView mBack;

    @Bind(R.id.save)
    TextView mSave;

    @Bind(R.id.name)
    TextView mName;

    @Bind(R.id.name_layout)
    RelativeLayout mNameLayout;

    @Bind(R.id.sex)
    TextView mSex;

    @Bind(R.id.sex_layout)
    RelativeLayout mSexLayout;

    @Bind(R.id.day)
    TextView mDay;

    @Bind(R.id.day_layout)
    RelativeLayout mDayLayout;

    @Bind(R.id.dd_me_detail_city_title)
    TextView mDdMeDetailCityTitle;

    @Bind(R.id.city)
    TextView mCity;

    @Bind(R.id.city_layout)
    RelativeLayout mCityLayout;

    /**
     * Holds the picked region codes joined by commas, and saveUserInfo sends it as is. It takes
     * the loaded region codes and is replaced when the user confirms a choice in the city picker.
     */
    String mCityCodes = "";

    private ShareInfo mUserInfo;
    /**
     * Set in onActivityCreated; fetchUserInfo and saveUserInfo pass it to showLoading, so they
     * rely on that callback having run first.
     */
    private Context mContext;

    public DDMeDetailFragment() {
    }

    /**
     * The only path by which mUserInfo becomes non-null, which lets onActivityCreated fill the
     * rows before the network reload finishes.
     */
    public DDMeDetailFragment(ShareInfo userInfo) {
        this.mUserInfo = userInfo;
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
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_dd_me_detail, container, false);
        // Fills the @Bind fields and wires the click handlers; every set* helper and the mName
        // null check depend on this having run.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mContext = this.getActivity();

        // The ShareInfo getters map onto the rows as follows: title to name, author to sex,
        // content to date and cover to city. An author equal to 男 (male) selects code 0, and
        // anything else selects 1.
        if (mUserInfo != null) {
        setName(mUserInfo.getTitle());
        if (mUserInfo.getAuthor().equals("男"))
            setSex(0);
        else
            setSex(1);
        setDay(mUserInfo.getContent());
        setCity(mUserInfo.getCover());
        }

        // Runs even when mUserInfo was given, so the server copy overwrites these first values
        // once it arrives.
        fetchUserInfo();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @OnClick(R.id.city_layout)
    public void toChangeCity() {
        // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the dialog window take focus
        // and show the soft keyboard; each dialog below does the same.
        final LocationPicker picker = new LocationPicker(getActivity());
        picker.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        picker.setTitle("选择城市");
        // The negative button is labelled 确定 and its listener applies the choice, while the
        // positive button, labelled 取消, only dismisses.
        picker.setNegativeText("确定");
        picker.setPositiveText("取消");
        picker.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<LocationItem> list = picker.getSelectedItems();
                String selectedText = "";
                // The display text gets a trailing space after every name, while the codes are
                // joined with commas and have no trailing separator. For example, items A (code x)
                // and B (code y) give "A B " and "x,y", and an empty selection gives "" for both.
                mCityCodes = "";
                for (int i = 0; i < list.size(); i++) {
                    selectedText += list.get(i).getName() + " ";
                    mCityCodes += list.get(i).getCode();
                    if (i != list.size() - 1) {
                        mCityCodes += ",";
                    }
                }
                setCity(selectedText);
                picker.dismiss();
            }
        });

        picker.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
            }
        });
        picker.show();
    }

    @OnClick(R.id.sex_layout)
    public void toChangeSex() {
        final GenderDialog genderDialog = new GenderDialog(getActivity());
        genderDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        genderDialog.setTitle("选择性别");
        genderDialog.setCancelText("确定");
        // As in the city picker, the listener set as cancel is the one labelled 确定 and applies the
        // pick; selecting 男 maps to code 0 and any other item to 1.
        genderDialog.setConfirmText("取消");
        genderDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (genderDialog.getSelectedItem().equals("男")) {
                    setSex(0);
                } else {
                    setSex(1);
                }
                genderDialog.dismiss();
            }
        });
        genderDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genderDialog.dismiss();
            }
        });
        genderDialog.show();
    }


    @OnClick(R.id.day_layout)
    public void toPickTime() {
        final TimePickerDialog timePicker = new TimePickerDialog(getActivity());
        timePicker.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        timePicker.setTitle("时间选择");
        timePicker.setCancelText("确定");
        timePicker.setConfirmText("取消");
        timePicker.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the row text changes here; the new date is sent when Save is pressed.
                setDay(timePicker.getSelectedTime());
                timePicker.dismiss();
            }
        });
        timePicker.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePicker.dismiss();
            }
        });
        timePicker.show();
    }

    @OnClick(R.id.name_layout)
    public void toInputName() {
        final InputDialog inputDialog = new InputDialog(getActivity(), 2130968626);
        inputDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The input is capped at 20 characters.
        inputDialog.setMaxLength(20);
        inputDialog.setTitle("修改昵称");
        inputDialog.setNegativeText("确定");
        inputDialog.setPositiveText("取消");
        inputDialog.setHint("请输入名字");
        // The prefill comes from the stored user name, not from the current row text, so an
        // unsaved edit made earlier is not shown again.
        inputDialog.setInputText(LevelDbStore.getString("userName"));
        // Only the button labelled 确定 gets a listener here; the other button is left with the
        // dialog's own behavior.
        inputDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setName(inputDialog.getInputText());
                inputDialog.dismiss();
            }
        });
        inputDialog.show();
    }

    @OnLongClick(R.id.dd_common_back_btn)
    public boolean toBackLongClick() {
        // The first action finishes only this fragment, and the second removes every common
        // fragment from the delegate; both close the confirm dialog afterwards.
        FormUtils.showConfirm(this.getDelegate(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DDMeDetailFragment.this.finish();
                        FormUtils.hideConfirm();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDelegate().removeAllCommonFragment();
                        FormUtils.hideConfirm();
                    }
                });
        // Returning true consumes the long press, so the click handler toBack does not also run.
        return true;
    }

    @OnClick(R.id.save)
    public void toSave() {
        // The save is asynchronous and finish runs at once, without waiting for its callback.
        this.saveUserInfo();
        this.finish();
    }

    public void fetchUserInfo() {

        FormUtils.showLoading(mContext);

        UserInfoApi userInfoApi = new UserInfoApi();
        userInfoApi.loadUserInfo(new Callback() {
            @Override
            public void onSuccess(final Object result) {
                // After onDestroyView, unbind sets the view fields to null, so a late response
                // only hides the loading indicator instead of writing to views that are gone.
                if (mName == null) {
                    FormUtils.hideLoading();
                    return;
                }
                final ArrayList<TrackInfo> trackInfos = (ArrayList<TrackInfo>) result;
                setName(LevelDbStore.getString("userName"));
                // The rating is read as the sex code (0 or anything else); the checksum fills the
                // date row, and the file path fills the city row until the address built below
                // replaces it.
                setSex(trackInfos.get(0).getRating());
                setDay(trackInfos.get(0).getChecksum());
                setCity(trackInfos.get(0).getFilePath());

                // Region codes come as a comma-separated list of up to four levels.
                String cities = trackInfos.get(0).getLyricsUrl();
                mCityCodes = cities;

                // split drops trailing empty pieces, so "a,b,c" gives three entries and city4
                // stays null, while "a,b," gives two. Missing levels are passed on to
                // buildLocationText as null.
                String[] cityArray = cities.split(",");
                String city1 = null;
                String city2 = null;
                String city3 = null;
                String city4 = null;
                if (cityArray.length > 0) {
                    city1 = cityArray[0];
                }
                if (cityArray.length > 1) {
                    city2 = cityArray[1];
                }
                if (cityArray.length > 2) {
                    city3 = cityArray[2];
                }
                if (cityArray.length > 3) {
                    city4 = cityArray[3];
                }
                String address = RegionHelper.buildLocationText(getDelegate(), city1, city2, city3, city4);
                setCity(address);

                LocationApi locationApi = new LocationApi();
                // When location is not enabled, the address text is geocoded instead, and
                // resolveAddress hides the loading indicator. Otherwise it is hidden here on the
                // UI thread.
                if (!locationApi.isLocationEnabled())
                    resolveAddress(address);
                else {
                    getDelegate().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FormUtils.hideLoading();
                        }
                    });
                }
            }

            @Override
            public void onFailure(final Object result) {
                // The callback's thread is not assumed, so the dialog is closed on the UI thread.
                getDelegate().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FormUtils.hideLoading();
                    }
                });
            }
        });
    }

    final void resolveAddress(final String address) {
        RegionHelper.requestKeywordSearch(address, new Response.Listener<HttpResponse>() {
            @Override
            public void onResponse(HttpResponse response) {
                // Loading is hidden before any check, so it closes on every response, including
                // failures and empty results.
                getDelegate().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FormUtils.hideLoading();
                    }
                });

                // Only status code 1 with a non-null result is parsed; any other response leaves
                // the stored location unchanged.
                if (response.getStatusCode() != 1 || response.getResult() == null)
                    return;

                try {
                    JSONArray jsonArray = new JSONArray(response.getResult());
                    if (jsonArray.length() > 0) {
                        // Only the first search hit is used.
                        JSONObject jsonObject = (JSONObject) (jsonArray.get(0));

                        LocationEntry entry = new LocationEntry();
                        entry.setName(address);
                        entry.setLocation(JsonUtil.getString(jsonObject, "address"));
                        JSONArray gpsArray = JsonUtil.getJSONArray(jsonObject, "gps");
                        // The gps array is read as [latitude, longitude]; whole numbers are read too.
                        entry.setLatLng(new LatLng(
                                gpsArray.getDouble(0),
                                gpsArray.getDouble(1)));
                        entry.setPlaceId(JsonUtil.getString(jsonObject, "placeid"));
                        // The current location is set to (0, 0) rather than a real fix, since this
                        // entry comes from a text search.
                        entry.setCurrentLocation(new LatLng(0.0, 0.0));

                        entry.setCity(JsonUtil.getString(jsonObject, "city"));
                        entry.setCountry(JsonUtil.getString(jsonObject, "country"));
                        entry.setSublocality(JsonUtil.getString(jsonObject, "sublocality"));
                        entry.setPolitical(JsonUtil.getString(jsonObject, "political"));

                        LocationApi api = new LocationApi();
                        api.setLocation(entry);
                    }
                } catch (Exception e) {
                    // A malformed result or a missing or short gps array ends here, and no
                    // location is stored.
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.dd_common_back_btn)
    public void toBack() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        confirmDialog.setTitle(getResources().getString(R.string.app_name));
        confirmDialog.setContent("确定退出?");
        confirmDialog.setCancelText("确定");
        confirmDialog.setConfirmText("取消");
        confirmDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                // Dismissing first keeps the dialog from outliving the finished fragment's window.
                finish();
            }
        });
        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public boolean onBackPressed() {
        toBack();
        // Returning true tells the caller the back press is handled, so default navigation does
        // not run and the confirm dialog decides.
        return true;
    }

    public void saveUserInfo() {
        FormUtils.showLoading(mContext);

        final PhotoApi photoApi = new PhotoApi();

        // The row texts are read before the request, so edits made while it runs are not sent. Sex
        // goes out as the displayed text (男 or 女), not as the 0/1 code.
        final String name = mName.getText().toString();
        final String sex = mSex.getText().toString();
        final String day = mDay.getText().toString();
        final String city = mCity.getText().toString();

        photoApi.updateProfile(name, sex, day, city, mCityCodes, new Callback() {
            @Override
            public void onSuccess(final Object result) {

                getDelegate().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FormUtils.hideLoading();
                        getDelegate().showToast("修改信息成功~");
                        // The saved city text is geocoded again so the stored location follows the
                        // new city.
                        String address = city;
                        resolveAddress(address);
                        // The result is expected to be a PlaceInfo, which is wrapped in an Auth
                        // event for EventBus subscribers.
                        Auth auth = new Auth((PlaceInfo)result);
                        EventBus.getDefault().post(auth);
                    }
                });
            }

            @Override
            public void onFailure(Object result) {
                FormUtils.hideLoading();
            }
        });

    }

    public void setName(String name) {
        mName.setText(name);
    }

    public void setSex(int sex) {
        // Only 0 shows 男; every other value, including ones other than 1, shows 女.
        if (sex == 0) {
            mSex.setText("男");
        } else {
            mSex.setText("女");
        }
    }

    public void setDay(String day) {
        mDay.setText(day);
    }

    public void setCity(String city) {
        mCity.setText(city);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, which is what the mName check in fetchUserInfo
        // relies on when a response arrives after the view is gone.
        ButterKnife.unbind(this);
    }
}
