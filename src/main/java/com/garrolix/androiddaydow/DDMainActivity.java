package com.garrolix.androiddaydow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.callback.BaseCallback;
import com.callback.HttpCallback;
import com.garrolix.adapt.RecyclingPagerAdapter;
import com.garrolix.cache.AppCache;
import com.garrolix.callback.Refreshable;
import com.garrolix.event.Account;
import com.garrolix.event.Caption;
import com.garrolix.event.Counter;
import com.garrolix.event.Marker;
import com.garrolix.event.PushEvent;
import com.garrolix.event.Session;
import com.garrolix.fragment.ArticleListFragment;
import com.garrolix.fragment.BaseFragment;
import com.garrolix.fragment.DDAdDialog;
import com.garrolix.fragment.DDSlidingUpMenuFragment;
import com.garrolix.fragment.PostListFragment;
import com.garrolix.fragment.PostListFragment4;
import com.garrolix.fragment.SlidingMenuCallback;
import com.garrolix.fragment.TitleBarFragment;
import com.garrolix.fragment.TitleMenuListener;
import com.garrolix.model.ExtraInfo;
import com.garrolix.model.PostInfo;
import com.garrolix.model.StatusCode;
import com.garrolix.model.ViewMode;
import com.garrolix.net.Callback;
import com.garrolix.net2.CollectApi;
import com.garrolix.net2.ConfigApi;
import com.garrolix.net2.HistoryApi;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Navigator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The main shell: the home feed of the chosen line in its display mode, the slide-up menu, the
 * guide pager, and the container of the common fragments over them.
 */
public class DDMainActivity extends DDBaseActivity implements TitleMenuListener, SlidingMenuCallback,
        BaseCallback<ArrayList<PostInfo>> {

    private HistoryApi loader;
    private DDSlidingUpMenuFragment menuFragment;
    private View menuLayout;
    private ViewPager guidePager;
    private RecyclingPagerAdapter guideAdapter;
    private boolean isNeedToLogin;
    private android.content.ServiceConnection serviceConnection;

    @Override
    protected void initVariables() {
        loader = new HistoryApi(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        menuLayout = findViewById(R.id.sliding_menu_container);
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
        // The strip below the feed opens the menu, in the magazine mode too, which has no title bar.
        findViewById(R.id.sliding_menu_handle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleMenuClick();
            }
        });
        menuFragment = (DDSlidingUpMenuFragment) getSupportFragmentManager().findFragmentById(R.id.sliding_menu_container);
        if (menuFragment == null) {
            menuFragment = new DDSlidingUpMenuFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.sliding_menu_container, menuFragment).commit();
        }
    }

    @Override
    protected void loadData() {
        EventBus.getDefault().register(this);
        // The line and its mode chosen in DDShowModeFragment: the great line unless "main_mode".
        AppCache.setGreatLine(!"main_mode".equals(LevelDbStore.getString("default_mode")));
        changeMode(defaultMode());
        refreshFeed();
        // The background service refreshes the discovery topics once it is bound.
        getApplicationContext().bindService(new android.content.Intent(this, com.garrolix.service.DDBackgroundService.class), serviceConnection = new android.content.ServiceConnection() {
            @Override
            public void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) {
                if (service instanceof com.garrolix.service.LocalBinder) {
                    ((com.garrolix.service.LocalBinder) service).getService().refreshData();
                }
            }

            @Override
            public void onServiceDisconnected(android.content.ComponentName name) {
            }
        }, BIND_AUTO_CREATE);
        new ConfigApi(new HttpCallback() {
            @Override
            public void doHTTPSuccess(Object result) {
                ArrayList<ExtraInfo> categories = (ArrayList<ExtraInfo>) result;
                AppCache.replaceItems(categories);
                menuFragment.setRightMenu(categories);
            }

            @Override
            public void doHTTPFail(Object result) {
            }
        }).loadLabelMenu(false);
        // The dialog ads of news/list stored at an earlier start show over the feed; the fetch
        // keeps the current ones for the next start.
        CollectApi ads = new CollectApi();
        JSONArray stored = ads.getDialogAds();
        if (stored != null && stored.length() > 0) {
            addCommonFragment(new DDAdDialog(null, null, stored));
        }
        ads.loadDialogAds(new Callback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Object result) {
            }
        });
        openPush(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openPush(intent);
    }

    /** A tapped push notification: the post of types 1 and 2, or the fragment it names (the inbox). */
    private void openPush(Intent intent) {
        String fragmentName = intent.getStringExtra("crazyJumpFragment");
        if (fragmentName != null) {
            try {
                Class<?> fragmentClass = Class.forName(fragmentName, false, getClassLoader());
                if (BaseFragment.class.isAssignableFrom(fragmentClass)) {
                    addCommonFragment((BaseFragment) fragmentClass.newInstance());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intent.getIntExtra("a", 0) == 1 || intent.getIntExtra("a", 0) == 2) {
            Navigator.getInstance(this).openPostDetailById(intent.getStringExtra("d"), -1);
        }
    }

    /** A push for a post while the app is open: its text, and OK opens the post. */
    public void onEventMainThread(final PushEvent push) {
        new AlertDialog.Builder(this).setMessage(push.getAlert()).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Navigator.getInstance(DDMainActivity.this).openPostDetailById(push.getD(), -1);
                    }
                }).show();
    }

    /** New messages: their text, and the unread count that the receiver stored goes to the badges. */
    public void onEventMainThread(Caption caption) {
        showToast(caption.getText());
        EventBus.getDefault().post(new Counter(LevelDbStore.getInt("emailnumber:")));
    }

    /** A shake opens the surprise page. */
    public void onEventMainThread(Session shake) {
        menuFragment.surperiseClick();
    }

    /** The default mode of the current line, as DDShowModeFragment stores it. */
    private ViewMode defaultMode() {
        String mode = LevelDbStore.getString(AppCache.isGreatLine() ? "great_default" : "main_default");
        if ("list_mode".equals(mode)) {
            return ViewMode.ListMode;
        } else if ("word_mode".equals(mode)) {
            return ViewMode.WordMode;
        }
        return ViewMode.MagazineMode;
    }

    private void refreshFeed() {
        loader.loadWidgets("20", String.valueOf(System.currentTimeMillis() * 1000000L), AppCache.isGreatLine() ? 1 : 0, false);
    }

    @Override
    public void onSuccessWithFlag(ArrayList<PostInfo> posts, boolean more) {
        // The home lists rebind from the cache that the load has filled.
        EventBus.getDefault().post(new Account());
    }

    @Override
    public void onSuccess(ArrayList<PostInfo> posts) {
    }

    /** Shows the home fragment of the mode and hides the others; the first use adds it. */
    @Override
    public void changeMode(ViewMode mode) {
        TitleBarFragment fragment = (TitleBarFragment) getSupportFragmentManager().findFragmentByTag(mode.name());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            if (mode == ViewMode.MagazineMode) {
                fragment = new ArticleListFragment();
            } else if (mode == ViewMode.ListMode) {
                fragment = new PostListFragment();
            } else {
                fragment = new PostListFragment4();
            }
            transaction.add(R.id.home_fragment_container, fragment, mode.name());
            if (fragment instanceof Refreshable) {
                AppCache.callbacks.add(fragment);
            }
        }
        for (ViewMode other : ViewMode.values()) {
            Fragment shown = getSupportFragmentManager().findFragmentByTag(other.name());
            if (shown != null && shown != fragment) {
                transaction.hide(shown);
            }
        }
        transaction.show(fragment).commitNow();
        // The magazine pages fill the screen; the lists keep the title bar with the menu button.
        findViewById(R.id.title_layout).setVisibility(mode == ViewMode.MagazineMode ? View.GONE : View.VISIBLE);
    }

    public void onEventMainThread(Marker login) {
        refreshFeed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new Counter(LevelDbStore.getInt("emailnumber:")));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (serviceConnection != null) {
            getApplicationContext().unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    public void setUserGuideList(ArrayList<StatusCode> list) {
        guideAdapter = new RecyclingPagerAdapter(this, list);
        guidePager.setAdapter(guideAdapter);
        guidePager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (guidePager.getVisibility() == View.VISIBLE) {
            guidePager.setVisibility(View.GONE);
        } else if (menuLayout.getVisibility() == View.VISIBLE) {
            closeSlidingMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void closeSlidingMenu() {
        menuLayout.setVisibility(View.GONE);
    }

    /** 0 is the main line, 1 the "great" line; AppCache holds the line, set by the menu. */
    @Override
    public void refrashData(int line) {
        changeMode(defaultMode());
        refreshFeed();
    }

    @Override
    public void isShowDrawView(boolean show) {
    }

    @Override
    public void setIsNeedToLogin(boolean need) {
        isNeedToLogin = need;
    }

    /** Opens the slide-up menu, marking the line of what is on top. */
    @Override
    public void titleMenuClick() {
        menuFragment.changeCurrentLine((ArrayList<BaseFragment>) getFragmentList());
        menuLayout.setVisibility(View.VISIBLE);
    }
}
