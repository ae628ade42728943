/*
 * Builds the plain header of an article page, with title and update time, for headlines without an
 * image URL and for null headlines. newInstance stores the headline in the arguments, and
 * addHeaderLayout inflates the header, fills it from that headline and appends it to the article
 * layout.
 */
package net.zenrabex.controller.article;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zenrabex.R;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.model.Headline;

public class TextArticleFragment extends ArticleFragment {
	
	private static final int RESOURCE_HEADER = R.layout.article_header_text;
	
	/**
	 * The headline goes into the arguments, from which onCreate reads it, also when the system
	 * recreates the fragment. It may be null.
	 */
	public static TextArticleFragment newInstance(Headline headline) {
		TextArticleFragment fragment = new TextArticleFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_HEADLINE, headline);
		fragment.setArguments(args);
		return fragment;
	}
	
    /**
     * Holds the two header views, looked up once after inflation and kept as the view's tag.
     */
    private static class TextHeaderViewHolder {
    	TextView articleHeaderTitleTextView;
    	TextView articleHeaderMetaTextView;  
    	
    	TextHeaderViewHolder(View view) {
            this.articleHeaderTitleTextView = (TextView) view.findViewById(R.id.articleHeaderTitleTextView);
            this.articleHeaderMetaTextView = (TextView) view.findViewById(R.id.articleHeaderMetaTextView);
    	}
    }
    
    @Override
    protected void addHeaderLayout(LinearLayout articleLayout, Headline headline) {
    	final LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(RESOURCE_HEADER, null);
        TextHeaderViewHolder viewHolder = new TextHeaderViewHolder(view);
        view.setTag(viewHolder);
        
        // A null headline can arrive from ArticlePagerAdapter; the header is still added, with its
        // texts left as inflated.
        if (headline != null) {
	        viewHolder.articleHeaderTitleTextView.setText(headline.getTitle());
	        viewHolder.articleHeaderMetaTextView.setText(DateUtils.format(headline.getUpdatedAt(), "MM/dd/yyyy HH:mm"));
        }        
        articleLayout.addView(view);
    }
}
