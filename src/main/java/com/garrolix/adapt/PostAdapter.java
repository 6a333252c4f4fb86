/*
 * Shows posts from the shared list in AppCache rather than from a copy of its own. The count,
 * getPost and every bind read that list by position, so whatever AppCache holds at call time is
 * what the rows show. getView caches subviews in a PostViewHolder2 on first inflation and then
 * binds the avatar, identity and essence icons, text, relative time, four counters and click
 * handlers. Heart and like taps read the row position back from the tapped layout's Integer tag,
 * call FavoriteManager, and on a success code flip the post's flag, adjust its counter by one and
 * call AppCache.notifyCallbacks.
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
import android.widget.TextView;

import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.androidlib.util.DateUtils;
import com.garrolix.cache.AppCache;
import com.garrolix.model.PostInfo;
import com.garrolix.util.FavoriteManager;
import com.garrolix.util.Logger;
import com.garrolix.util.Navigator;
import com.garrolix.util.RegionHelper;
import com.garrolix.util.ResultCallback;
import com.garrolix.view.DDCircularView;
import com.garrolix.view.DDTransferTextView;

import java.util.ArrayList;

public class PostAdapter extends BaseAdapter {

	/**
	 * Indexed by position % 2 to alternate row backgrounds; for example, position 3 uses the
	 * second colour.
	 */
	private int[] backgroundResIds = new int[]{ 
			  										R.color.bg_post_list_item1, 
			  										R.color.bg_post_list_item2
											   };
	
	public PostAdapter(DDBaseActivity context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return AppCache.getCachedList() == null ? 0: AppCache.getCachedList().size();
	}
	
	public PostInfo getPost(int index){
		// Returns null when AppCache has no list; an index outside the list still throws from
		// ArrayList.get.
		return AppCache.getCachedList() == null? null : AppCache.getCachedList().get(index);
	}

	@Override
	public Object getItem(int position) {
		return getPost(position);
	}

	private OnClickListener heartClickListener = new OnClickListener() {

		@Override
		public void onClick(final View view) {
			
			// The row position comes from the Integer tag that getView sets on the layout. The post
			// is looked up once at tap time, so the result is written to the post that was tapped.
			final PostInfo post = AppCache.getCachedList().get((Integer)view.getTag());
			FavoriteManager.getInstance(context).toggleFavorite(post, new ResultCallback() {
				@Override
				public void onResult(int result) {
					// Result 2 leaves the post untouched. Result 3 marks the post favourited, and
					// any other value clears the flag. The heart count then moves by one in the
					// matching direction, so 10 becomes 11 on favouriting and 9 on removal.
					if(result == 2) return ;
					
					if(result == 3){
						post.setIsFavority(true);
					}else{
						post.setIsFavority(false);
					}
					
					int heartNumber = post.getPostMenuEntry().getHeartNumber();
					if( post.isFavority()){
						post.getPostMenuEntry().setHeartNumber(heartNumber + 1);
					}else{
						post.getPostMenuEntry().setHeartNumber(heartNumber - 1);
					}
					
					AppCache.notifyCallbacks();
				}
			});
			
			
			
		}
	};
	
	private OnClickListener commentClickListener = new OnClickListener() {

		@Override
		public void onClick(final View view) {
			
		}
	};
	
	
	private OnClickListener shareClickListener = new OnClickListener(){
		
		@Override
		public void onClick(View view) {
			
		}
	};
	
	private OnClickListener likeClickListener = new OnClickListener(){
		
		@Override
		public void onClick(View view) {
			// Delegates to likePost, which reads the row position from the tag of the view that
			// was tapped.
			likePost(view);
		}
	};
	
	DDBaseActivity context;
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids describe slots in the cached list rather than
		// particular posts.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		PostViewHolder2 holder = null;
		
		if(convertView == null){
			holder = new PostViewHolder2(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_post_list, null);
			holder.avatarView = (DDCircularView) convertView.findViewById(R.id.pl_f6_avatar_img); 
			holder.identityIcon = (ImageView) convertView.findViewById(R.id.post_identity_icon); 
			holder.titleView = (DDTransferTextView) convertView.findViewById(R.id.post_list_title);
			holder.contentView = (DDTransferTextView) convertView.findViewById(R.id.post_list_description);
			holder.timeView = (TextView) convertView.findViewById(R.id.post_list_time);
			holder.thumbnailIcon = (ImageView) convertView.findViewById(R.id.new_post_thumbnail_icon);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.new_post_status_icon);
			holder.localIcon = (ImageView) convertView.findViewById(R.id.new_post_local_icon);
			holder.essenceIcon = (ImageView) convertView.findViewById(R.id.new_post_essence_icon);
					
			holder.heartCountView = (TextView) convertView.findViewById(R.id.new_post_heart_count_text);
			holder.bbsCountView = (TextView) convertView.findViewById(R.id.new_post_bbs_count_text);
			holder.viewCountView = (TextView) convertView.findViewById(R.id.new_post_view_count_text);
			holder.likeCountView = (TextView) convertView.findViewById(R.id.new_post_like_count_text);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.new_post_comment_layout);
			holder.heartLayout = (LinearLayout) convertView.findViewById(R.id.new_post_heart_layout);
			holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.new_post_share_layout);
			holder.viewLayout = (LinearLayout) convertView.findViewById(R.id.new_post_view_layout);
			
			convertView.setTag(holder);
		}else{
			try {
				// If the recycled view carries another tag type, the cast failure is logged and
				// holder stays null, so the early return below hands the view back unbound.
				holder = (PostViewHolder2) convertView.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(holder == null) return convertView;
		
		// With no avatar path the default avatar is set directly; otherwise the path is prefixed
		// with the file host base, passed through RegionHelper.avatarIconName, and loaded with the
		// same default as placeholder.
		if (TextUtils.isEmpty(AppCache.getCachedList().get(
				position).getAvatarPath())) {
			holder.avatarView.setImageResource(R.drawable.avatar_default);
		} else {
			
			AppCache.getImageLoader(context).loadImage(
					RegionHelper.avatarIconName("http://files.example/"
							+ AppCache.getCachedList().get(position)
									.getAvatarPath()), holder.avatarView, R.drawable.avatar_default);
		}
		
		
		int id = RegionHelper.getIconResId(AppCache.getCachedList().get(position).getIdentity());
				
		// RegionHelper.getIconResId returns -1 when there is no icon; INVISIBLE keeps the icon's
		// space so the layout does not shift.
		if(id == -1){
			holder.identityIcon.setVisibility(View.INVISIBLE);
		}else{
			holder.identityIcon.setVisibility(View.VISIBLE);
			holder.identityIcon.setImageResource(id);
		}
		
		
		// Only an essence value of exactly 1 shows the icon; any other value hides it with GONE.
		if(AppCache.getCachedList().get(position).getEssence() == 1){
			holder.essenceIcon.setVisibility(View.VISIBLE);
		}else{
			holder.essenceIcon.setVisibility(View.GONE);
		}
		
		
		if( AppCache.getCachedList() != null ){		
			holder.titleView.setTransferredText(AppCache.getCachedList().get(position).getTitle()); 
			holder.contentView.setTransferredText(AppCache.getCachedList().get(position).getContent());
			
			convertView.setBackgroundResource(backgroundResIds[position % 2]);
			
			// hours elapsed since the post's sort time
			long hoursAgo = DateUtils.hoursSince(AppCache.getCachedList().get(position).getSortTime() / 1000000);
			Logger.d("time", AppCache.getCachedList().get(position).getSortTime()/1000000 +" :  time2:" + hoursAgo);
			
			// Zero or negative hours show the "just now" label, 1 to 23 show hours, and 24 to 210
			// show whole days by integer division, so 50 hours shows 2 and 210 shows 8. Anything
			// above 210 shows the "more than a week" label. Colours switch from the today colour
			// to the normal colour at 24 hours.
			if(hoursAgo <= 0){
				holder.timeView.setText("刚刚");
				holder.timeView.setTextColor(context.getResources().getColor(R.color.text_time_today));
			}else if(hoursAgo <= 23){
				holder.timeView.setText(hoursAgo + " 小时前");
				holder.timeView.setTextColor(context.getResources().getColor(R.color.text_time_today));
			}else if(hoursAgo <= 210){
				holder.timeView.setText(hoursAgo / 24 + " 天前");
				holder.timeView.setTextColor(context.getResources().getColor(R.color.text_time_normal));
			}
			else{
				holder.timeView.setText("大于一周");
				holder.timeView.setTextColor(context.getResources().getColor(R.color.text_time_normal));
			}
			
			holder.heartCountView.setText(AppCache.getCachedList().get(position).getPostMenuEntry().getHeartNumber()+"");
			holder.bbsCountView.setText(AppCache.getCachedList().get(position).getPostMenuEntry().getBBSNumber()+"");
			holder.viewCountView.setText(AppCache.getCachedList().get(position).getPostMenuEntry().getViewNumber()+"");
			holder.likeCountView.setText(AppCache.getCachedList().get(position).getPostMenuEntry().getLikeNumber()+"");
			
			// Listeners are shared instances, so they identify the row only through the tags set
			// below. The tags are rewritten on each bind because the same layout objects are
			// reused for other positions.
			holder.heartLayout.setOnClickListener(heartClickListener);
			holder.shareLayout.setOnClickListener(likeClickListener);
			holder.commentLayout.setTag(position);
			holder.viewLayout.setTag(position);
			holder.shareLayout.setTag(position);
			holder.heartLayout.setTag(position);

			if (AppCache.getCachedList().get(position).isLocal()) {
				holder.localIcon.setVisibility(View.VISIBLE);
			} else {
				holder.localIcon.setVisibility(View.INVISIBLE);
			}
			
			

			// A new listener is attached on every bind so that it captures this call's position;
			// it replaces the one a recycled row had before.
			holder.avatarView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Navigator.getInstance(context).openUserZone(AppCache.getCachedList().get(position));
				}
			});
		}
		
		return convertView;
	}

	public ArrayList<PostInfo> getPosts(){
		// Exposes AppCache's live list itself, so changes made through it show up in this adapter.
		return AppCache.getCachedList();
	}
	
	public void likePost(final View view){
		// The position comes from the Integer tag set in getView on the layout that carries this
		// listener. The post is captured at tap time so the callback updates the post that was
		// tapped.
		final PostInfo post = AppCache.getCachedList().get((Integer)view.getTag());
		FavoriteManager.getInstance(context).toggleLike(post.getWidgetId(), new ResultCallback() {
			
			@Override
			public void onResult(int result) {
				// Result 2 is ignored, and only result 1 toggles the like. The like count then
				// moves by one in the new direction, so 4 becomes 5 when liking and 3 when
				// unliking. Any other code leaves the post unchanged.
				if (result == 2)
					return;

				if (result == 1) {
					post.setIsLike(!post.isLike());

					int likeNumber = post.getPostMenuEntry().getLikeNumber();
					
					if (post.isLike()) {
						post
								.getPostMenuEntry()
								.setLikeNumber(likeNumber + 1);
						
					} else {
						post
								.getPostMenuEntry()
								.setLikeNumber(likeNumber -1);
					}
					
					AppCache.notifyCallbacks();
				}
			}
		});
	}
	
}
