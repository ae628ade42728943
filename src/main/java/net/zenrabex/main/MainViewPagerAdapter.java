/*
 * Supplies the main pager's pages. A position that equals a TabDefaultType's getPosition gives
 * that default tab, and later positions give one topic each, in sorted order. getFragmentItem,
 * getPageTitle and getTabColor all map positions the same way, and each throws
 * IllegalArgumentException when nothing matches. The topic positions line up only if the default
 * tabs occupy positions 0 to TOPIC_START - 1.
 */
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
import net.zenrabex.controller.livescore.LiveScoreFragment;
import net.zenrabex.controller.player.PlayerSearchFragment;
import net.zenrabex.controller.ranking.RankingFragment;
import net.zenrabex.controller.schedule.ScheduleFragment;
import net.zenrabex.controller.topics.TopicViewFragment;
import net.zenrabex.model.TabDefaultType;
import net.zenrabex.model.Topic;

/**
 * Pages 0 to 4 are the default tabs (news, live score, schedule, ranking, player search); the
 * topics follow in sorted order.
 */
public class MainViewPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * The topic tabs follow the default tabs.
	 */
	private static final int TOPIC_START = TabDefaultType.values().length;

	private List<Topic> topics;

	public MainViewPagerAdapter(FragmentManager fm, List<Topic> topics) {
		super(fm);
		// Sorts a copy using Topic's natural ordering, so the caller's list keeps its own order.
		this.topics = new ArrayList<Topic>(topics);
		Collections.sort(this.topics);
	}

	@Override
	public Fragment getItem(int position) {
		return this.getFragmentItem(position);
	}

	/**
	 * Creates a new fragment on each call; a topic page receives its topic id.
	 */
	private Fragment getFragmentItem(int position) {
		if (position == TabDefaultType.HEADLINE.getPosition()) {
			return HeadlineViewFragment.newInstance();
		}
		if (position == TabDefaultType.LIVE_SCORE.getPosition()) {
			return LiveScoreFragment.newInstance();
		}
		if (position == TabDefaultType.SCHEDULE.getPosition()) {
			return ScheduleFragment.newInstance();
		}
		if (position == TabDefaultType.RANKING.getPosition()) {
			return RankingFragment.newInstance();
		}
		if (position == TabDefaultType.PLAYER_SEARCH.getPosition()) {
			return PlayerSearchFragment.newInstance();
		}
		// Position TOPIC_START + i - 1 maps to topics[i-1]. Any position not matched throws
		// IllegalArgumentException.
		for (int i = 1; i <= topics.size(); i++) {
			// With five default types, TOPIC_START is 5, so position 6 matches at i = 2 and gives
			// topics.get(1).
			if (position == TOPIC_START + i - 1) {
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
		// Counts every TabDefaultType value and every topic.
		return TabDefaultType.values().length + this.topics.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		for (TabDefaultType tab : TabDefaultType.values()) {
			// Default tabs take their titles from the enum, and topics use their names.
			if (position == tab.getPosition()) {
				return tab.getTitle();
			}
		}
		for (int i = 1; i <= this.topics.size(); i++) {
			if (position == TOPIC_START + i - 1) {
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
		for (TabDefaultType tab : TabDefaultType.values()) {
			if (position == tab.getPosition()) {
				return tab.getColor();
			}
		}
		for (int i = 1; i <= this.topics.size(); i++) {
			if (position == TOPIC_START + i - 1) {
				// Topic colors are strings parsed by Color.parseColor, which throws
				// IllegalArgumentException for a string it cannot parse.
				return Color.parseColor(this.topics.get(i - 1).getTabColor());
			}
		}
		throw new IllegalArgumentException("Not Active");
	}

}
