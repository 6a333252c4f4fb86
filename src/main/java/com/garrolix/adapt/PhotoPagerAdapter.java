/*
 * Pages through remote images, one PhotoView per path prefixed with the fixed host and loaded
 * through the shared image loader. A tap on any photo finishes the fragment, and a long press
 * opens a save dialog whose choice calls saveImage. saveImage writes the shown drawable into the
 * system image store, then starts a MediaScanClient that scans the result and shows a toast when
 * done. The dialog and fragment fields are package-visible so these listener classes can reach
 * them.
 */
package com.garrolix.adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garrolix.androiddaydow.R;
import com.garrolix.cache.AppCache;
import com.garrolix.fragment.BaseFragment;
import com.garrolix.view.ActionDialog;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter extends PagerAdapter{

	private Context context;
	ActionDialog dialog;
	BaseFragment fragment;

	public PhotoPagerAdapter(BaseFragment fragment){
		this.fragment = fragment;
		// The application context is taken once from the fragment's delegate and used for views,
		// image loading and the content resolver.
		this.context = this.fragment.getDelegate().getApplicationContext();
	}
	
    private ArrayList<String> paths;


    /**
     * Replaces the path list without notifying; a null list makes getCount return 0.
     */
    public void setPaths(ArrayList<String> paths){
    	this.paths = paths;
    }

    @Override
    public int getCount() {
        return (paths != null) ? paths.size() : 0;
    }

    /**
     * One listener instance is shared by every page.
     */
    private PhotoViewAttacher.OnPhotoTapListener tapListener = new PhotoTapFinishListener(this);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public int getItemPosition(Object object) {
    	return super.getItemPosition(object);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	
    	// A new PhotoView is created per page; destroyItem only removes it, so views are not
    	// reused.
    	PhotoView photoView = new PhotoView(context);
    	String path = "http://s.cdn-host.example/" + paths.get(position);
    	AppCache.getImageLoader(context).loadImage(path, photoView, R.drawable.img_default_postlist);
    	photoView.setOnPhotoTapListener(tapListener);
    	photoView.setOnLongClickListener(new PhotoLongClickListener(this, photoView));

        // Index 0 inserts the page at the front of the container's children.
        container.addView(photoView, 0);
        return photoView;
    }

    void saveImage(PhotoView photoView){

        Bitmap bitmap = null;
        // A BitmapDrawable gives its bitmap directly; any other drawable is drawn onto a new
        // ARGB_8888 bitmap of its intrinsic width and height.
        if (photoView.getDrawable() instanceof BitmapDrawable) {
             bitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
        } else {
            Drawable drawable = photoView.getDrawable();
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.draw(canvas);
        }

        // The title is the current time in milliseconds plus ".jpg", and the string insertImage
        // returns is what gets passed on for scanning.
        String fileName = System.currentTimeMillis() + ".jpg";
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, "");
        this.scanMediaFile(path);
    }

    private void scanMediaFile(String path){
        // The client and connection each need the other, so the client starts with null and gets
        // the connection before connect(), because onMediaScannerConnected reads it.
        MediaScanClient client = new MediaScanClient(this, null,path);
        MediaScannerConnection connection = new MediaScannerConnection(context, client);
        client.connection = connection;
        connection.connect();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
