/*
 * Shows an image, a title and a message taken from the arguments in a full-screen dialog with a
 * transparent background, closed by a cancel icon. The image is loaded from its URL through the
 * app's shared ImageLoader into a pinch-zoom view.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.app.PinchZoomNetworkImage;
import com.mitezo.machinist.utils.CustomTextFontTextView;

public class OpenNotificationDialogFragment extends DialogFragment {
	private static final String PREF_NAME = "Login";
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	private static final String TAG = AskJoeSearchQuestionDetailFragment.class
			.getSimpleName();
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getActivity());
		// requestFeature has to run before setContentView, because the window rejects feature
		// requests once content has been added.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.fragment_open_myphoto_in_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		PinchZoomNetworkImage image = (PinchZoomNetworkImage) dialog.findViewById(R.id.img);



		
		CustomTextFontTextView txt_title = (CustomTextFontTextView)dialog.findViewById(R.id.txt_title);
		CustomTextFontTextView txt_message = (CustomTextFontTextView)dialog.findViewById(R.id.txt_message);
		ImageView img_cancel = (ImageView) dialog.findViewById(R.id.img_cancel);
		// The arguments must be set and should carry imageUrl, title and message; if getArguments
		// returns null, the first getString throws NullPointerException.
		Bundle b = getArguments();
		String imgUrl;
		String title;
		String message;
		imgUrl = b.getString("imageUrl");
		title = b.getString("title");
		message = b.getString("message");

		// The image loads through the shared ImageLoader after the request returns, while the
		// title and message are set straight away.
		image.setImageUrl(imgUrl, imageLoader);
		txt_title.setText(title);
		txt_message.setText(message);
		img_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});


		dialog.show();
		return dialog;
	}

}
