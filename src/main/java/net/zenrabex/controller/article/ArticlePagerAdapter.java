/*
 * Maps each headline of a list to an article page, using the image layout only when the headline
 * has an image URL. The list is held as passed, not copied, so getCount follows the caller's list.
 */
package net.zenrabex.controller.article;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.Headline;

public class ArticlePagerAdapter extends FragmentStatePagerAdapter {
	
	private List<Headline> headlines;
	
    public ArticlePagerAdapter(FragmentManager fm, List<Headline> headlines) {
        super(fm);
        this.headlines = headlines;
    }

    @Override
    public Fragment getItem(int position) {
    	Headline headline = headlines.get(position);
    	// A null headline gets a text page, whose header leaves its texts unset.
    	if (headline == null) {
    		return TextArticleFragment.newInstance(headline);
    	} else if (StringUtils.isEmpty(headline.getImageUrl())) {
    		return TextArticleFragment.newInstance(headline);
    	} else {
    		return ImageArticleFragment.newInstance(headline);
    	}
    }

    @Override
    public int getCount() {
        return headlines.size();
    }
    
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) { 
	    super.destroyItem(container, position, object); 
	}

}
