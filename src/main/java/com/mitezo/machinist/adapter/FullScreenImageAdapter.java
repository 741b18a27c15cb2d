/*
 * Pages through a list of Photo items in full screen, one page per photo, each showing a title
 * line, a description line and a pinch-zoom network image loaded through the shared Volley
 * ImageLoader. The inflated layout root is the page key: isViewFromObject and destroyItem cast it
 * to RelativeLayout, so that layout's root must be one. The close icon finishes the whole
 * activity.
 */
package com.mitezo.machinist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.app.PinchZoomNetworkImage;
import com.mitezo.machinist.model.GalleryItem;
import com.mitezo.machinist.model.Photo;

import java.util.List;

public class FullScreenImageAdapter extends PagerAdapter {

	private Activity _activity;
	private List<Photo> mPhoto;
	private List<GalleryItem> mGalleryItem;
	private LayoutInflater inflater;
	/**
	 * Taken from the application singleton when the field is initialised, so AppController must
	 * already be set up before the adapter is built.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();

	public FullScreenImageAdapter(Activity activity, List<Photo> photo) {
		this._activity = activity;
		this.mPhoto = photo;
	}

	@Override
	public int getCount() {
		return this.mPhoto.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison: a page matches only the exact view returned from instantiateItem.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView tvTitle;
		TextView tvDescription;
		ImageView imgCancel;
		Photo photo = mPhoto.get(position);
		inflater = (LayoutInflater) _activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false and then added once below, so the view is not attached
		// twice.
		View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image,
				container, false);

		PinchZoomNetworkImage imgDisplay = (PinchZoomNetworkImage) viewLayout
				.findViewById(R.id.imgDisplay);
		imgCancel = (ImageView) viewLayout.findViewById(R.id.img_cancel);
		tvTitle = (TextView) viewLayout.findViewById(R.id.tvTitle);
		tvDescription = (TextView) viewLayout.findViewById(R.id.tvDescription);
		tvTitle.setText("Title: " + photo.getPhotoTitle());
		tvDescription.setText("Description: " + photo.getPhotoDescription());

		// The network image fetches and caches through the shared loader; a recycled page is given
		// the new URL each time.
		imgDisplay.setImageUrl(photo.getPhotoUrl(), imageLoader);

		imgCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Finishes the hosting activity, closing the whole viewer, not just the current
				// page.
				_activity.finish();
			}
		});

		((ViewPager) container).addView(viewLayout);

		// This view is the key object the pager passes back to isViewFromObject and destroyItem.
		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}
}
