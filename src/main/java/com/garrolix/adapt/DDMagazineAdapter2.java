/*
 * Shows a list of posts as ViewPager pages, each a WebView rendering HTML that buildPostHtml fills
 * from the index.html asset, with counters and a cover image in native views around it.
 * instantiateItem takes a view parked by destroyItem or inflates and configures a new one, then
 * binds the post at that position. It attaches a PostPageClient that calls injectAvatar once the
 * page finishes loading, and injectAvatar hands the fetch to a static two-thread pool shared by
 * all instances. Page script calls back through JsInteration with the page index that
 * buildPostHtml wrote into the HTML, looked up in the current items list.
 */
package com.garrolix.adapt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.androidlib.util.DateUtils;
import com.garrolix.cache.AppCache;
import com.garrolix.util.FileUtils;
import com.garrolix.util.Navigator;
import com.garrolix.util.RegionHelper;
import com.garrolix.model.PostInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DDMagazineAdapter2 extends PagerAdapter {


    Activity activity;
    ArrayList<PostInfo> items;
    // Pages removed by destroyItem, reused by instantiateItem
    private LinkedList<View> recycledViews = null;
    private LayoutInflater inflater = null;

    public DDMagazineAdapter2(Activity activity,ArrayList<PostInfo> items) {
        // ArrayList.clone gives a shallow copy, so adding or removing posts in the caller's list
        // does not change this adapter's count until setItems is called; the PostInfo objects
        // themselves are shared.
        this.items = (ArrayList<PostInfo>) items.clone();
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        recycledViews = new LinkedList<View>();
        // The pool is static, so only the first adapter constructed creates it and later instances
        // submit to the same two threads.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
    }


    @Override
    public int getCount() {
        return this.items.size();
    }


    public void setItems(ArrayList<PostInfo> items) {
        // Same shallow copy as the constructor, taken before notifyDataSetChanged so the rebuilt
        // pages read the new list.
        this.items = (ArrayList<PostInfo>) items.clone();
        this.notifyDataSetChanged();
    }


    // Every page is rebuilt after notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    private static String loadAssetText(Context context, String fileName){
        return FileUtils.readAssetText(context, fileName);
    }

    /**
     * Fills marker comments in the template one field at a time; String.replace swaps every
     * occurrence. A marker whose condition does not hold (no identity badge, not essence, not
     * local, null content) stays in the page as an HTML comment and shows nothing. The title and
     * address only go through escapeScriptTags, while the author and content are HTML-encoded.
     */
    static public String buildPostHtml(Context context, PostInfo post ,int bodyIndex){
        String html = loadAssetText(context, "index.html");
        String title = "<ddtitle>{title}</ddtitle>";
        String authorId = "<div class=\"dddescription\">{authorid}</div>";

        title = title.replace("{title}", post.getTitle());
        title = RegionHelper.escapeScriptTags(title);
        html = html.replace("<!-- title -->", title);


        // Falls back to the numeric author id when the name is null or empty.
        authorId = authorId.replace("{authorid}",
                TextUtils.htmlEncode(!TextUtils.isEmpty(post.getAuthorName()) ? post.getAuthorName() : String.valueOf(post.getAuthorId())));
        html = html.replace("<!-- authorid -->", authorId);

        // The address is the country, a space, then the city, or the political field when the city
        // is empty; for example country "Canada" with an empty city and political "Ontario" gives
        // "Canada Ontario".
        String addr = post.getCountry() + " ";
        if(TextUtils.isEmpty(post.getCity())){
            addr += post.getPolitical();
        }else{
            addr += post.getCity();
        }

        addr = RegionHelper.escapeScriptTags(addr);
        html = html.replace("<!-- address -->", addr);

        int identity = post.getIdentity();
        String identityPath = "";
        // Only identity values 1 to 4 map to a badge drawable; any other value leaves identityPath
        // empty, so the badge step below is skipped.
        switch (identity){
            case 1:
                identityPath = "file:///android_res/drawable/img_cell_yellow";
                break;
            case 2:
                identityPath = "file:///android_res/drawable/img_cell_red";
                break;
            case 3:
                identityPath = "file:///android_res/drawable/img_cell_green";
                break;
            case 4:
                identityPath = "file:///android_res/drawable/img_cell_blue";
                break;
        }

        if (!TextUtils.isEmpty(identityPath)){
            String userIdentity = "<img src=\"{identity_path}\" class=\"img-circle vip\">";
            userIdentity = userIdentity.replace("{identity_path}", identityPath);
            html = html.replace("<!-- user_identity -->", userIdentity);
        }

        if (post.getEssence() == 1){
            String essenceIcon = "<img src=\"./imgs/essence.png\" class=\"nativeIcon\">";
            html = html.replace("<!-- is_essence -->", essenceIcon);
            // The CSS placeholder is always filled, with a smaller top margin when the essence
            // icon is shown.
            html = html.replace("/* margin-top */", " margin-top: 0.4em;");
        }else{
            html = html.replace("/* margin-top */", " margin-top: 3.5em;");
        }

        // The stored time is divided by 1,000,000 before formatting, the same scale
        // ReplyListAdapter applies to its timestamps; for example 3,000,000,000 becomes 3,000.
        long time = post.getTime()/ 1000000;
        html = html.replace("<!-- time -->", DateUtils.friendlyTimeAgo(time));

        if (post.isLocal()){
            String nativeIcon = "<img src=\"file:///android_res/drawable/icon_cell_native.png\" class=\"nativeIcon\"/>";
            html = html.replace("<!-- islocal -->", nativeIcon);
        }

        if (post.getContent() != null){
            html = html.replace("<!-- description -->", TextUtils.htmlEncode(post.getContent()));
        }

        // replaceAll takes a regex, but this marker holds no metacharacters, so it acts like
        // replace; every marker gets the page position, which JsInteration later parses back.
        html = html.replaceAll("<!-- bodyindex -->",  bodyIndex+"");

        return html;
    }


    @SuppressLint("JavascriptInterface")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View postView = null;

        MagazineViewHolder magazineViewHolder = null;
        // A freshly inflated view gets its holder and WebView setup once here; a recycled view
        // keeps both, reached through its tag.
        if (this.recycledViews.size() == 0){

            postView = inflater.inflate(R.layout.cell_magazine_sub, null, false);

            magazineViewHolder = new MagazineViewHolder(this);

            magazineViewHolder.heartCountView = (TextView) postView.findViewById(R.id.ddmagazine_badge_entry1);
            magazineViewHolder.commentCountView = (TextView) postView.findViewById(R.id.ddmagazine_badge_entry2);
            magazineViewHolder.viewCountView = (TextView) postView.findViewById(R.id.ddmagazine_badge_entry3);
            magazineViewHolder.likeCountView = (TextView) postView.findViewById(R.id.ddmagazine_badge_entry4);
            magazineViewHolder.coverView = (ImageView) postView.findViewById(R.id.ddmagazine_coverview);
            magazineViewHolder.contentWebView = (WebView) postView.findViewById(R.id.ddmagazine_content);


            magazineViewHolder.contentWebView.getSettings().setJavaScriptEnabled(true);
            magazineViewHolder.contentWebView.getSettings().setAllowFileAccess(true);
            magazineViewHolder.contentWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
            magazineViewHolder.contentWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            magazineViewHolder.contentWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // Page script reaches the JsInteration methods under the name "body".
            magazineViewHolder.contentWebView.addJavascriptInterface(new JsInteration(), "body");

            postView.setTag(magazineViewHolder);

        }else{

            postView = this.recycledViews.removeFirst();
            magazineViewHolder = (MagazineViewHolder)postView.getTag();
        }

        // A new client is set on each bind because it carries this position and holder; a recycled
        // view's previous client is replaced.
        magazineViewHolder.contentWebView.setWebViewClient(new PostPageClient(this, position, magazineViewHolder));

        magazineViewHolder.heartCountView.setText(""+items.get(position).getPostMenuEntry().getHeartNumber());
        magazineViewHolder.commentCountView.setText("" + items.get(position).getPostMenuEntry().getBBSNumber());
        magazineViewHolder.viewCountView.setText("" + items.get(position).getPostMenuEntry().getViewNumber());
        magazineViewHolder.likeCountView.setText("" + items.get(position).getPostMenuEntry().getLikeNumber());

        // The cover path is appended to the fixed host prefix, then adjusted by
        // RegionHelper.normalListCellName before loading with a default placeholder.
        String albumCover = "http://s.cdn-host.example/" + items.get(position).getCover();
        albumCover = RegionHelper.normalListCellName(activity, albumCover);


        AppCache.getImageLoader(activity).loadImage(albumCover, magazineViewHolder.coverView, R.drawable.img_default_postlist);

        container.addView(postView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The view is added to the container before the HTML load starts; the position doubles as
        // the body index inside the page.
        loadHtml(magazineViewHolder.contentWebView, buildPostHtml(activity, items.get(position), position));

        return postView;
    }

    public void loadHtml(WebView webView, String data){
        if (webView != null){
            // With the asset folder as base URL, relative references in the template such as
            // ./imgs/essence.png resolve against the app's assets; a null WebView is ignored.
            webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", null);
            webView.requestFocus();
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View)object;
        container.removeView(view);
        // The removed page is parked for the next instantiateItem, which takes from the front of
        // the list.
        this.recycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private static ExecutorService executor;

    /**
     * Wraps the WebView, URL and element id in an ImageLoadTarget and submits an ImageLoadTask to
     * the shared pool, so the task runs on a pool thread rather than the caller's.
     */
    private void loadResourceAsync(WebView contentWebView, String imageUrl, String elementId) {
        ImageLoadTarget target = new ImageLoadTarget(this, contentWebView, imageUrl, elementId);
        executor.submit(new ImageLoadTask(this, target));
    }

    /**
     * Called from PostPageClient.onPageFinished; an empty or null avatar path does nothing,
     * otherwise the path gets the host prefix and RegionHelper.avatarIconName before being loaded
     * for the element id "avatar".
     */
    final void injectAvatar(WebView contentWebView, String avatarRes) {
        if (!TextUtils.isEmpty(avatarRes)) {
            String url = "http://s.cdn-host.example/" + avatarRes;
            url = RegionHelper.avatarIconName(url);
            loadResourceAsync(contentWebView, url, "avatar");
        }
    }

    // Exposed to the page's JavaScript as "body"; the argument is the page index
    public class JsInteration {
        @JavascriptInterface
        public void onBodyClick(String bodyIndex){
            Navigator.getInstance((DDBaseActivity) activity).loadPostDetail(items.get(Integer.valueOf(bodyIndex)).getWidgetId(), items.get(Integer.valueOf(bodyIndex)).getPostMenuEntry());
        }


        @JavascriptInterface
        public void onAvatarClick(String bodyIndex){
            // Opens the zone of the post's author by passing the whole PostInfo at that index,
            // under the same parsing and cast rules as onBodyClick.
            Navigator.getInstance((DDBaseActivity) activity).openUserZone(items.get(Integer.valueOf(bodyIndex)));
        }

    }
}
