// Stand-in for cn.jpush.android.api.JPushInterface (JPush push service, not served). There is no
// push connection: a push reaches the app as the broadcast that DDMessageReceiver receives, with
// its JSON under EXTRA_EXTRA and its text under EXTRA_ALERT.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	public static void setDebugMode(boolean debugMode) {
	}

	public static void init(Context context) {
	}

	/** Nothing is registered anywhere, so the alias is accepted at once (code 0). */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		callback.gotResult(0, alias, null);
	}

	public static void clearAllNotifications(Context context) {
	}
}
