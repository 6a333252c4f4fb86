package com.garrolix.cache;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garrolix.callback.Refreshable;
import com.garrolix.util.DataLoader;
import com.garrolix.util.ImageLoader;
import com.garrolix.util.SelectionData;
import com.garrolix.model.ConfigInfo;
import com.garrolix.model.ExtraInfo;
import com.garrolix.model.PostInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppCache {
    private static ArrayList<PostInfo> cachedList;
    private static boolean enabled;
    private static ImageLoader dataManager;
    private static ArrayList<ConfigInfo> groupList;
    private static List<SelectionData> sectionList;
    public static volatile ArrayList<Object> callbacks = new ArrayList<Object>();
    private static HashMap<String, String> extras = new HashMap<String, String>();

    private static volatile HashMap<String, ExtraInfo> itemsByKey;

    public static ArrayList<PostInfo> getCachedList() {
        if (cachedList == null) {
            synchronized (AppCache.class) {
                if (cachedList == null) {
                    cachedList = new ArrayList<PostInfo>();
                }
            }
        }
        return cachedList;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AppCache.enabled = enabled;
    }

    public static void loadCaches(Activity act) {
        DataLoader dataLoader = DataLoader.getInstance();
        dataLoader.init(act);

        groupList = dataLoader.getConfigInfos(true);
        sectionList = dataLoader.getSelectionData(false);
    }

    public static ArrayList<ConfigInfo> getItemList(Activity act) {
        if (groupList == null) {
            loadCaches(act);
        }
        return groupList;
    }

    public static List<SelectionData> getSectionList(Activity act) {
        if (sectionList == null) {
            loadCaches(act);
        }
        return sectionList;
    }

    public static void fillDetails(Activity act, ArrayList<ConfigInfo> selectedMiniWidgets) {
        if (selectedMiniWidgets != null) {
            for (int i = 0; i < selectedMiniWidgets.size(); i++) {
                ConfigInfo authorizedAccount = findItem(act, selectedMiniWidgets.get(i)
                        .getToken());
                if (authorizedAccount != null
                        && TextUtils.isEmpty(selectedMiniWidgets.get(i).getAppSecret())) {
                    selectedMiniWidgets.get(i).setAppSecret(authorizedAccount.getAppSecret());
                    selectedMiniWidgets.get(i).setAppKey(authorizedAccount.getAppKey());
                }
            }
        }
    }

    public static ConfigInfo findItem(Activity act, String token) {
        ConfigInfo configInfo = null;
        if (!TextUtils.isEmpty(token)) {

            if (groupList == null) {
                loadCaches(act);
            }
            for (int i = 0; i < groupList.size(); i++) {
                if (groupList.get(i).getToken().equals(token)) {
                    configInfo = groupList.get(i);
                    break;
                }
            }
        }
        return configInfo;
    }

    public static void removeCallback(Object obj) {
        if (callbacks.contains(obj)) {
            callbacks.remove(obj);
        }
    }

    public static HashMap<String, String> getExtras() {
        return extras;
    }

    public static void notifyCallbacks() {
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                try {
                    ((Refreshable) callbacks.get(i)).refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static HashMap<String, ExtraInfo> getItemsByKey() {
        return itemsByKey;
    }

    public static ExtraInfo findByKey(String key) {
        ExtraInfo result = null;
        if (itemsByKey != null) {
            for (String key_ : itemsByKey.keySet()) {
                if (itemsByKey.get(key_).getFootnote().equals(key)) {
                    result = itemsByKey.get(key_);
                    break;
                }
            }
        }
        return result;
    }

    public static void replaceItems(ArrayList<ExtraInfo> items) {
        if (itemsByKey == null) {
            synchronized (AppCache.class) {
                if (itemsByKey == null) {
                    itemsByKey = new HashMap<String, ExtraInfo>();
                }
            }
        }

        itemsByKey.clear();
        for (ExtraInfo item : items) {
            AppCache.itemsByKey.put(item.getFootnote(), item);
        }
    }

    public static synchronized ImageLoader getDataManager(Context context) {
        if (dataManager == null) {
            dataManager = new ImageLoader(context);
        }
        return dataManager;
    }
};
