/*
 * Pages through a list of Photo items in full screen, loading each URL into a pinch-zoom network
 * image through the shared Volley ImageLoader. It uses its own layout and shows no title or
 * description text. The inflated root is the page key and is cast to RelativeLayout when matched
 * and removed, so the layout root must be one. Tapping the close icon finishes the activity.
 */
package com.mitezo.machinist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.app.PinchZoomNetworkImage;
import com.mitezo.machinist.model.GalleryItem;
import com.mitezo.machinist.model.Photo;

import java.util.List;

public class FullScreenImageAdapterOne extends PagerAdapter {

	private Activity _activity;
	private List<Photo> mPhoto;
	private List<GalleryItem> mGalleryItem;
	private LayoutInflater inflater;
	/**
	 * Fetched from AppController at construction time, so the application singleton must be
	 * initialised first.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();

	public FullScreenImageAdapterOne(Activity activity, List<Photo> photo) {
		this._activity = activity;
		this.mPhoto = photo;
	}

	@Override
	public int getCount() {
		return this.mPhoto.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches only the exact view instance returned for it.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imgCancel;
		Photo photo = mPhoto.get(position);
		inflater = (LayoutInflater) _activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Not attached during inflation; it is added to the pager once, just below.
		View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image_one,
				container, false);

		PinchZoomNetworkImage imgDisplay = (PinchZoomNetworkImage) viewLayout
				.findViewById(R.id.imgDisplay);
		imgCancel = (ImageView) viewLayout.findViewById(R.id.img_cancel);


		// Volley's loader fetches and caches the image; only the URL differs between pages.
		imgDisplay.setImageUrl(photo.getPhotoUrl(), imageLoader);

		imgCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closes the entire viewer activity, not a single page.
				_activity.finish();
			}
		});

		((ViewPager) container).addView(viewLayout);

		// Returned as the page key that destroyItem later removes.
		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}
}
