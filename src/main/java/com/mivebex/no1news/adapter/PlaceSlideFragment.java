/*
 * Shows one page of an image slider, displaying the image at a given index of a URL array. The
 * image is loaded through the static image loader and display options held by
 * Gallery_Latest_Video_First_Fragment. The arguments travel in the fragment's Bundle, so both
 * constructors end in the same view. A nested listener fades an image in only the first time its
 * URL is loaded.
 */
package com.mivebex.no1news.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivebex.no1news.Gallery_Latest_Video_First_Fragment;
import com.mivebex.no1news.R;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class PlaceSlideFragment
extends Fragment {

String [] images;
String[] Link;
int Position;
/**
 * The arguments are kept in a Bundle too, so a fragment that the system recreates through the
 * empty constructor reads them back in onCreateView.
 */
public PlaceSlideFragment(String[] slide_image,String[] link,int position) {
	images = slide_image;
	Position=position;
	Link=link;
	Bundle args = new Bundle();
	args.putStringArray("images", slide_image);
	args.putStringArray("link", link);
	args.putInt("position", position);
	setArguments(args);
}

public PlaceSlideFragment() {

}

@Override
public View onCreateView(
  LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// The fields are reread from the arguments here, overwriting what the three-argument
	// constructor set, so the Bundle is the single source. The empty constructor therefore works
	// only when arguments have been supplied, since getArguments() is otherwise null.
	images = getArguments().getStringArray("images");
	Link = getArguments().getStringArray("link");
	Position = getArguments().getInt("position");
	 ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	final View imageLayout = inflater.inflate(R.layout.row_videos_horzntl_livetv, container, false);
	 ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imageView3);
	
	 // Depends on that fragment's static imageLoader and options1 already being set. Position must
	 // be a valid index into images.
	 Gallery_Latest_Video_First_Fragment.imageLoader.displayImage(images[Position], imageView,
			 Gallery_Latest_Video_First_Fragment.options1, animateFirstListener);

   return imageLayout;
}

private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			
			
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}

}
