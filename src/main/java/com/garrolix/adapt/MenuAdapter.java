/*
 * Binds a list of ContentInfo to menu rows, each showing the item's title with a drawable above it
 * that ImageUtil.getDrawableId picks from the item's body; a null list counts as empty.
 */
package com.garrolix.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrolix.androiddaydow.R;
import com.garrolix.util.ImageUtil;
import com.garrolix.model.ContentInfo;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ContentInfo> items;

	public MenuAdapter(Context context, ArrayList<ContentInfo> items) {
		this.context = context;
		this.items = items;
	}
	


	/**
	 * Replaces the list without notifying, so callers need to call notifyDataSetChanged for the
	 * view to refresh.
	 */
	public void setItems(ArrayList<ContentInfo> items) {
		this.items = items;
	}



	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (items != null) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        MenuViewHolder viewHolder = null;

		if (convertView == null) {

            viewHolder = new MenuViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.row_menu, null);
            viewHolder.title = (TextView)view.findViewById(R.id.menu_title);

            view.setTag(viewHolder);
        } else{
            // If the recycled row's tag is not a MenuViewHolder the cast fails, the holder stays
            // null and the row is returned without rebinding.
            try{
                viewHolder = (MenuViewHolder)convertView.getTag();
            }
            catch(Exception ex){
                viewHolder = null;
                ex.printStackTrace();
            }
        }



        if(viewHolder != null){

            viewHolder.title.setText(items.get(position).getTitle());
            // The drawable goes in the top slot, above the title text, sized to its intrinsic
            // bounds.
            viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(
                    null, context.getResources().getDrawable(ImageUtil.getDrawableId(context,items.get(position).getBody())), null, null);
        }



		return view;
	}

}
