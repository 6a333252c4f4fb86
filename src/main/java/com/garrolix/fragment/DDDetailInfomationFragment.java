/*
 * Shows one post in a WebView by filling the placeholder comments of the bundled detail.html asset
 * with escaped HTML fragments built from a PostInfo, then loading the result with the asset folder
 * as base URL. Rendering runs when the enter animation ends, and again after a pull-to-refresh
 * fetch returns a new PostInfo. While the HTML is built, each photo gets a 1-based number link
 * into photoUrls, and a photo with no cached file gets an entry in pendingDownloads; when the page
 * finishes loading, those entries go to background download tasks. Link taps are caught in
 * shouldOverrideUrlLoading and routed to a photo pager, the dialer, a report dialog, a map route
 * or a label list, and a JavaScript bridge named body opens the author's zone.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrolix.net2.CollectApi;
import com.garrolix.net2.HistoryApi;
import com.garrolix.net2.ReportApi;
import com.garrolix.net2.UserInfoApi;
import com.callback.FlagCallback;
import com.garrolix.androiddaydow.R;
import com.garrolix.androidlib.ui.OnRefreshListener;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.androidlib.util.DateUtils;
import com.garrolix.cache.AppCache;
import com.garrolix.event.Holder;
import com.garrolix.util.FileUtils;
import com.garrolix.util.FormUtils;
import com.garrolix.util.Logger;
import com.garrolix.util.MapManager;
import com.garrolix.util.RegionHelper;
import com.garrolix.view.BoundsListener;
import com.garrolix.view.DDScrollWebView;
import com.garrolix.view.InputDialog;
import com.garrolix.model.ExtraInfo;
import com.garrolix.model.PlaceInfo;
import com.garrolix.model.PostInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import android.webkit.JavascriptInterface;
import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.util.Navigator;

// 消息详情
@SuppressLint("ValidFragment")
public class DDDetailInfomationFragment extends BaseFragment {
    static final String TAG = DDDetailInfomationFragment.class.getName();
    /**
     * Photo names in page order. An image link's href is its 1-based position here, so tapping the
     * link "3" opens the pager at photoUrls.get(2). It is cleared at the start of each render, so
     * numbering restarts at 1.
     */
    ArrayList<String> photoUrls = new ArrayList<String>();
    /**
     * The post being shown. onCreate reads it back from the arguments, and it supplies the widget
     * id for reports and refresh, the country, GPS and address for routes, and the user for the
     * avatar bridge.
     */
    PostInfo detail;
    DDScrollWebView webView;
    PullToRefreshLayout refreshLayout;

    private LayoutInflater inflater;
    /**
     * Receives the path of one keyword animation, chosen at the end of renderDetail.
     */
    private StartAnimListener animationHelper;
    /**
     * A cached thread pool that runs each ImageDownloadTask submitted by downloadImage.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Maps an img element id (a row key, an avatar path or a child photo value) to the photo name
     * to fetch. A repeated id keeps only the last name put for it.
     */
    private HashMap<String, String> pendingDownloads = new HashMap<String, String>();

    /**
     * The system rebuilds the fragment through this constructor. onCreate then reads detail back
     * from the arguments that the two-argument constructor keeps, and takes animationHelper from
     * the parent fragment, the DDDetailFragment that hosts this tab and is the listener it passes.
     */
    public DDDetailInfomationFragment() {

    }

    /**
     * Puts the post into the arguments as a Serializable, so an instance rebuilt by the system
     * through the empty constructor can recover it in onCreate.
     */
    public DDDetailInfomationFragment(PostInfo detail, StartAnimListener animationHelper) {
        this.detail = detail;
        this.animationHelper = animationHelper;
        Bundle args = new Bundle();
        args.putSerializable("detail", detail);
        setArguments(args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detail = (PostInfo) getArguments().getSerializable("detail");
        // The listener is taken from the parent only when this constructor did not set it. In that
        // case the parent fragment must implement StartAnimListener, or the cast throws
        // ClassCastException.
        if (animationHelper == null) {
            animationHelper = (StartAnimListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_detail_information,
                container, false);

        this.inflater = inflater;
        return root;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        webView = (DDScrollWebView) getView().findViewById(R.id.webview);
        // The pull-to-refresh layout is looked up in the activity's view tree, not in this
        // fragment's view, so it must exist there before this point.
        refreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.pull_to_refresh_layout);
        refreshLayout.setOnRefreshListener(refreshListener);

        webView.setIsCanPullDown(true);

        WebSettings settings = webView.getSettings();

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Scrolling turns pull-down back on, and a layout update turns it off, so the refresh
        // gesture is allowed only after the content has scrolled.
        webView.setOnScrollChangeListener(new BoundsListener() {
            @Override
            public void onSizeChanged(int w, int h, int ow, int oh) {
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                webView.setIsCanPullDown(true);
            }

            @Override
            public void onLayoutUpdated(int left, int top, int right,
                                        int bottom) {
                webView.setIsCanPullDown(false);
            }
        });
        webView.setBackgroundColor(Color.TRANSPARENT);

        // JavaScript has to be on for the page scripts and for the bridge added below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setPluginState(WebSettings.PluginState.ON);
        // The bridge is exposed under the name body, so page script calls body.onAvatarClick().
        webView.addJavascriptInterface(new JsInteration(this), "body");
        // This loads the raw template. The filled page replaces it through loadHtml once the enter
        // animation ends.
        webView.loadUrl("file:///android_asset/detail.html");
    }

    private String readAsset(String name) {
        return FileUtils.readAssetText(getActivity().getApplicationContext(), name);
    }

    /**
     * Builds the whole page by successive String.replace calls on placeholder comments in the
     * template. A marker missing from the template is simply left alone. A null post returns
     * before the loading indicator is shown, so no spinner is left behind.
     */
    private void renderDetail(PostInfo detail) {
        if (detail == null) {
            return;
        }
        // Stays visible until onPageFinished in loadHtml hides it.
        FormUtils.showLoading(getDelegate());

        photoUrls.clear();
        // The template is read fresh on each call, so every placeholder is present again for a new
        // render.
        String html = readAsset("detail.html");
        // Shows the author name, or the author id when the name is null or empty.
        if (!TextUtils.isEmpty(detail.getAuthorName())) {
            html = html.replace("<!-- author_name -->", TextUtils.htmlEncode(detail.getAuthorName()));
        } else {
            html = html.replace("<!-- author_name -->", TextUtils.htmlEncode(detail.getAuthorId()));
        }
        // The post time is divided by 1000000 before it goes to friendlyTimeAgo.
        html = html.replace("<!-- time -->", DateUtils.friendlyTimeAgo((detail.getTime()) / 1000000));

        // title
        HashMap<String, Object> descriptions = detail.getDescription();

        // 特殊处理 row1
        HashMap<String, Object> row1 = (HashMap<String, Object>) descriptions
                .get("row1");
        // Row1 is rendered only when it exists and has a description. Such a row must also carry
        // photo and key, because both are read with toString() without a null check.
        if (row1 != null && row1.get("description") != null) {
            String description = row1.get("description").toString();
            String photo = RegionHelper.normalListCellName(getDelegate(), row1.get(
                    "photo").toString());

            // 标题
            String titleTemplate = "<h3>{title}</h3>\n";
            // The row1 heading shows the author name, with an empty string when the name is null,
            // rather than any field of the row.
            String title = titleTemplate.replace("{title}",
                    TextUtils.htmlEncode(detail.getAuthorName() == null ? "" : detail.getAuthorName()));
            html = html.replace("<!-- title -->", title);

            // The text is HTML-encoded first and only then turned from newlines into br tags, so
            // the inserted tags are not escaped.
            String contentTemplate = TextUtils.htmlEncode(description);
            contentTemplate = RegionHelper.newlinesToBr(contentTemplate);
            html = html.replace("<!-- descriptions.row1.description -->",
                    RegionHelper.escapeScriptTags(contentTemplate));

            // 顶部大图
            String photoTemplate = "<a href=\"{href}\"><img id=\"{photoid}\" class=\"img-auto img-responsive bannerImage\" "
                    + " src=\"{path}\"></a>";
            String topPhoto = photoTemplate.replace("{photoid}", TextUtils.htmlEncode(row1.get("key")
                    .toString()));

            // 点击图片按序号打开原图
            photoUrls.add(photo);
            // Row1's photo is the first one added after the clear, so its link is "1".
            String pos = "" + photoUrls.size();
            topPhoto = topPhoto.replace("{href}", pos);

            // Uses the local file only when the image loader's cache holds the URL and the cache
            // file exists on disk. Otherwise it shows the default drawable and queues the photo
            // under the img id for download after the page loads.
            if (AppCache.getImageLoader(getDelegate().getApplication()).getImageCache().get("http://cdn.photos.example/" + photo) != null) {
                File imgFile = FileUtils.getCacheFile("http://cdn.photos.example/" + photo);
                String tmpPath = imgFile.getPath();
                if (imgFile.exists()) {
                    topPhoto = topPhoto.replace("{path}", tmpPath);
                } else {
                    topPhoto = topPhoto.replace("{path}", "file:///android_res/drawable/bg_discovery_picture_default.png");
                    pendingDownloads.put(row1.get("key").toString(), photo);//暂时不进行下载
                }
            } else {
                topPhoto = topPhoto.replace("{path}", "file:///android_res/drawable/bg_discovery_picture_default.png");
                pendingDownloads.put(row1.get("key").toString(), photo);//暂时不进行下载
            }


            html = html.replace("<!-- descriptions.row1.photo -->", RegionHelper.escapeScriptTags(topPhoto));
            // Row1's children come right after its photo, so their photo numbers continue from 2.
            String childHtml = renderChildren(detail, row1);
            html = html.replace("<!-- descriptions.row1.child -->", RegionHelper.escapeScriptTags(childHtml));
        }

        // author picture
        String headTemplate = "<img id=\"{id}\" class=\"img-circle img-responsive\" alt=\"Responsive image\" src=\"{icon}\">";
        String headPhotoPath = detail.getAvatarPath();
        // The avatar img id is the avatar path itself, which is also the key of its pending
        // download.
        String headPhoto = headTemplate.replace("{id}", TextUtils.htmlEncode(headPhotoPath));


        // The displayed icon is the name that avatarIconName derives from the avatar path, looked
        // up and downloaded the same way as the post photos.
        String avatarIconPath = RegionHelper.avatarIconName(headPhotoPath);
        if (AppCache.getImageLoader(getDelegate().getApplication()).getImageCache().get("http://cdn.photos.example/" + avatarIconPath) != null) {
            File imgFile = FileUtils.getCacheFile("http://cdn.photos.example/" + avatarIconPath);
            String tmpPath = imgFile.getPath();
            if (imgFile.exists()) {
                headPhoto = headPhoto.replace("{icon}", tmpPath);
            } else {
                headPhoto = headPhoto.replace("{icon}", "file:///android_res/drawable/img_mepost_head3.png");
                pendingDownloads.put(headPhotoPath, avatarIconPath);
            }
        } else {
            headPhoto = headPhoto.replace("{icon}", "file:///android_res/drawable/img_mepost_head3.png");
            pendingDownloads.put(headPhotoPath, avatarIconPath);
        }


        // The search string starts with a space, so it matches only where the template has a space
        // before the marker.
        html = html.replace(" <!-- author_photo -->", headPhoto);

        // The footer link's href is report, which shouldOverrideUrlLoading turns into
        // showReportDialog.
        html = html.replace("<!--report div-->", "<a href=\"report\">\n" +
                "        <div class=\"footer\">\n" +
                "            <img id=\"report\" class=\"img-responsive report\"\n" +
                "                 src=\"imgs/icon_pagemain_report_nor.png\">\n" +
                "            <span class=\"report_title\">举报</span>\n" +
                "        </div>\n" +
                "    </a>");


        //找到对应的identity, 1.yellow;  2.red;  3.green;  4.blue

        int identity = detail.getIdentity();
        String authorIdentity = "";
        // An identity outside 1 to 4 leaves the path empty, so no badge is inserted.
        switch (identity) {
            case 1:
                authorIdentity = "file:///android_res/drawable/img_cell_yellow.png";
                break;
            case 2:
                authorIdentity = "file:///android_res/drawable/img_cell_red.png";
                break;
            case 3:
                authorIdentity = "file:///android_res/drawable/img_cell_green.png";
                break;
            case 4:
                authorIdentity = "file:///android_res/drawable/img_cell_blue.png";
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(authorIdentity)) {
            String identityTemplate = "<img src=\"{path}\" class=\"detail_vip\">";
            String identityCell = identityTemplate.replace("{path}", authorIdentity);
            html = html.replace("<!-- author_identity -->", identityCell);
        }


        // labels
        StringBuilder labelsHtml = new StringBuilder();
        if (detail.getLabelsList() != null) {
            //对标签的key进行排序
            ArrayList<Integer> keyNum = new ArrayList<Integer>();
            // Label keys look like rowN. The number is parsed out and sorted numerically, so row1,
            // row10, row2 render as 1, 2, 10. A key without a number after row throws
            // NumberFormatException.
            for (String key : detail.getLabelsList().keySet()) {
                int nodeNum = Integer.parseInt(key.replace("row", ""));
                keyNum.add(nodeNum);
            }
            Collections.sort(keyNum);
            for (int i = 0; i < keyNum.size(); i++) {
                HashMap<String, Object> labelsItem = (HashMap<String, Object>) detail.getLabelsList().get("row" + keyNum.get(i));
                String labelTemplate = "<div class=\"subtitle\">{labeltitle}</div>\n" +
                        "\t\t\t<div>\n" +
                        "{labelcontent}" +
                        "\t\t\t</div>";

                labelTemplate = labelTemplate.replace("{labeltitle}", TextUtils.htmlEncode(labelsItem.get("key").toString()));
                ArrayList<String> contentArrayList = (ArrayList<String>) labelsItem.get("data");
                // A label whose data list is null is skipped entirely, title included.
                if (contentArrayList != null) {
                    String contentTemplate = "";
                    for (int j = 0; j < contentArrayList.size(); j++) {
                        // Each label links to ./name. Against the asset base URL this arrives in
                        // shouldOverrideUrlLoading, which strips the base and handles it in the
                        // final branch as a label search.
                        String singleCellTemplate = "<a href=\"./{labelname}\"><span class=\"label label-default mylabel\"># {labelname}</span></a>\n";
                        String singleCell = singleCellTemplate.replace("{labelname}", TextUtils.htmlEncode(contentArrayList.get(j)));
                        contentTemplate = contentTemplate + singleCell;
                    }
                    labelTemplate = labelTemplate.replace("{labelcontent}", contentTemplate);
                    labelsHtml.append(labelTemplate);
                }
            }
            html = html.replace("<!-- labels -->",
                    RegionHelper.escapeScriptTags(labelsHtml.toString()));

        }

        // The category text and icon come from the cached ExtraInfo for the post's sid.
        if (AppCache.getItemsByKey() != null && AppCache.getItemsByKey().get(detail.getSid()) != null) {
            // Only reached when the cache holds an ExtraInfo for this sid.
            ExtraInfo info = AppCache.getItemsByKey().get(detail.getSid());
            html = html.replace("<!--category-->", TextUtils.htmlEncode(info.getSubtitle()));
            String categoryIconTemplate = "<img class=\"img-responsive \" src=\"{icon}\">";
            String categoryIcon = categoryIconTemplate.replace("{icon}", RegionHelper.cellIconUrl(info.getCaption()));
            html = html.replace("<!-- category_icon -->", categoryIcon);
        }

        // Opening time, price, phone and address are inserted only when non-null and non-empty.
        // Otherwise their markers stay in the page.
        if ((null!=detail.getOpenTime())&&(!detail.getOpenTime().equals(""))) {
            String openTimeTemplate = "<div class=\"smallicon_description normaltxt\">营业时间:{opentime} </div>";
            String openTimeCell = openTimeTemplate.replace("{opentime}", TextUtils.htmlEncode(detail.getOpenTime()));
            html = html.replace("<!-- excontent.opentime -->", RegionHelper.escapeScriptTags(openTimeCell));
        }
        if ((null!=detail.getSinglepay())&&(!detail.getSinglepay().equals(""))) {
            String priceTemplate = "<div class=\"smallicon_description normaltxt\">人均价格: {singlepay}(当地货币)</div>";
            String priceCell = priceTemplate.replace("{singlepay}", TextUtils.htmlEncode(detail.getSinglepay()));
            html = html.replace("<!-- excontent.singlepay -->", RegionHelper.escapeScriptTags(priceCell));
        }
        if ((null!=detail.getPhone())&&(!detail.getPhone().equals(""))) {
            String phoneTemplate = "<div>\n" +
                    "\t\t\t<div class=\"smallicon_layout2\">\n" +
                    "\t\t\t\t<div class=\"smallicon_title\">电话:\n" +
                    "\t\t\t\t\t<a href=\"tel:{phonename}\"><span class=\"label label-default mylabel2\">{phonename}</span></a>\n" +
                    "\t\t\t\t</div>\n" +
                    "\t\t\t</div>\n" +
                    "\t\t</div>";
            String phone = phoneTemplate.replace("{phonename}", TextUtils.htmlEncode(detail.getPhone()));
            html = html.replace("<!-- phone -->", RegionHelper.escapeScriptTags(phone));
        }

        if ((null!=detail.getAddress())&&(!detail.getAddress().equals(""))) {
            // The address link's href is gps, which opens a route to the post's location.
            String addressTemplate = "<a href=\"gps\"><div>\n" +
                    "\t\t\t<div class=\"smallicon_layout2\">\n" +
                    "\t\t\t\t<div class=\"smallicon_title\">地址:\n" +
                    "\t\t\t\t\t<span class=\"address_cell\">{addressname}</span>\n" +
                    "\t\t\t\t</div>\n" +
                    "\t\t\t</div>\n" +
                    "\t\t</div></a>";
            String address = addressTemplate.replace("{addressname}", TextUtils.htmlEncode(detail.getAddress()));
            html = html.replace("<!-- address -->", RegionHelper.escapeScriptTags(address));
        }

        //判断是否是当前用户的贴子, 是则显示得分
        PlaceInfo currentUser = new UserInfoApi().getUser();

        // The score is shown only when the post's author id equals the current user's name.
        if (detail.getAuthorId().equals(currentUser.getName())) {
            String integralTemplate = "<span class=\"score\">{goal}分</span>";
            String integral = integralTemplate.replace("{goal}", detail.getIntegral() + "");
            html = html.replace("<!-- integral-->", integral);
        }


        StringBuilder descriptionsHtml = new StringBuilder(); // descriptions
        // 2, ..., n
        ArrayList<Integer> keyNum = new ArrayList<Integer>();
        // Collects the row numbers after row1. Keys containing an underscore are left out, though
        // a child list can still render them through renderChildren. For example, row3, row2 and
        // row2_1 give the order 2, 3.
        for (String key : descriptions.keySet()) {
            if ("row1".equals(key)) continue;
            if (key.contains("_")) continue;
            int nodeNum = Integer.parseInt(key.replace("row", ""));
            keyNum.add(nodeNum);
        }

        Collections.sort(keyNum);
        if (keyNum.size() > 0) {
            //按顺序拼接各段内容
            for (int i = 0; i < keyNum.size(); i++) {
                String key = "row" + keyNum.get(i);
                if ("row1".equals(key)) continue;
                if (key.contains("_")) continue;

                String contentTemplate = "<h3>{title}</h3>\n"
                        + "\t\t<div class=\"normaltxt section\">\n{CONTENT}\n"
                        + "\t\t</div>\n"
                        + "<a href=\"{href_photo}\"> <img id=\"{photoid}\" class=\"img-auto img-responsive bannerImage\" "
                        + "src=\"{path}\"></a><br/>";


                HashMap<String, Object> nodeItem = (HashMap<String, Object>) descriptions
                        .get(key);

                String content = contentTemplate.replace("{title}",
                        TextUtils.htmlEncode(nodeItem.get("key").toString()));
                content = content.replace("{CONTENT}",
                        TextUtils.htmlEncode(nodeItem.get("description").toString()));

                // When a row has a photo, it gets the next number in photoUrls. When it has none,
                // the whole image markup is cut out by replacing its exact text, so this string
                // must match the template above character for character.
                if (nodeItem.containsKey("photo")) {
                    // 大图
                    content = content.replace("{photoid}",
                            TextUtils.htmlEncode(nodeItem.get("key").toString()));
                    String photo = RegionHelper.normalListCellName(getDelegate(), nodeItem.get(
                            "photo").toString());

                    photoUrls.add(photo);
                    String pos = "" + photoUrls.size();
                    content = content.replace("{href_photo}", pos);

                    if (AppCache.getImageLoader(getDelegate().getApplication()).getImageCache().get("http://cdn.photos.example/" + photo) != null) {
                        File imgFile = FileUtils.getCacheFile("http://cdn.photos.example/" + photo);
                        String tmpPath = imgFile.getPath();
                        if (imgFile.exists()) {
                            content = content.replace("{path}", tmpPath);
                        } else {
                            content = content.replace("{path}", "file:///android_res/drawable/bg_discovery_picture_default.png");
                            pendingDownloads.put(nodeItem.get("key").toString(), photo);//暂时不进行下载
                        }
                    } else {
                        content = content.replace("{path}", "file:///android_res/drawable/bg_discovery_picture_default.png");
                        pendingDownloads.put(nodeItem.get("key").toString(), photo);//暂时不进行下载
                    }
                } else {
                    content = content.replace("<a href=\"{href_photo}\"> <img id=\"{photoid}\" class=\"img-auto img-responsive bannerImage\" "
                            + "src=\"{path}\"></a><br/>", "");
                }

                descriptionsHtml.append(content);

                // children
                descriptionsHtml.append(renderChildren(detail, nodeItem));
            }
            // The divider is added only when at least one row after row1 exists. With no such
            // rows, the descriptions marker stays untouched.
            String lineTemplate = "<div class=\"line\" ></div>";


            descriptionsHtml.append(lineTemplate);
            html = html.replace("<!-- descriptions -->", RegionHelper.escapeScriptTags(descriptionsHtml.toString()));
        }

        // Loading starts here, and pending photo downloads begin only once this page finishes.
        loadHtml(html);

        // 对第一个在内容中出现的key随机播放一个动画
        HashMap<String, Object> animationsByKeyword = new CollectApi().getEmojiMap();
        if (animationsByKeyword != null) {
            for (String keyword : animationsByKeyword.keySet()) {
                if (detail.toString().contains(keyword)) {
                    Logger.info(TAG, "data:" + detail + " key:" + keyword);
                    ArrayList<String> paths = (ArrayList<String>) animationsByKeyword.get(keyword);
                    Random r = new Random();
                    int n = r.nextInt(paths.size());

                    animationHelper.toStartAnim(paths.get(n));
                    return;
                }
            }
        }
    }

    /**
     * Builds the report dialog. The negative button carries the submit label and sends the report,
     * and the positive button only dismisses. Text is capped at 500 characters.
     */
    final void showReportDialog() {
        final InputDialog dialog = new InputDialog(getDelegate(), R.layout.dialog_report);
        // Clearing these two window flags lets the dialog's input take focus and bring up the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setNegativeText("提交");
        dialog.setPositiveText("取消");
        dialog.setMaxLength(500);
        dialog.setTitle("举报");
        dialog.setHint("请输入举报内容");
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, an alert is shown and the dialog stays open with
                // its text.
                if (dialog.isLoggedIn()) {
                    new ReportApi().submitReport(detail.getWidgetId(), dialog.getInputText());
                    dialog.dismiss();
                } else {
                    getDelegate().showAlertDialog(getResources().getString(R.string.not_login));
                }
            }
        });
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Renders the children named in a node's child list, each looked up by key in the post's whole
     * description map. It returns an empty string for a null node or a node without a child key,
     * and skips a child that is missing or has no description. Each child photo gets the next
     * number in photoUrls, continuing from the parent's.
     */
    private String renderChildren(PostInfo detail,
                                  HashMap<String, Object> parentNode) {
        if (parentNode == null) {
            return "";
        }
        if (!parentNode.containsKey("child")) {
            return "";
        }

        HashMap<String, Object> descriptions = detail.getDescription();
        // concatenate children 1, 2, ..., n
        ArrayList<String> childNodeKeys = (ArrayList<String>) parentNode
                .get("child");
        StringBuilder children = new StringBuilder();
        for (int i = 0; i < childNodeKeys.size(); i++) {
            HashMap<String, Object> child = (HashMap<String, Object>) descriptions
                    .get(childNodeKeys.get(i));
            if (child == null || child.get("description") == null) continue;

            // A child with a description must also have photo, which is read without a null check.
            // The raw value serves as img id and download key, and the cell name derived from it
            // serves as the URL path and the pager entry.
            String photo = child.get("photo").toString();
            String cellPath = RegionHelper.normalListCellName(getDelegate(), photo);

            String contentTemplate = " <div class=\"normaltxt section\">\n{content}"
                    + "</div>";

            String content = contentTemplate.replace("{content}",
                    RegionHelper.newlinesToBr(TextUtils.htmlEncode(child.get("description")
                            .toString())));
            children.append(content);

            // photo
            String photoTemplate = "<a href=\"{href_photo}\"> <img id=\"{photoid}\" class=\"img-auto img-responsive bannerImage\" "
                    + "src=\"{path}\"></a><br/>";
            String photoID = child.get("photo").toString();
            photoTemplate = photoTemplate.replace("{photoid}", TextUtils.htmlEncode(photoID));

            photoUrls.add(cellPath);
            String pos = "" + photoUrls.size();
            photoTemplate = photoTemplate.replace("{href_photo}", pos);

            if (AppCache.getImageLoader(getDelegate().getApplication()).getImageCache().get("http://cdn.photos.example/" + cellPath) != null) {
                File imgFile = FileUtils.getCacheFile("http://cdn.photos.example/" + cellPath);
                String tmpPath = imgFile.getPath();
                if (imgFile.exists()) {
                    photoTemplate = photoTemplate.replace("{path}", tmpPath);
                } else {
                    photoTemplate = photoTemplate.replace("{path}", "file:///android_res/drawable/bg_discovery_picture_default.png");
                    pendingDownloads.put(child.get("photo").toString(), cellPath);//暂时不进行下载
                }
            } else {
                photoTemplate = photoTemplate.replace("{path}", "file:///android_res/drawable/bg_discovery_picture_default.png");
                pendingDownloads.put(child.get("photo").toString(), cellPath);//暂时不进行下载
            }

            children.append(photoTemplate);
        }

        return children.toString();
    }

    /**
     * Installs a fresh WebViewClient on each call and does nothing once webView has been set to
     * null. onPageFinished starts the queued downloads and hides the loading indicator.
     */
    private void loadHtml(final String html) {
        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    downloadPendingImages();
                    FormUtils.hideLoading();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {
                    // Stripping the asset base turns relative hrefs back into bare values such as
                    // 3, report, gps or a percent-encoded label name. tel: URLs carry no such
                    // prefix.
                    url = url.replace("file:///android_asset/", "");

                    boolean isPhotoLink = true;
                    try {
                        // A numeric URL is a photo link. For example, "1" opens the pager at index
                        // 0 of photoUrls. Any other URL fails to parse and falls through to the
                        // branches below.
                        int imgPos = Integer.parseInt(url) - 1;

                        PageFragment fragment = new PageFragment(photoUrls, imgPos);
                        getDelegate().addCommonFragment(fragment);
                    } catch (NumberFormatException e) {
                        isPhotoLink = false;
                        e.printStackTrace();
                    }
                    if (!isPhotoLink) {

                        if (url.contains("tel:")) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getDelegate().startActivity(intent);
                        } else if (url.equals("report")) {
                            showReportDialog();
                        } else if (url.equals("gps")) {
                            // Inside the country test the route uses MapManager with the converted
                            // coordinate and the address. Elsewhere it launches a separate maps
                            // app by package name, and any exception from the lookup or the launch
                            // shows an alert asking the user to install it.
                            if (MapManager.getInstance(getDelegate()).isChina(detail.getCountry())) {
                                MapManager.getInstance(getDelegate()).openRouteTo(
                                        MapManager.getInstance(getDelegate()).toBaiduCoordinate(detail.getGps()), detail.getAddress()
                                );
                            } else {
                                PackageManager packageManager = getDelegate().getPackageManager();
                                Intent intent = new Intent();

                                try {
                                    intent = packageManager
                                            .getLaunchIntentForPackage("com.here.app.maps");
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Logger.info(TAG, e.toString());
                                    getDelegate().showAlertDialog("请下载here地图");
                                }
                            }
                        } else {
                            //云标签
                            try {
                                JSONObject tap = new JSONObject();
                                // Any other link is treated as a label. The name is URL-decoded
                                // and passed as labelname to a post list. A malformed escape
                                // throws IllegalArgumentException, which is caught, so nothing
                                // opens.
                                tap.put("labelname", URLDecoder.decode(url));
                                PostListFragment3 allCurationFragment = new PostListFragment3(tap);
                                getDelegate().addCommonFragment(allCurationFragment);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Always returns true, so the WebView itself never navigates away from the
                    // rendered page.
                    return true;
                }

            });
            // The page is loaded on the UI thread with the asset folder as base URL, so relative
            // paths in the HTML resolve against the bundled assets.
            getDelegate().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.clearCache(true);
                    webView.loadDataWithBaseURL("file:///android_asset/", html,
                            "text/html", "utf-8", null);
                    webView.requestFocus();
                }
            });

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.info("dddiscovery", "onDestory");
        super.onDestroy();
        // Destroying the WebView and clearing the field makes any later loadHtml call a no-op.
        webView.clearCache(true);
        webView.destroy();
        webView = null;
    }

    /**
     * Only pull-down refresh is handled. Load-more does nothing.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            fetchDetail();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        }
    };

    /**
     * Requests the post again by widget id. Of the callbacks, only onWidgetDetail acts.
     */
    final void fetchDetail() {
        new HistoryApi(new FlagCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onSuccessWithFlag(Object data, boolean flag) {
            }

            @Override
            public void onWidgetDetail(Object data, boolean hasCache) {
                // The refreshed post arrives through onWidgetDetail. Only a PostInfo result
                // re-renders; anything else ends the refresh with 1.
                if (data instanceof PostInfo) {
                    refreshLayout.finishRefresh(0);

                    PostInfo ret = (PostInfo) data;
                    // Reloads the raw template, then renders the fetched post over it, and posts a
                    // Holder event so other subscribers receive the updated post.
                    webView.loadUrl("file:///android_asset/detail.html");
                    renderDetail(ret);
                    // 通知数据已更新
                    EventBus.getDefault().post(new Holder(ret));
                } else {
                    refreshLayout.finishRefresh(1);
                }
            }
        }).refreshWidgetDetail(detail.getWidgetId());
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Submits every queued entry on each page finish. The URL is the photo host prefix plus the
     * photo name, and the task name is the img id.
     */
    final void downloadPendingImages() {
        if (pendingDownloads.size() > 0) {
            for (Map.Entry<String, String> kv : pendingDownloads.entrySet()) {
                downloadImage("http://cdn.photos.example/" + kv.getValue(), kv.getKey());
                Logger.debug("download", TAG + "Key = " + kv.getKey() + ", Value = " + kv.getValue());
            }
        }
    }

    /**
     * Each download runs as an ImageDownloadTask on the shared cached pool, carrying the fragment,
     * the URL and the element name in an ImageInfo.
     */
    private void downloadImage(String url, String name) {
        ImageInfo imageInfo = new ImageInfo(this, url, name);
        executor.submit(new ImageDownloadTask(this, imageInfo));
    }

    @Override
    public boolean onBackPressed() {
        // Closes the fragment itself and returns true, so the back press goes no further.
        finish();
        return true;
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);

        // When no animation is supplied, it falls back to pull_in_right, so the render hooked to
        // the animation's end still takes place.
        if (anim == null) {
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.pull_in_right);
        }
        if (anim != null) {
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only the enter animation renders the page. An exit animation ends without
                    // rendering.
                    if (enter) {
                        renderDetail(detail);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        return anim;
    }

    /**
     * A static bridge class that holds the fragment explicitly instead of an implicit outer
     * reference. The WebView calls its annotated method on its own background thread, not on the
     * UI thread.
     */
    public static class JsInteration {
        final DDDetailInfomationFragment fragment;

        public JsInteration(DDDetailInfomationFragment fragment) {
            this.fragment = fragment;
        }

        @JavascriptInterface
        public void onAvatarClick() {
            // The hosting activity must be a DDBaseActivity, or this cast throws
            // ClassCastException.
            DDBaseActivity activity = (DDBaseActivity) fragment.getActivity();
            Navigator.getInstance(activity).openUserZone(fragment.detail);
        }
    }
}
