/*
 * Builds the header of an article page that has a picture: title, update time, the image loaded
 * asynchronously, and the image's title and provider. newInstance stores the headline in the
 * arguments, and addHeaderLayout, an override from ArticleFragment, appends the filled header to
 * the layout it is given. ArticlePagerAdapter creates this type only for non-null headlines that
 * have an image URL, and addHeaderLayout reads the headline without a null check.
 */
package net.zenrabex.controller.article;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.zenrabex.R;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.model.Headline;

public class ImageArticleFragment extends ArticleFragment {
	
	private static final int RESOURCE_HEADER = R.layout.article_header_image;
	
	/**
	 * The headline is kept in the arguments, from which onCreate reads it, also when the system
	 * recreates the fragment.
	 */
	public static ImageArticleFragment newInstance(Headline headline) {
		ImageArticleFragment fragment = new ImageArticleFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_HEADLINE, headline);
		fragment.setArguments(args);
		return fragment;
	}
	
    /**
     * Holds the header's views, looked up once after inflation and stored as the view's tag.
     */
    private static class ImageHeaderViewHolder {
    	TextView articleHeaderTitleTextView;
    	TextView articleHeaderMetaTextView;
    	ImageView articleHeaderImageView;    	
    	TextView articleHeaderImageTitleTextView;
    	TextView articleHeaderImageProviderTextView;
    	
    	ImageHeaderViewHolder(View view) {
            this.articleHeaderTitleTextView = (TextView) view.findViewById(R.id.articleHeaderTitleTextView);
            this.articleHeaderMetaTextView = (TextView) view.findViewById(R.id.articleHeaderMetaTextView);
            this.articleHeaderImageView = (ImageView) view.findViewById(R.id.articleHeaderImageView);
            this.articleHeaderImageTitleTextView = (TextView) view.findViewById(R.id.articleHeaderImageTitleTextView);
            this.articleHeaderImageProviderTextView = (TextView) view.findViewById(R.id.articleHeaderImageProviderTextView);
    	}
    }
    
    @Override
    protected void addHeaderLayout(LinearLayout articleLayout, Headline headline) {
    	// Inflating with no parent skips the root's layout attributes; addView below gives the
    	// header default layout params instead.
    	final LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(RESOURCE_HEADER, null);
        // Final so the loading callbacks, which may run after this method returns, can reach the
        // image view.
        final ImageHeaderViewHolder viewHolder = new ImageHeaderViewHolder(view);
        view.setTag(viewHolder);
        
        viewHolder.articleHeaderTitleTextView.setText(headline.getTitle());
        viewHolder.articleHeaderMetaTextView.setText(DateUtils.format(headline.getUpdatedAt(), "MM/dd/yyyy HH:mm"));

    	// FIT_XY stretches the bitmap to the view's bounds, so the height the callbacks set
    	// decides the proportions shown.
    	viewHolder.articleHeaderImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(headline.getImageUrl(), viewHolder.articleHeaderImageView, new ImageLoadingListener() {

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {		    	
		    	// Narrower images are scaled up to screen width: with ScreenW 1080, a 540x300
		    	// image gives ratio 2.0 and height 600. Images at least as wide as the screen keep
		    	// the height set when loading started.
		    	if (loadedImage != null) {
					final int w = loadedImage.getWidth();
					final int h = loadedImage.getHeight();
		    		if (w < ScreenW) {
		    			final float ratio = ScreenW * 1.0F / w;
		    			viewHolder.articleHeaderImageView.getLayoutParams().height = (int) (h * ratio);
		    		}
		    	}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {				
		    	// A failed load keeps the same third-of-screen space used while loading.
		    	viewHolder.articleHeaderImageView.getLayoutParams().height = ScreenH / 3;
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
		    	// Reserves a third of the screen height before the bitmap size is known; ScreenW
		    	// and ScreenH come from ArticleFragment.
		    	viewHolder.articleHeaderImageView.getLayoutParams().height = ScreenH / 3;
			}
    		
    	});	    	
    	    	
    	viewHolder.articleHeaderImageTitleTextView.setText(headline.getImageTitle());
    	viewHolder.articleHeaderImageProviderTextView.setText(headline.getImageProvider());
    	
        articleLayout.addView(view);
    }

}
