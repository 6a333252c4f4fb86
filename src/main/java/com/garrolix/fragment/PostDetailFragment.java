/*
 * Shows one post as an HTML page in a WebView. renderPost reads the detail.html asset as text,
 * fills its HTML-comment placeholders with escaped post fields and image tags, and loads the
 * result with the asset folder as base. An image whose file is not cached yet gets a default
 * drawable and is queued in pendingImages under the id of its img element. When the page finishes
 * loading, DetailWebViewClient calls downloadPendingImages, which submits each entry to a
 * one-thread executor. DownloadRunnable and ImageUpdateRunnable then fetch the image and swap it
 * in through the page's changeImg script.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolix.R;
import com.garrolix.androidlib.util.DateUtils;
import com.garrolix.cache.AppCache;
import com.garrolix.util.FileUtils;
import com.garrolix.util.Logger;
import com.garrolix.util.RegionHelper;
import com.garrolix.model.ExtraInfo;
import com.garrolix.model.PostInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The no-argument constructor leaves the arguments unset, and onCreate reads getArguments() with
 * no null check. An instance must therefore first be built through the PostInfo constructor, which
 * stores the post argument.
 */
@SuppressLint("ValidFragment")
public class PostDetailFragment extends BaseFragment {

	static final String TAG = PostDetailFragment.class.getName();

	private PostInfo post;
	private ImageView backButton;
	private TextView titleView;
	private LayoutInflater inflater;

	private HashMap<Integer, Object> tagMap = new HashMap<Integer, Object>();
	WebView webView;
	/**
	 * Image targets in page order. After each add, the list size becomes that image's link href,
	 * so the row1 photo gets 1 and the next image gets 2.
	 */
	private ArrayList<String> photoUrls = new ArrayList<String>();
	/**
	 * A single thread, so queued image downloads run one after another.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(1);
	/**
	 * Maps an unescaped img element id to the image's cell name. A repeated id overwrites the
	 * earlier entry, so only one download is queued for that id.
	 */
	private HashMap<String, String> pendingImages = new HashMap<String, String>();

	public PostDetailFragment() {
	}

	/**
	 * Also keeps post in the arguments, from which onCreate reads it back, so the instance the
	 * system rebuilds through the no-argument constructor has it too.
	 */
	public PostDetailFragment(PostInfo post) {
		this.post = post;
		Bundle args = new Bundle();
		args.putSerializable("post", post);
		setArguments(args);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		post = (PostInfo) getArguments().getSerializable("post");
	}

	@Override
	public void onDestroy() {
		// shutdownNow interrupts a running download and drops the queued ones. downloadImage
		// checks isShutdown afterwards because submit on a shut-down executor throws.
		if (executor != null) {
			executor.shutdownNow();
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_post_detail, container,
				false);
		this.inflater = inflater;
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		backButton = (ImageView) this.getView().findViewById(R.id.go_back);
		titleView = (TextView) this.getView().findViewById(R.id.common_title);
		// The title bar shows the post title; the heading inside the HTML is filled separately in
		// renderPost.
		titleView.setText(post.getTitle());

		backButton.setOnClickListener(new DetailBackClickListener(this));
		backButton.setOnLongClickListener(new DetailLongClickListener(this));

		webView = (WebView) this.getView().findViewById(R.id.webView);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// The raw template is loaded first. renderPost then replaces it with the filled-in copy
		// through loadDataWithBaseURL.
		webView.loadUrl("file:///android_asset/detail.html");
		renderPost(post);
	}

	private String readAsset(String name) {
		return FileUtils.readAssetText(getActivity().getApplicationContext(),
				name);
	}

	/**
	 * Does nothing for a null post. Each section is filled only when its data is present; an
	 * unfilled placeholder stays in the page as an HTML comment and shows nothing. Both p and the
	 * post field are read here, and they are the same object when called from onActivityCreated.
	 */
	private void renderPost(PostInfo p) {
		if (p != null) {
			String body = this.readAsset("detail.html");

			// An empty or null author name falls back to the author id.
			if (!TextUtils.isEmpty(p.getAuthorName())) {
				body = body.replace("<!-- author_name -->",
						TextUtils.htmlEncode(p.getAuthorName()));
			} else {
				body = body.replace("<!-- author_name -->",
						TextUtils.htmlEncode(p.getAuthorId()));
			}

			body = body.replace("<!-- time -->", DateUtils
					.friendlyTimeAgo(post.getTime() / 1000));

			HashMap<String, Object> descriptions = post.getDescription();
			HashMap<String, Object> row1 = (HashMap<String, Object>) descriptions
					.get("row1");
			// row1 is the lead section and is shown only when it has a description. Its photo and
			// key are then read with toString(), so such a row must carry both.
			if (row1 != null && row1.get("description") != null) {
				String row1Text = row1.get("description").toString();
				String cellName = RegionHelper.normalListCellName(
						getDelegate(), row1.get("photo").toString());

				// The h3 heading gets the author name, or nothing when the name is null.
				String title = "<h3>{title}</h3>\n";
				String titleHtml = title.replace("{title}",
						post.getAuthorName() != null ? TextUtils.htmlEncode(post.getAuthorName()) : "");
				body = body.replace("<!-- title -->", titleHtml);

				// The text is escaped first and newlines are turned into br tags afterwards, so
				// the inserted tags are not escaped away.
				String descriptionHtml = RegionHelper
						.newlinesToBr(TextUtils.htmlEncode(row1Text));
				body = body.replace("<!-- descriptions.row1.description -->",
						RegionHelper.escapeScriptTags(descriptionHtml));

				String imgTag = "<a href=\"{href}\"><img id=\"{photoid}\" class=\"img-auto img-responsive bannerImage\"  src=\"{path}\"></a>"
						.replace("{photoid}",
								TextUtils.htmlEncode(row1.get("key").toString()));
				photoUrls.add(cellName);
				imgTag = imgTag.replace("{href}", photoUrls.size() + "");
				// The cache file path is used only when the bitmap is in the memory cache and its
				// cache file exists. In every other case the default drawable is shown and the
				// image is queued under its element id, here the row key, so changeImg can find
				// the img later.
				Bitmap bm = AppCache
						.getImageLoader(getDelegate().getApplication())
						.getCache().getBitmap("http://static.example/" + cellName);
				if (bm != null) {
					File imgFile = FileUtils.getCacheFile("http://static.example/"
							+ cellName);
					String path = imgFile.getPath();
					if (imgFile.exists()) {
						imgTag = imgTag.replace("{path}", path);
					} else {
						imgTag = imgTag.replace("{path}",
								"file:///android_res/drawable/bg_discovery_picture_default.png");
						// 后台下载
						pendingImages
								.put(row1.get("key").toString(), cellName);
					}
				} else {
					imgTag = imgTag
							.replace("{path}",
									"file:///android_res/drawable/bg_discovery_picture_default.png");

					// 后台下载
					pendingImages.put(row1.get("key").toString(), cellName);
				}
				body = body.replace("<!-- descriptions.row1.photo -->",
						RegionHelper.escapeScriptTags(imgTag));

				// Children named in row1's child list are appended directly after it.
				String row1_children = this.renderChildren(row1);
				body = body.replace("<!-- descriptions.row1.child -->",
						RegionHelper.escapeScriptTags(row1_children));
			}

			// 头像
			String photoTag = "<img id=\"{id}\" class=\"img-circle img-responsive\" alt=\"Responsive image\" src=\"{icon}\">"
					.replace("{id}", TextUtils.htmlEncode(post.getAvatarPath()));
			// The avatar uses its path both as img id and as pendingImages key, with the same
			// cache rule as the row1 photo.
			String iconPath = RegionHelper.avatarIconName(post
					.getAvatarPath());
			Bitmap avatarBitmap = AppCache.getImageLoader(getDelegate().getApplication())
					.getCache().getBitmap("http://static.example/" + iconPath);
			if (avatarBitmap != null) {
				File imgFile = FileUtils.getCacheFile("http://static.example/"
						+ iconPath);
				String path = imgFile.getPath();
				if (imgFile.exists()) {
					photoTag = photoTag.replace("{icon}", path);
				} else {
					photoTag = photoTag
							.replace("{icon}",
									"file:///android_res/drawable/img_mepost_head3.png");
					// 后台下载
					pendingImages.put(post.getAvatarPath(), iconPath);
				}

			} else {
				photoTag = photoTag
						.replace("{icon}",
								"file:///android_res/drawable/img_mepost_head3.png");

				// 后台下载
				pendingImages.put(post.getAvatarPath(), iconPath);
			}

			// The search text begins with a space, so the template must contain the placeholder
			// with that leading space.
			body = body.replace(" <!-- author_photo -->", photoTag);

			// 添加标签
			if (post.getLabelsList() != null) {
				// Label groups are keyed row1, row2 and so on. The numeric part is parsed and
				// sorted, so row10 comes after row9 rather than after row1. Every key must be row
				// followed by an integer, or parseInt throws.
				StringBuilder labels = new StringBuilder();
				ArrayList<Integer> rowList = new ArrayList<Integer>();
				for (String str : post.getLabelsList().keySet()) {
					rowList.add(Integer.parseInt(str.replace("row", "")));
				}
				Collections.sort(rowList);

				for (int i = 0; i < rowList.size(); i++) {
					HashMap<String, Object> labelmap = (HashMap<String, Object>) post
							.getLabelsList().get("row" + rowList.get(i));

					String labelSection = "<div class=\"subtitle\">{labeltitle}</div>\n\t\t\t<div>\n{labelcontent}\t\t\t</div>"
							.replace("{labeltitle}", TextUtils.htmlEncode(labelmap
									.get("key").toString()));
					ArrayList<String> titleList = (ArrayList<String>) labelmap
							.get("data");
					// A group without a data list adds nothing, not even its subtitle.
					if (titleList != null) {

						String labelTemplate = "<a href=\"./{labelname}\"><span class=\"label label-default mylabel\"># {labelname}</span></a>\n";
						String labelLinks = "";
						for (int j = 0; j < titleList.size(); j++) {
							String labelName = titleList.get(j);
							String labelLink = labelTemplate.replace(
									"{labelname}", TextUtils.htmlEncode(labelName));
							labelLinks = labelLinks + labelLink;
						}
						labels.append(labelSection.replace("{labelcontent}",
								labelLinks));

					}

				}
				body = body.replace("<!-- labels -->",
						RegionHelper.escapeScriptTags(labels.toString()));
			}

			// 分类
			if (AppCache.getItemsByKey() != null
					&& AppCache.getItemsByKey().get(p.getSid()) != null) {
				// Only reached when the cache holds an entry for this post's sid.
				ExtraInfo extra = AppCache.getItemsByKey().get(p.getSid());
				// The category name and icon come from the shared AppCache map, looked up by the
				// post's sid.
				body = body.replace("<!--category-->",
						TextUtils.htmlEncode(extra.getSubtitle()));
				String category_iconTag = "<img class=\"img-responsive \" src=\"{icon}\">";
				category_iconTag = category_iconTag.replace(
						"{icon}",
						TextUtils.htmlEncode(RegionHelper.cellIconUrl(extra
								.getCaption())));

				body = body.replace("<!-- category_icon -->", category_iconTag);
			}

			// 营业时间
			if (p.getOpenTime() != null && !p.getOpenTime().equals("")) {
				// Opening time, price, phone and address each fill their placeholder only when the
				// value is non-null and non-empty.
				String row_opentime = "<div class=\"smallicon_description normaltxt\">营业时间:{opentime} </div>"
						.replace("{opentime}", TextUtils.htmlEncode(p.getOpenTime()));
				body = body.replace("<!-- excontent.opentime -->",
						RegionHelper.escapeScriptTags(row_opentime));
			}
			// 人均价格
			if (p.getSinglepay() != null && !p.getSinglepay().equals("")) {
				String row_singlepay = "<div class=\"smallicon_description normaltxt\">人均价格: {singlepay}(当地货币)</div>"
						.replace("{singlepay}", TextUtils.htmlEncode(p.getSinglepay()));
				body = body.replace("<!-- excontent.singlepay -->",
						RegionHelper.escapeScriptTags(row_singlepay));
			}
			// 电话
			if (p.getPhone() != null && !p.getPhone().equals("")) {
				String row_phone = "<div>\n\t\t\t<div class=\"smallicon_layout2\">\n\t\t\t\t<div class=\"smallicon_title\">电话:\n\t\t\t\t\t<a href=\"tel:{phonename}\"><span class=\"label label-default mylabel2\">{phonename}</span></a>\n\t\t\t\t</div>\n\t\t\t</div>\n\t\t</div>"
						.replace("{phonename}", TextUtils.htmlEncode(p.getPhone()));
				body = body.replace("<!-- phone -->",
						RegionHelper.escapeScriptTags(row_phone));
			}
			// 地址
			if (p.getAddress() != null && !p.getAddress().equals("")) {
				String row_address = "<div>\n\t\t\t<div class=\"smallicon_layout2\">\n\t\t\t\t<div class=\"smallicon_title\">地址:\n\t\t\t\t\t<span class=\"address_cell\">{addressname}</span>\n\t\t\t\t</div>\n\t\t\t</div>\n\t\t</div>"
						.replace("{addressname}", TextUtils.htmlEncode(p.getAddress()));
				body = body.replace("<!-- address -->",
						RegionHelper.escapeScriptTags(row_address));
			}

			// Template for every description row after row1. The anchor-and-img part at its end
			// must stay identical to the literal that is removed for rows without a photo.
			String htmDesc = "<h3>{title}</h3>\n\t\t<div class=\"normaltxt section\">\n{CONTENT}\n\t\t</div>\n<a href=\"{href_photo}\"> <img id=\"{photoid}\" class=\"img-auto img-responsive bannerImage\" src=\"{path}\"></a>";
			StringBuilder descBuffer = new StringBuilder();
			ArrayList<Integer> descList = new ArrayList<Integer>();

			// row1 was rendered above, and keys containing an underscore are skipped. The
			// remaining keys are sorted by number as with the labels, so row3, row2, row12 render
			// in the order 2, 3, 12.
			for (String str : descriptions.keySet()) {
				if (!"row1".equals(str) && !str.contains("_")) {
					descList.add(Integer.parseInt(str.replace("row", "")));
				}
			}
			Collections.sort(descList);

			if (descList.size() > 0) {
				for (int i = 0; i < descList.size(); i++) {
					String key = "row" + descList.get(i);
					if (!"row1".equals(key) && !key.contains("_")) {
						HashMap<String, Object> row = (HashMap<String, Object>) descriptions
								.get(key);
						String htmItem = htmDesc;
						htmItem = htmItem.replace("{title}", TextUtils
								.htmlEncode(row.get("key").toString()));
						// Unlike row1 and the children, this text is escaped but its newlines are
						// not turned into br tags.
						htmItem = htmItem.replace("{CONTENT}", TextUtils
								.htmlEncode(row.get("description").toString()));

						// Here the img id and the pendingImages key are both the row key, the same
						// id rule as row1.
						if (row.containsKey("photo")) {
							htmItem = htmItem.replace("{photoid}",
									TextUtils.htmlEncode(row.get("key").toString()));
							String rowCellName = RegionHelper
									.normalListCellName(getDelegate(), row
											.get("photo").toString());

							photoUrls.add(rowCellName);
							htmItem = htmItem.replace("{href_photo}",
									photoUrls.size() + "");

							Bitmap cached = AppCache
									.getImageLoader(getDelegate().getApplication())
									.getCache().getBitmap("http://static.example/" + rowCellName);

							if (cached != null) {
								File imgFile = FileUtils
										.getCacheFile("http://static.example/"
												+ rowCellName);
								String path = imgFile.getPath();
								if (imgFile.exists()) {
									htmItem = htmItem.replace("{path}", path);
								} else {
									htmItem = htmItem
											.replace("{path}",
													"file:///android_res/drawable/bg_discovery_picture_default.png");
									// 后台下载
									pendingImages.put(row.get("key")
											.toString(), rowCellName);
								}
							} else {
								htmItem = htmItem
										.replace("{path}",
												"file:///android_res/drawable/bg_discovery_picture_default.png");

								// 后台下载
								pendingImages.put(row.get("key").toString(),
										rowCellName);
							}
						} else {
							// A row without a photo drops the whole link by exact text match,
							// which works only while this literal matches htmDesc.
							htmItem = htmItem
									.replace(
											"<a href=\"{href_photo}\"> <img id=\"{photoid}\" class=\"img-auto img-responsive bannerImage\" src=\"{path}\"></a>",
											"");
						}

						// 附件
						String child = this.renderChildren(row);
						descBuffer.append(htmItem);
						descBuffer.append(child);
					}
				}
				// The separator is added once after all rows. With no such rows, the descriptions
				// placeholder stays unfilled.
				descBuffer.append("<div class=\"line\" ></div>");
				body = body.replace("<!-- descriptions -->",
						RegionHelper.escapeScriptTags(descBuffer.toString()));
			}

			// The client is set just before the filled page loads, so its onPageFinished starts
			// the downloads once the img elements that changeImg targets exist. For a null post no
			// client is set and nothing is queued.
			webView.setWebViewClient(new DetailWebViewClient(this));
			loadHtml(body);
		}
	}

	/**
	 * Builds HTML for the entries named in parent's child list, looking each name up in the post's
	 * description map. Returns an empty string for a null parent or one without child. Names with
	 * no entry, and entries without a description, are skipped. Each child adds a text block and
	 * an image link, advancing the photoUrls numbering.
	 */
	private String renderChildren(HashMap<String, Object> parent) {
		if (parent == null) {
			return "";
		}

		if (!parent.containsKey("child")) {
			return "";
		}

		HashMap<String, Object> descriptions = post
				.getDescription();
		ArrayList<String> items = (ArrayList<String>) parent.get("child");
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < items.size(); i++) {
			HashMap<String, Object> child = (HashMap<String, Object>) descriptions.get(items
					.get(i));

			if (child != null && child.get("description") != null) {
				// A child with a description must have a photo. That photo value serves as both
				// img id and pendingImages key, in place of a key field.
				String src_photo = child.get("photo").toString();
				String cellName = RegionHelper.normalListCellName(
						getDelegate(), src_photo);
				sb.append(" <div class=\"normaltxt section\">\n{content}</div>"
						.replace("{content}", RegionHelper
								.newlinesToBr(TextUtils.htmlEncode(child.get(
										"description").toString()))));
				String htmChild = "<a href=\"{href_photo}\"> <img id=\"{photoid}\" class=\"img-auto img-responsive bannerImage\" src=\"{path}\"></a>";
				htmChild = htmChild
						.replace("{photoid}",
								TextUtils.htmlEncode(child.get("photo").toString()));

				photoUrls.add(cellName);
				htmChild = htmChild.replace("{href_photo}", photoUrls.size()
						+ "");

				Bitmap cached = AppCache
						.getImageLoader(getDelegate().getApplication())
						.getCache().getBitmap("http://static.example/" + cellName);
				// Same cache rule as the row1 photo: the file path is used only when both the
				// memory bitmap and the cache file exist.
				if (cached != null) {
					File imgFile = FileUtils.getCacheFile("http://static.example/"
							+ cellName);
					String path = imgFile.getPath();
					if (imgFile.exists()) {
						htmChild = htmChild.replace("{path}", path);
					} else {
						htmChild = htmChild
								.replace("{path}",
										"file:///android_res/drawable/bg_discovery_picture_default.png");
						// 后台下载
						pendingImages.put(child.get("photo").toString(), cellName);
					}
				} else {
					htmChild = htmChild
							.replace("{path}",
									"file:///android_res/drawable/bg_discovery_picture_default.png");
					// 后台下载
					pendingImages.put(child.get("photo").toString(), cellName);
				}

				sb.append(htmChild);
			}

		}
		return sb.toString();
	}

	/**
	 * Using the asset folder as base URL lets relative references in the page, including the ./
	 * label links, resolve against the app's assets.
	 */
	private void loadHtml(String html) {
		if (webView != null) {
			webView.loadDataWithBaseURL("file:///android_asset/", html,
					"text/html", "utf-8", null);

			webView.requestFocus();
		}
	}

	/**
	 * Called from DetailWebViewClient.onPageFinished. Each entry becomes a download of the static
	 * host URL plus the cell name, keyed by the element id. Entries are not removed, so a later
	 * page-finished call queues them again.
	 */
	final void downloadPendingImages() {
		if (pendingImages.size() > 0) {
			Iterator<Map.Entry<String, String>> iter = pendingImages.entrySet()
					.iterator();
			Map.Entry<String, String> entry;
			while (iter.hasNext()) {
				entry = iter.next();
				this.downloadImage("http://static.example/"
						+ entry.getValue(), entry.getKey());

				Logger.debug("download",
						TAG + "Key = " + entry.getKey() + ", Value = "
								+ entry.getValue());
			}
		}
	}

	/**
	 * Nothing is queued once onDestroy has shut the executor down.
	 */
	private void downloadImage(String url, String key) {
		DownloadTask task = new DownloadTask(this, url, key);
		if (!executor.isShutdown()) {
			executor.submit(new DownloadRunnable(this, task));
		}
	}


}
