/*
 * Turns a list of PostInfo articles into list rows, each showing a cover image, title, body text
 * and four counters with tappable areas. getView inflates a row only when no view is recycled and
 * keeps its child views in an ArticleViewHolder stored as the view's tag. On later binds it reads
 * that holder back and only refreshes the contents. Covers load through the shared AppCache image
 * loader with a default drawable as placeholder.
 */
package com.garrolix.adapt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolix.androiddaydow.R;
import com.garrolix.cache.AppCache;
import com.garrolix.util.RegionHelper;
import com.garrolix.view.DDTransferTextView;
import com.garrolix.model.PostInfo;

import java.util.ArrayList;

public class ArticleListAdapter extends BaseAdapter {
	@Override
	public Object getItem(int position) {
		return getArticle(position);
	}

	private Activity activity;
	private ArrayList<PostInfo> articles;

	public ArticleListAdapter(Activity activity, ArrayList<PostInfo> articles) {
		this.activity = activity;
		this.articles = articles;
	}

	public int getCount() {
		// A null list counts as empty, so the list view asks getView for no rows in that state.
		return articles == null ? 0 : articles.size();
	}

	public PostInfo getArticle(int position) {
		// Only a null list is handled; an out-of-range position throws IndexOutOfBoundsException
		// from ArrayList.get.
		return articles == null ? null : articles.get(position);
	}

	public void setArticles(ArrayList<PostInfo> articles_) {
		// Only swaps the reference; notifyDataSetChanged is not called here, so the list keeps its
		// old rows until the caller triggers a refresh.
		articles = articles_;
	}

	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		// 如果当前行没创建过
		ArticleViewHolder holder = null;
		if (view == null) {
			holder = new ArticleViewHolder(this);
			// 填充listview的item配置文件，绑定数据源
			view = LayoutInflater.from(activity).inflate(
					R.layout.article_row_image2, null);
			holder.coverView = (ImageView) view
					.findViewById(R.id.articleCoverImageView);
			holder.titleView = (DDTransferTextView) view
					.findViewById(R.id.articleTitle);
			holder.contentView = (DDTransferTextView) view
					.findViewById(R.id.articleContent);
			holder.heartIcon = (ImageView) view.findViewById(R.id.postMenuHeart);
			holder.likeIcon = (ImageView) view.findViewById(R.id.postMenuLike);
			holder.heartCount = (TextView) view
					.findViewById(R.id.post_heart_number);
			holder.commentCount = (TextView) view
					.findViewById(R.id.post_bbs_number);
			holder.viewCount = (TextView) view
					.findViewById(R.id.post_view_number);
			holder.likeCount = (TextView) view
					.findViewById(R.id.post_like_number);
			holder.heartButton = (LinearLayout) view
					.findViewById(R.id.entry_heart);
			holder.commentButton = (LinearLayout) view
					.findViewById(R.id.entry_comment);
			holder.viewButton = (LinearLayout) view
					.findViewById(R.id.entry_view);
			holder.likeButton = (LinearLayout) view.findViewById(R.id.entry_like);
			// 将数据按照绑定的holder存到view中
			view.setTag(holder);
		} else {
			// If the recycled view's tag is not an ArticleViewHolder, the cast fails and the
			// exception is logged. holder stays null and the view is returned without being
			// rebound.
			try {
				// 获取该行的holder
				holder = (ArticleViewHolder) view.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (holder != null) {
			// An empty or null cover path shows the bundled default cover instead of a network
			// load.
			if (TextUtils.isEmpty(articles.get(position).getCover())) {
				holder.coverView
						.setImageResource(R.drawable.default_post_cover);
			} else {
				// The stored cover path is appended to a fixed CDN prefix and passed with the
				// activity through RegionHelper.normalListCellName to get the URL given to the
				// loader, which shows the default cover as placeholder.
				String coverKey = "http://s.cdn.example/"
						+ articles.get(position).getCover();
				String normal =  RegionHelper.normalListCellName(activity,
						coverKey);

				AppCache.getImageLoader(activity).loadImage(normal,
						holder.coverView,
						R.drawable.default_post_cover);
			}
			// 标题与正文
			holder.titleView.setTransferredText(articles.get(position).getTitle());
			holder.contentView.setTransferredText(articles.get(position).getContent());
			// Prefixing an empty string turns each counter into a String, so the CharSequence
			// overload of setText runs; an int passed directly would be read as a string resource
			// id.
			holder.heartCount.setText(""
					+ articles.get(position).getPostMenuEntry()
							.getHeartNumber());
			holder.commentCount.setText(""
					+ articles.get(position).getPostMenuEntry().getBBSNumber());
			holder.viewCount.setText(""
					+ articles.get(position).getPostMenuEntry().getViewNumber());
			holder.likeCount.setText(""
					+ articles.get(position).getPostMenuEntry().getLikeNumber());

			holder.heartButton.setOnClickListener(heartClickListener);
			holder.commentButton.setOnClickListener(commentClickListener);
			holder.viewButton.setOnClickListener(viewClickListener);
			holder.likeButton.setOnClickListener(likeClickListener);
		}
		return view;
	}

	private OnClickListener heartClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};
	private OnClickListener commentClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};
	private OnClickListener viewClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	private OnClickListener likeClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

}
