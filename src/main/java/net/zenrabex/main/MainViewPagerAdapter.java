package net.zenrabex.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.zenrabex.controller.headline.HeadlineViewFragment;
import net.zenrabex.controller.topics.TopicViewFragment;
import net.zenrabex.model.TabDefaultType;
import net.zenrabex.model.Topic;

/**
 * Page 0 is the headline tab; pages 1 to n are topics in sorted order.
 */
public class MainViewPagerAdapter extends FragmentStatePagerAdapter {

	private List<Topic> topics;

	public MainViewPagerAdapter(FragmentManager fm, List<Topic> topics) {
		super(fm);
		// Copied before sorting so the caller's list keeps its order. Topic must be Comparable.
		this.topics = new ArrayList<Topic>(topics);
		Collections.sort(this.topics);
	}

	@Override
	public Fragment getItem(int position) {
		return this.getFragmentItem(position);
	}

	private Fragment getFragmentItem(int position) {
		if (position == TabDefaultType.HEADLINE.getPosition()) {
			return HeadlineViewFragment.newInstance();
		}
		// Position i maps to topics[i-1]. Any position not matched, including extra TabDefaultType
		// values counted by getCount, throws IllegalArgumentException.
		for (int i = 1; i <= topics.size(); i++) {
			if (position == i) {
				return TopicViewFragment.newInstance(this.topics.get(i - 1)
						.getTopicId());
			}
		}
		throw new IllegalArgumentException("Not Active");
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public int getCount() {
		// Counts every TabDefaultType value, but only HEADLINE has a page mapped.
		return TabDefaultType.values().length + this.topics.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (position == TabDefaultType.HEADLINE.getPosition()) {
			return TabDefaultType.HEADLINE.getTitle();
		}
		for (int i = 1; i <= this.topics.size(); i++) {
			if (position == i) {
				return this.topics.get(i - 1).getName();
			}
		}
		throw new IllegalArgumentException("Not Active");
	}

	/**
	 * Returns the tab color for the given position, taken from the topic data
	 * 
	 * @return color value
	 */
	public int getTabColor(int position) {
		if (position == TabDefaultType.HEADLINE.getPosition()) {
			return TabDefaultType.HEADLINE.getColor();
		}
		for (int i = 1; i <= this.topics.size(); i++) {
			if (position == i) {
				// parseColor throws IllegalArgumentException for a colour string it cannot read,
				// such as one missing its leading #.
				return Color.parseColor(this.topics.get(i - 1).getTabColor());
			}
		}
		throw new IllegalArgumentException("Not Active");
	}

}
