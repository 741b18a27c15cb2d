/*
 * Shows YouTube video entries as rows with a title and a thumbnail loaded through Volley's
 * NetworkImageView. A tap anywhere on a row reports the view and its current adapter position to
 * an ItemClickListener.
 */
package com.mitezo.machinist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.ItemClickListener;
import com.mitezo.machinist.model.YoutubeVideoListPojo;

import java.util.List;

public class VideoListRecyclerAdapter extends RecyclerView.Adapter<VideoListRecyclerAdapter.ViewHolder> {

    List<YoutubeVideoListPojo> youtubeVideoListPojos;
    /**
     * The field initializer runs before either constructor body. The three-argument constructor
     * then overwrites it with the caller's loader, which may be null.
     */
    ImageLoader imageLoader=AppController.getInstance().getImageLoader();


    ItemClickListener itemClickListener;

    /**
     * Keeps only the items and the listener. The image loader comes from the field initializer.
     */
    public VideoListRecyclerAdapter(Activity activity,List<YoutubeVideoListPojo> items,ItemClickListener listener){
        this.youtubeVideoListPojos=items;
        this.itemClickListener=listener;
    }

    public VideoListRecyclerAdapter(List<YoutubeVideoListPojo> youtubeVideoListPojos, ImageLoader imageLoader, ItemClickListener itemClickListener) {
        this.youtubeVideoListPojos = youtubeVideoListPojos;
        this.imageLoader = imageLoader;
        this.itemClickListener=itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView= LayoutInflater.from(parent.getContext()).inflate(R.layout.video_row,parent,false);

        return new ViewHolder(newView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Falls back to the application loader if a null one was passed in, so setImageUrl always
        // gets a loader.
        if(imageLoader==null)
            imageLoader=AppController.getInstance().getImageLoader();
        YoutubeVideoListPojo youtubeVideoListPojo=youtubeVideoListPojos.get(position);
        holder.youtubeTitle.setText(youtubeVideoListPojo.getTitle());
        holder.thumbnailImage.setImageUrl(youtubeVideoListPojo.getImage(),imageLoader);
    }

    @Override
    public int getItemCount() {
        return youtubeVideoListPojos.size();
    }

    /**
     * An inner class, not static, so onClick can reach the adapter's itemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView youtubeTitle;
        NetworkImageView thumbnailImage;

        public ViewHolder(View itemView) {
            super(itemView);

          youtubeTitle= (TextView) itemView.findViewById(R.id.youtubeTtle);
          thumbnailImage= (NetworkImageView) itemView.findViewById(R.id.tmn);

            // The whole row is the click target, not just the thumbnail or title.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
         // getAdapterPosition is read at tap time, so it reflects moves made since binding. It is
         // RecyclerView.NO_POSITION (-1) while the row is being removed.
         itemClickListener.onClick(v,getAdapterPosition());
        }
    }
}
