/*
 * Binds a list of gallery entries into cards that show a network image, a title, the participant
 * name, a vote count, a rank label, and share and vote icons. Images are fetched through Volley's
 * NetworkImageView with the application-wide ImageLoader. Rank labels appear only once the ranking
 * date is reached, and their text comes from the row's position in the list. Taps on the image or
 * the name send that entry's details to the caller's listener. Share and vote taps send only the
 * position.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.model.GalleryItem;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.Date;
import java.util.List;

public class PhotoGalleryAdapter extends RecyclerView.Adapter<PhotoGalleryAdapter.CatalogCardViewHolder> {

    /**
     * Backing list read by onBindViewHolder and getItemCount. Only the five-argument constructor
     * sets it, so that constructor must be used before the adapter is attached.
     */
    private List<GalleryItem> mGalleryItem;
    /**
     * Resolved once per adapter from the application singleton and passed to every setImageUrl
     * call, which loads and caches the card images.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    PhotoGallerybuttonClickListner photoGallerybuttonClickListner;
    Context context;
    /**
     * Start of the ranking window. When it is set, todayDate is dereferenced on every bind, so the
     * two dates must be supplied together.
     */
    Date EnableRankingFrom;
    Date todayDate;
    public PhotoGalleryAdapter(Context context ,PhotoGallerybuttonClickListner photoGallerybuttonClickListner) {
        this.context = context;
        this.photoGallerybuttonClickListner = photoGallerybuttonClickListner;
    }
    public PhotoGalleryAdapter(Context context,List<GalleryItem> galleryItems,PhotoGallerybuttonClickListner photoGallerybuttonClickListner,Date EnableRankingFrom,Date todayDate) {
        this.mGalleryItem = galleryItems;
        this.photoGallerybuttonClickListner = photoGallerybuttonClickListner;
        this.context = context;
        this.EnableRankingFrom=EnableRankingFrom;
        this.todayDate=todayDate;
    }
    /**
     * Callbacks for card taps. onImageClick gets the entry's detail strings as they stood when the
     * row was bound, plus that bind-time position.
     */
    public interface PhotoGallerybuttonClickListner{
        void onImageClick(String imageUrl,String participateName,String machineName,String machineModel,String operatingParameter,String remark,String company,String imageID,int position);
        void onShareButtonClick(int position);
        void onVoteButtonClick(int position);
    }

    public Uri outputFileUri;
    Bitmap bitmap;

    @Override
    public void onBindViewHolder(CatalogCardViewHolder holder, final int position) {

        // Declared final so the anonymous click listeners below can capture it.
        final GalleryItem album = mGalleryItem.get(position);

        holder.mImageHolder.setImageUrl(album.getImageUrl(),imageLoader);
        holder.mTextTitle.setText(album.getTitle());
        holder.mSubTextView.setText(album.getParticipateName());
        holder.mVotesCount.setText(album.getVoteCounts());
        String isVoted = album.getIsVoted();
        // The comparison is inclusive, so the rank shows on the start date itself. Before that
        // date, or with no ranking date that could be read, GONE removes the label from layout.
        if(EnableRankingFrom != null && (todayDate.equals(EnableRankingFrom) || todayDate.after(EnableRankingFrom))){
            holder.mRankTextView.setVisibility(View.VISIBLE);
        }else{
            holder.mRankTextView.setVisibility(View.GONE);
        }
        // The rank comes from the adapter position, not from the vote count, so it is only
        // meaningful if the list arrives already in rank order. For example, position 2 shows
        // "3rd". From position 10 onward the text is empty, but visibility still follows the date
        // check above.
        if(position == 0){
            holder.mRankTextView.setText("1st");
        }else if(position == 1){
            holder.mRankTextView.setText("2nd");
        }else if(position == 2){
            holder.mRankTextView.setText("3rd");
        }else if(position == 3){
            holder.mRankTextView.setText("4th");
        }else if(position == 4){
            holder.mRankTextView.setText("5th");
        }else if(position == 5){
            holder.mRankTextView.setText("6th");
        }else if(position == 6){
            holder.mRankTextView.setText("7th");
        }else if(position == 7){
            holder.mRankTextView.setText("8th");
        }else if(position == 8){
            holder.mRankTextView.setText("9th");
        }else if(position == 9){
            holder.mRankTextView.setText("10th");
        }else{
            holder.mRankTextView.setText("");
        }

        // A new listener is built on every bind, replacing the one from the holder's previous
        // entry. Its fields copy the entry's values at that moment.
        holder.mImageHolder.setOnClickListener(new View.OnClickListener() {
            private String imageID = album.getId();
            private String imageUrl = album.getImageUrl();
            private String participateName = album.getParticipateName();
            private String machineName = album.getMachineName();
            private String machineModel = album.getMachineModel();
            private String operatingParameter = album.getOperatingParamemeter();
            private String remark = album.getRemark();
            private String company = album.getCompanyName();
            private String title = album.getTitle();

            @Override
            public void onClick(View v) {
                photoGallerybuttonClickListner.onImageClick(imageUrl,participateName,machineName,machineModel,operatingParameter,remark,company,imageID,position);
            }
        });
        // The participant-name line opens the same detail callback as the image, with identical
        // arguments.
        holder.mSubTextView.setOnClickListener(new View.OnClickListener() {
            private String imageID = album.getId();
            private String imageUrl = album.getImageUrl();
            private String participateName = album.getParticipateName();
            private String machineName = album.getMachineName();
            private String machineModel = album.getMachineModel();
            private String operatingParameter = album.getOperatingParamemeter();
            private String remark = album.getRemark();
            private String company = album.getCompanyName();
            private String title = album.getTitle();

            @Override
            public void onClick(View v) {
                photoGallerybuttonClickListner.onImageClick(imageUrl,participateName,machineName,machineModel,operatingParameter,remark,company,imageID,position);
            }
        });
        // Only the bind-time position is passed on, so the listener must look the entry up in its
        // own copy of the list.
        holder.mImageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                photoGallerybuttonClickListner.onShareButtonClick(position);

            }
        });

        holder.mImageVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoGallerybuttonClickListner.onVoteButtonClick(position);
            }
        });

        // Any value other than the literal "0" selects the vote drawable. isVoted must be
        // non-null, because equals is called on it.
        if(isVoted.equals("0")) {
            holder.mImageVote.setImageResource(R.drawable.elections);
        }else {
            holder.mImageVote.setImageResource(R.drawable.vote);
        }
    }

    @Override
    public CatalogCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params, while
        // leaving the attaching to RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.photo_gallery_item_view, parent, false);
        return new CatalogCardViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return mGalleryItem.size();
    }


    /**
     * Looks up each child view once per inflated card, so binds only set values.
     */
    public static class CatalogCardViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageShare, mImageVote;
        CustomTextFontTextView mTextTitle, mVotesCount;
        CustomTextFontTextView mSubTextView;
        TextView mRankTextView;
        private NetworkImageView mImageHolder;

        public CatalogCardViewHolder(View itemView) {
            super(itemView);

            mImageHolder = (NetworkImageView) itemView.findViewById(R.id.image_holder);
            mTextTitle = (CustomTextFontTextView) itemView.findViewById(R.id.text_title);
            mVotesCount = (CustomTextFontTextView) itemView.findViewById(R.id.txt_votes);
            mSubTextView = (CustomTextFontTextView) itemView.findViewById(R.id.text_sub_title);
            mRankTextView = (TextView) itemView.findViewById(R.id.text_rank);
            mImageShare = (ImageView) itemView.findViewById(R.id.imgShare);
            mImageVote = (ImageView) itemView.findViewById(R.id.imgVote);


        }


    }

}
