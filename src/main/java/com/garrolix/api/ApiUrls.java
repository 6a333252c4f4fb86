/*
 * Holds the backend endpoint addresses as public static strings, each formed by appending a path
 * to getBaseUrl(). Every field gets its value once from its initializer when the class loads.
 * refreshUrls rebuilds all URL fields from the current baseUrl, so code that changes baseUrl must
 * call it afterwards or requests keep the old prefix. labelListUrl also carries a json query
 * parameter: a fixed object with a parentid and a level of 0, passed through URLEncoder.encode so
 * its braces, quotes and colons are percent-escaped. emailFragmentName is the only field not built
 * from baseUrl.
 */
package com.garrolix.api;

import com.garrolix.fragment.DDEmailFragment;

import java.net.URLEncoder;

public class ApiUrls {


	/**
	 * Every initializer below reads this through getBaseUrl(). It must stay declared above them,
	 * because static fields initialize in textual order and one placed earlier would read null and
	 * get the prefix "null".
	 */
	public static String baseUrl = "http://api.diary-service.example/";

	/**
	 * This is the single source of the prefix for both the initializers and refreshUrls.
	 */
	public static String getBaseUrl() {
		return baseUrl;
	}

	// 注册
	public static String registerMobUrl = getBaseUrl() + "auth/mob_reg";
	/**
	 * Like every auth/ entry here, the registration paths end without the trailing key segment
	 * that most other groups carry.
	 */
	public static String registerUrl = getBaseUrl() + "auth/regist";
	// 登录
	public static String loginUrl = getBaseUrl() + "auth/login";
	// 登出
	public static String logoutUrl = getBaseUrl() + "auth/logout";
	//获取domain信息
	public static String domainNewUrl= getBaseUrl() + "domain/new/YOUR_API_KEY";
	// 修改用户信息
	public static String modifyUserInfoUrl = getBaseUrl()
			+ "auth/modifyuserinfo";
	// 通知条数
	public static String notificationCountUrl = getBaseUrl()
			+ "notification/listnotificationcount/YOUR_API_KEY";
	// 通知列表
	public static String notificationListUrl = getBaseUrl()
			+ "notification/listnotification/YOUR_API_KEY";
	// 阅读通知
	public static String notificationReadUrl = getBaseUrl()
			+ "notification/readnotification/YOUR_API_KEY";
	//修改密码
	public static String changePasswordUrl = getBaseUrl()
			+ "auth/changepwd";
	//创建话题
	public static String widgetNewUrl = getBaseUrl()
			+ "widget/new/YOUR_API_KEY";
	//修改话题
	public static String widgetModifyUrl = getBaseUrl()
			+ "widget/modify/YOUR_API_KEY";
	//删除话题
	public static String widgetRemoveUrl = getBaseUrl()
			+ "widget/remove/YOUR_API_KEY";
	//发送评论
	public static String commentsNewUrl = getBaseUrl()
			+ "comments/new/";
	//获取评论列表
	public static String commentsListUrl = getBaseUrl()
			+ "comments/list/";
	//获取他人话题
	public static String widgetOtherUserUrl= getBaseUrl()
			+ "widget/listotheruserwidget/YOUR_API_KEY";
	//“顶”话题
	public static String widgetLikeUrl= getBaseUrl()
			+ "widget/like/YOUR_API_KEY";
	//收藏话题
	public static String favoriteNewUrl= getBaseUrl()
			+ "favorite/new/YOUR_API_KEY";
	//获取上传图片token
	public static String uploaderTokenUrl= getBaseUrl()
			+ "uploader/getuptoken/YOUR_API_KEY";
	//新建上传图片
	public static String uploaderNewUrl= getBaseUrl()
			+ "uploader/new/YOUR_API_KEY";
	//取消收藏
	public static String favoriteCancelUrl= getBaseUrl()
			+ "favorite/cancel/YOUR_API_KEY";
	//更新上传的图片
	public static String uploaderPutUrl= getBaseUrl()
			+ "uploader/put/YOUR_API_KEY";
	//验证手机号是否存在
	public static String mobVerifyUrl= getBaseUrl()
			+ "auth/mob_verify";
	//忘记密码
	public static String forgetPasswordUrl= getBaseUrl()
			+ "auth/forget";
	//发送短信密码改变
	public static String forgetChangePasswordUrl= getBaseUrl()
			+ "auth/forget_changepwd";
	//修改绑定手机号
	public static String modifyPhoneUrl= getBaseUrl()
			+ "auth/modifyphone";
	/**
	 * Phone change, bind and unbind each come as a request path plus a matching verify path.
	 */
	public static String verifyModifyPhoneUrl= getBaseUrl()
			+ "auth/verifymodifyphone";
	public static String bindPhoneUrl= getBaseUrl()
			+ "auth/bindphone";
	public static String verifyBindPhoneUrl= getBaseUrl()
			+ "auth/verifybindphone";
	public static String unbindPhoneUrl= getBaseUrl()
			+ "auth/unbindphone";
	public static String verifyUnbindPhoneUrl= getBaseUrl()
			+ "auth/verifyunbindphone";

	/**
	 * widgetFindAltUrl1 and widgetFindAltUrl2 hold this same widget/find path.
	 */
	public static String widgetFindUrl = getBaseUrl()
			+ "widget/find/YOUR_API_KEY";

	/**
	 * The findes endpoint has both a v2 path and an unversioned one just below.
	 */
	public static String widgetFindV2Url = getBaseUrl()
			+ "widget/findes/v2/YOUR_API_KEY";
	public static String widgetFindesUrl = getBaseUrl()
			+ "widget/findes/YOUR_API_KEY";
	public static String widgetListTopicItemUrl = getBaseUrl()
			+ "widget/listwithtopicitem/YOUR_API_KEY";

	public static String topicListUrl = getBaseUrl()
			+ "topic/listtopicanditem/YOUR_API_KEY";

	public static String widgetStatisticsUrl = getBaseUrl()
			+ "widget/liststatistics/YOUR_API_KEY";
	//获取标签数据接口
	public static String labelListUrl = getBaseUrl()
			+ "label/listlabel/YOUR_API_KEY?json=" + URLEncoder.encode("{\"parentid\":\"55aa0e977d964abb06000001\"," +
			"\"level\":\"0\"}");
	//获取背景列表
	public static String coverListUrl = getBaseUrl()
			+ "cover/list/YOUR_API_KEY";
	//获取news数据列表接口
	public static String newsListUrl = getBaseUrl()
			+ "news/list/YOUR_API_KEY";
	//获取emojiIOSUrl
	public static String emojiIosUrl = getBaseUrl()
			+ "emoji/ios/YOUR_API_KEY";
	public static String labelHotNumberNameUrl = getBaseUrl()
			+ "label/listhotlabelnumbername/YOUR_API_KEY";
	/**
	 * Same path as widgetFindUrl, but a separate field that refreshUrls reassigns on its own.
	 */
	public static String widgetFindAltUrl1 = getBaseUrl()
			+ "widget/find/YOUR_API_KEY";

	/**
	 * This is the only contact/ endpoint in the list.
	 */
	public static String contactDetailUserUrl=
			getBaseUrl() + "contact/detailuser/YOUR_API_KEY";

	//收藏数据接口
	public static String favoriteListUrl=
			getBaseUrl() + "favorite/list/YOUR_API_KEY";

	public static String widgetListUserUrl=
			getBaseUrl() + "widget/listuser/YOUR_API_KEY";

	public static String widgetListUrl=
			getBaseUrl() + "widget/list/YOUR_API_KEY";
	public static String widgetFindAltUrl2=
			getBaseUrl() + "widget/find/YOUR_API_KEY";

	public static String logParserUrl=
			getBaseUrl() + "logs/parser/YOUR_API_KEY";
	/**
	 * Taken from DDEmailFragment.class.getName(), so it follows that class's fully qualified name.
	 * It is final and has no base prefix, so refreshUrls does not touch it.
	 */
	public final static String emailFragmentName = DDEmailFragment.class
			.getName();




	/**
	 * Reassigns every URL field with the same path as its initializer, reading getBaseUrl()
	 * afresh. A new or edited endpoint must be changed both here and in its declaration, or it
	 * keeps the prefix it got at class load. This also overwrites any value a caller stored in one
	 * of these public fields.
	 */
	public static void refreshUrls(){
		// 注册
		registerMobUrl = getBaseUrl() + "auth/mob_reg";
		// The assignments follow the declaration order above, so the two blocks can be compared
		// pair by pair.
		registerUrl = getBaseUrl() + "auth/regist";
		// 登录
		loginUrl = getBaseUrl() + "auth/login";
		// 登出
		logoutUrl = getBaseUrl() + "auth/logout";
		//获取domain信息
		domainNewUrl= getBaseUrl() + "domain/new/YOUR_API_KEY";
		// 修改用户信息
		modifyUserInfoUrl = getBaseUrl()
				+ "auth/modifyuserinfo";
		// 通知条数
		notificationCountUrl = getBaseUrl()
				+ "notification/listnotificationcount/YOUR_API_KEY";
		// 通知列表
		notificationListUrl = getBaseUrl()
				+ "notification/listnotification/YOUR_API_KEY";
		// 阅读通知
		notificationReadUrl = getBaseUrl()
				+ "notification/readnotification/YOUR_API_KEY";
		//修改密码
		changePasswordUrl = getBaseUrl()
				+ "auth/changepwd";
		//创建话题
		widgetNewUrl = getBaseUrl()
				+ "widget/new/YOUR_API_KEY";
		//修改话题
		widgetModifyUrl = getBaseUrl()
				+ "widget/modify/YOUR_API_KEY";
		//删除话题
		widgetRemoveUrl = getBaseUrl()
				+ "widget/remove/YOUR_API_KEY";
		//发送评论
		commentsNewUrl = getBaseUrl()
				+ "comments/new/";
		//获取评论列表
		commentsListUrl = getBaseUrl()
				+ "comments/list/";
		//获取他人话题
		widgetOtherUserUrl= getBaseUrl()
				+ "widget/listotheruserwidget/YOUR_API_KEY";
		//“顶”话题
		widgetLikeUrl= getBaseUrl()
				+ "widget/like/YOUR_API_KEY";
		//收藏话题
		favoriteNewUrl= getBaseUrl()
				+ "favorite/new/YOUR_API_KEY";
		//获取上传图片token
		uploaderTokenUrl= getBaseUrl()
				+ "uploader/getuptoken/YOUR_API_KEY";
		//新建上传图片
		uploaderNewUrl= getBaseUrl()
				+ "uploader/new/YOUR_API_KEY";
		//取消收藏
		favoriteCancelUrl= getBaseUrl()
				+ "favorite/cancel/YOUR_API_KEY";
		//更新上传的图片
		uploaderPutUrl= getBaseUrl()
				+ "uploader/put/YOUR_API_KEY";
		//验证手机号是否存在
		mobVerifyUrl= getBaseUrl()
				+ "auth/mob_verify";
		//忘记密码
		forgetPasswordUrl= getBaseUrl()
				+ "auth/forget";
		//发送短信密码改变
		forgetChangePasswordUrl= getBaseUrl()
				+ "auth/forget_changepwd";
		//修改绑定手机号
		modifyPhoneUrl= getBaseUrl()
				+ "auth/modifyphone";
		verifyModifyPhoneUrl= getBaseUrl()
				+ "auth/verifymodifyphone";
		bindPhoneUrl= getBaseUrl()
				+ "auth/bindphone";
		verifyBindPhoneUrl= getBaseUrl()
				+ "auth/verifybindphone";
		unbindPhoneUrl= getBaseUrl()
				+ "auth/unbindphone";
		verifyUnbindPhoneUrl= getBaseUrl()
				+ "auth/verifyunbindphone";
		// Rebuilt alongside the two fields further down that share its widget/find path.
		widgetFindUrl = getBaseUrl()
				+ "widget/find/YOUR_API_KEY";
		widgetFindV2Url = getBaseUrl()
				+ "widget/findes/v2/YOUR_API_KEY";
		widgetFindesUrl = getBaseUrl()
				+ "widget/findes/YOUR_API_KEY";
		widgetListTopicItemUrl = getBaseUrl()
				+ "widget/listwithtopicitem/YOUR_API_KEY";
		topicListUrl = getBaseUrl()
				+ "topic/listtopicanditem/YOUR_API_KEY";
		widgetStatisticsUrl = getBaseUrl()
				+ "widget/liststatistics/YOUR_API_KEY";
		//获取标签数据接口
		labelListUrl = getBaseUrl()
				+ "label/listlabel/YOUR_API_KEY?json=" + URLEncoder.encode("{\"parentid\":\"55aa0e977d964abb06000001\"," +
				"\"level\":\"0\"}");
		//获取背景列表
		coverListUrl = getBaseUrl()
				+ "cover/list/YOUR_API_KEY";
		//获取news数据列表接口
		newsListUrl = getBaseUrl()
				+ "news/list/YOUR_API_KEY";
		//获取emojiIOSUrl
		emojiIosUrl = getBaseUrl()
				+ "emoji/ios/YOUR_API_KEY";
		labelHotNumberNameUrl = getBaseUrl()
				+ "label/listhotlabelnumbername/YOUR_API_KEY";
		widgetFindAltUrl1 = getBaseUrl()
				+ "widget/find/YOUR_API_KEY";

		contactDetailUserUrl= getBaseUrl()
				+ "contact/detailuser/YOUR_API_KEY";

		//收藏数据接口
		favoriteListUrl=
				getBaseUrl() + "favorite/list/YOUR_API_KEY";

		widgetListUserUrl=
				getBaseUrl() + "widget/listuser/YOUR_API_KEY";

		widgetListUrl=
				getBaseUrl() + "widget/list/YOUR_API_KEY";

		widgetFindAltUrl2=
				getBaseUrl() + "widget/find/YOUR_API_KEY";

		logParserUrl=
				getBaseUrl() + "logs/parser/YOUR_API_KEY";




	}
}
