/*
 * Turns a list of ArticleInfo posts into rows showing author, avatar, badges, content, title,
 * source icon, location, site, thumbnail, relative time and four counters. getView inflates each
 * row once and keeps its views in a PostViewHolder stored as the view's tag. Because rows are
 * recycled, every bind rewrites each field. Images come from the shared AppCache image loader with
 * default drawables as placeholders, and the source icon comes from a sid-keyed map in AppCache.
 * Tapping the avatar calls Navigator's openUserZone with the row's post.
 */
package com.garrolix.adapt;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.androidlib.util.DateUtils;
import com.garrolix.cache.AppCache;
import com.garrolix.util.ImageUtil;
import com.garrolix.util.Navigator;
import com.garrolix.util.RegionHelper;
import com.garrolix.view.DDCircularView;
import com.garrolix.view.DDImageView;
import com.garrolix.view.DDTransferTextView;
import com.garrolix.model.ArticleInfo;
import com.garrolix.model.ExtraInfo;
import com.garrolix.model.PostInfo;

import java.util.ArrayList;

// 数据适配器
public class PostListAdapter extends BaseAdapter {
	DDBaseActivity activity;

	/**
	 * Two background colour resources alternate by row parity: position 3 uses index 3 % 2 = 1.
	 */
	private int[] rowBackgrounds = new int[] { R.color.post_row_bg_yellow,
			R.color.post_row_bg_blue };

	public ArrayList<ArticleInfo> getPosts() {
		return posts;
	}

	public void setPosts(ArrayList<ArticleInfo> posts) {
		this.posts = posts;
	}

	ArrayList<ArticleInfo> posts;

	public PostListAdapter(DDBaseActivity activity, ArrayList<ArticleInfo> posts) {
		this.activity = activity;
		this.posts = posts;
	}

	public int getCount() {
		return posts == null ? 0 : posts.size();
	}

	public Object getItem(int position) {
		// Only a null list is handled; an out-of-range position throws from ArrayList.get.
		return posts == null ? null : posts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// 创建一个View用来显示每条通告
	public View getView(final int position, View view, ViewGroup parent) {
		// 如果当前行没创建过
		PostViewHolder holder = null;
		if (view == null) {
			holder = new PostViewHolder(this);
			// 填充listview的item配置文件，绑定数据源
			view = LayoutInflater.from(activity).inflate(
					R.layout.post_row_image2, null);
			holder.avatarView = (DDCircularView) view
					.findViewById(R.id.avatarImageView);
			holder.coverImageView = (DDImageView) view
					.findViewById(R.id.postCoverImageView);
			holder.identityIcon = (ImageView) view
					.findViewById(R.id.identityIcon);
			holder.thumbnailView = (ImageView) view
					.findViewById(R.id.thumbnailImageView);
			holder.authorNameView = (DDTransferTextView) view
					.findViewById(R.id.authorNameTextView);
			holder.contentView = (DDTransferTextView) view
					.findViewById(R.id.commentTextView);
			holder.hiddenLabel = (TextView) view.findViewById(R.id.hidden_label);
			holder.heartIcon = (ImageView) view.findViewById(R.id.postMenuHeart);
			holder.likeIcon = (ImageView) view.findViewById(R.id.postMenuLike);
			holder.localIcon = (ImageView) view.findViewById(R.id.local_icon);
			holder.heartButton = (LinearLayout) view
					.findViewById(R.id.entry_heart);
			holder.commentButton = (LinearLayout) view
					.findViewById(R.id.entry_comment);
			holder.viewButton = (LinearLayout) view
					.findViewById(R.id.entry_view);
			holder.likeButton = (LinearLayout) view
					.findViewById(R.id.entry_like);

			holder.heartCount = (TextView) view
					.findViewById(R.id.post_heart_number);
			holder.commentCount = (TextView) view
					.findViewById(R.id.post_bbs_number);
			holder.viewCount = (TextView) view
					.findViewById(R.id.post_view_number);
			holder.likeCount = (TextView) view
					.findViewById(R.id.post_like_number);
			holder.siteName = (TextView) view
					.findViewById(R.id.site_name);
			holder.sourceIcon = (ImageView) view
					.findViewById(R.id.source_icon);
			holder.essenceIcon = (ImageView)view
					.findViewById(R.id.essenceIcon);
			holder.locationView = (TextView) view
					.findViewById(R.id.locationTextView);
			holder.titleView = (DDTransferTextView) view
					.findViewById(R.id.titleTextView);
			holder.timeView = (TextView) view
					.findViewById(R.id.timeTextView);
			holder.sourceBadge = (ImageView) view
					.findViewById(R.id.source_icon);
			holder.rowContainer = (RelativeLayout) view
					.findViewById(R.id.post_row);
			holder.highlightView = view.findViewById(R.id.highlight_view);
			// 将数据按照绑定的holder存到convertView中
			view.setTag(holder);
		} else {
			// A tag that is not a PostViewHolder leaves holder null. The binding below then throws
			// inside the try and is only logged, and the view is returned unchanged.
			try {
				// 获取该行的holder
				holder = (PostViewHolder) view.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// A null posts list also throws here. The outer handler catches any Exception during
			// binding and only prints a stack trace.
			if (posts.size() > 0) {
				// 找到每个对应的组件
				if (!TextUtils.isEmpty(posts.get(position).getAuthorName())) {
					// When the author name is empty or null the author id is shown instead.
					holder.authorNameView.setTransferredText(posts.get(position)
							.getAuthorName());
				} else {
					holder.authorNameView.setTransferredText(posts.get(
							position).getAuthorId());
				}
				if(posts.get(position).getEssence()==1){
					// Only an essence value of 1 shows the badge; INVISIBLE rather than GONE keeps
					// its space so the row layout does not shift.
					holder.essenceIcon.setVisibility(View.VISIBLE);
				}else {
					holder.essenceIcon.setVisibility(View.INVISIBLE);
				}
				int iconResource = RegionHelper.getIconResId(posts.get(position).getIdentity());
				// A result of -1 hides the identity icon; any other value is used as the drawable
				// resource.
				if (iconResource==-1){
					holder.identityIcon.setVisibility(View.INVISIBLE);
				}
				else{
					holder.identityIcon.setVisibility(View.VISIBLE);
					holder.identityIcon.setImageResource(iconResource);
				}
				holder.contentView.setTransferredText(posts.get(position)
						.getContent());
				// The hidden label is forced GONE on every bind, so a recycled row never shows it.
				holder.hiddenLabel.setVisibility(View.GONE);
				holder.rowContainer
						.setBackgroundResource(rowBackgrounds[position % 2]);
				holder.highlightView
						.setBackgroundResource(rowBackgrounds[position % 2]);

				// Even positions get the star backdrop behind the cover image, odd positions the
				// armor one.
				if (position % 2 == 0) {
					holder.coverImageView
							.setBackgroundResource(R.drawable.post_row_star_bg);
				} else {
					holder.coverImageView
							.setBackgroundResource(R.drawable.post_row_armor_bg);
				}
				// Looked up by the post's sid. When no entry exists, sourceIcon is cleared.
				ExtraInfo extra =  AppCache.getItemsByKey().get(
						posts.get(position).getSid());
				if (extra != null) {
					// The entry's caption goes through RegionHelper.listPageIcon, and
					// ImageUtil.getDrawableId resolves that result against the activity into a
					// resource id.
					holder.sourceIcon.setImageResource(ImageUtil.getDrawableId(
							activity, RegionHelper.listPageIcon(extra.getCaption())));
				} else {
					holder.sourceIcon.setImageDrawable(null);
				}
				// The location reads country, a space, then the city, or the political field when
				// the city is empty; country A with no city and political B gives "A B".
				String label = posts.get(position).getCountry() + " ";
				if (TextUtils.isEmpty(posts.get(position).getCity())) {
					label = label + posts.get(position).getPolitical();
				} else {
					label = label + posts.get(position).getCity();
				}
				holder.locationView.setText(label);
				holder.titleView.setTransferredText(posts.get(position)
						.getContentTitle());
				holder.siteName.setText(posts.get(position).getSite());

				// 加载文章封面
				if (TextUtils.isEmpty(posts.get(position).getCover())) {
					holder.thumbnailView
							.setImageResource(R.drawable.default_post_cover);
				} else {
					// The cover path is appended to a fixed CDN prefix and passed through
					// RegionHelper.normalListCellName before loading, with the default cover as
					// placeholder.
					String coverKey = "http://s.cdn.example/"
							+ posts.get(position).getCover();
					String normal =  RegionHelper.normalListCellName(activity,
							coverKey);

					AppCache.getImageLoader(activity).loadImage(normal,
							holder.thumbnailView,
							R.drawable.default_post_cover);
				}

				// 加载用户头像
				if (TextUtils.isEmpty(posts.get(position).getAvatarPath())) {
					holder.avatarView
							.setImageResource(R.drawable.default_avatar_img);
				} else {
					String headKey = "http://s.cdn.example/"
							+ posts.get(position).getAvatarPath();
					// Avatars use RegionHelper.coverName instead of the list-cell naming used for
					// the thumbnail.
					String avatarUrl = RegionHelper.coverName(headKey);
					AppCache.getImageLoader(activity).loadImage(avatarUrl,
							holder.avatarView,
							R.drawable.default_avatar_img);
				}

				// The sort time is divided by 1,000,000 before hoursSince. The buckets then run in
				// order: zero or fewer hours is just now, 24 to 210 hours shows whole days (30
				// hours gives 1), 1 to 23 shows hours, and above 210 shows the over-a-week label.
				long creationHoursAgo = DateUtils.hoursSince(posts.get(position).getSortTime() / 1000000);
				// 设置时间
				if (creationHoursAgo <= 0) {
					holder.timeView.setText("刚刚");
					holder.timeView.setTextColor(activity.getResources().getColor(R.color.accent_blue));
				} else if (creationHoursAgo > 23 && creationHoursAgo <= 210) {
					holder.timeView.setText(creationHoursAgo / 24 + " 天前");
					holder.timeView.setTextColor(activity.getResources().getColor(R.color.accent_yellow));
				} else if (creationHoursAgo <= 23) {
					holder.timeView.setText(creationHoursAgo + " 小时前");
					holder.timeView.setTextColor(activity.getResources().getColor(R.color.accent_blue));
				} else {
					holder.timeView.setText("大于一周");
					holder.timeView.setTextColor(activity.getResources().getColor(R.color.accent_yellow));
				}

				// Empty-string concatenation makes each counter a String, so the CharSequence
				// overload of setText is called; an int passed directly would be read as a string
				// resource id.
				holder.heartCount.setText(""
						+ posts.get(position).getPostMenuEntry()
								.getHeartNumber());
				holder.commentCount.setText(""
						+ posts.get(position).getPostMenuEntry()
								.getBBSNumber());
				holder.viewCount.setText(""
						+ posts.get(position).getPostMenuEntry()
								.getViewNumber());
				holder.likeCount.setText(""
						+ posts.get(position).getPostMenuEntry()
								.getLikeNumber());

				// Each button gets one of the adapter's shared listener fields, reattached on
				// every bind.
				holder.heartButton.setOnClickListener(commentClickListener);
				holder.commentButton.setOnClickListener(likeClickListener);
				holder.viewButton.setOnClickListener(shareClickListener);
				holder.likeButton.setOnClickListener(bookmarkClickListener);
				// Tags are rewritten with the current position on each bind, since the same button
				// may have served another row; a click handler can read the row back with getTag.
				holder.heartButton.setTag(position);
				holder.likeButton.setTag(position);
				holder.viewButton.setTag(position);
				holder.commentButton.setTag(position);
				// The local flag of this row's own post.
				PostInfo item =  posts.get(position);
				if (item.isLocal()) {
					holder.localIcon.setVisibility(View.VISIBLE);
				} else {
					holder.localIcon.setVisibility(View.INVISIBLE);
				}

				// A new listener is built on each bind. It captures the final position and reads
				// posts at click time, so it uses whichever list the adapter holds then.
				holder.avatarView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Navigator.getInstance(activity).openUserZone(posts.get(position));
					}

				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	private OnClickListener commentClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	private OnClickListener likeClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	private OnClickListener shareClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	private OnClickListener bookmarkClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};
}
