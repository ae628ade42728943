/*
 * ArrayAdapter that backs the round list of a single event. The constructor injects
 * RoundRepository and fixes the event ID. refreshRound replaces the contents with that event's
 * rounds from the repository, sorted by Round's natural order, and notifies the list. getView
 * draws each row with alternating background colors, the round type label, and an icon that
 * differs for the first row.
 */
package net.zenrabex.controller.tournament;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.utils.ResourceUtils;
import net.zenrabex.model.Round;
import net.zenrabex.model.RoundRepository;

/**
 * RoundAdapter.java
 * ラウンド一覧Adapterクラスです。
 */
public class RoundAdapter extends ArrayAdapter<Round>{

    private static final int RESOURCE = R.layout.round_item;

    private LayoutInflater layoutInflater;
    
    private int[] rowColors;
    
    @Inject
    RoundRepository roundRepository;
    
    List<Round> rounds;
    
    private int eventId;
    
    /**
     * Held only while refreshRound removes the old rounds.
     */
    private Object mutex = new Object();
    
    public RoundAdapter(Context context, int eventId) {
        // Passing 0 as the layout is fine because getView inflates its own row layout.
        super(context, 0);
        ((ApplicationContext) context.getApplicationContext()).inject(this);
        this.rounds = new ArrayList<Round>();
        this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.eventId = eventId;
        // Index 0 holds the even-row color and index 1 the odd-row color.
        this.rowColors = new int[]{
                context.getResources().getColor(R.color.list_even),
                context.getResources().getColor(R.color.list_odd)};
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoundViewHolder roundViewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(RESOURCE, null);
            roundViewHolder = new RoundViewHolder(convertView);
            convertView.setTag(roundViewHolder);
        } else {
            roundViewHolder = (RoundViewHolder)convertView.getTag();
        }
        
        // Example: position 0 uses list_even, 1 uses list_odd, and 2 uses list_even again.
        roundViewHolder.roundTabItemLayout.setBackgroundColor(rowColors[position % rowColors.length]);
        
        Round item = getItem(position);
        roundViewHolder.roundTextView.setText(item.getRoundType().getValue());
        // Only the first row after sorting gets the "ic_lived" icon; every other row gets
        // "ic_arrow".
        if(position == 0 ){
            roundViewHolder.liveImageView.setImageBitmap(ResourceUtils.loadBitmapResource("ic_lived", this.getContext()));
        }else{
            roundViewHolder.liveImageView.setImageBitmap(ResourceUtils.loadBitmapResource("ic_arrow", this.getContext()));
        }
        return convertView; 
    }
    
    private static class RoundViewHolder {  
        
        RoundViewHolder(View view) {
            roundTabItemLayout = (LinearLayout) view.findViewById(R.id.roundTabItemLayout);
            roundTextView = (TextView) view.findViewById(R.id.roundTextView);
            liveImageView = (ImageView) view.findViewById(R.id.liveImageView);
        }
    
        LinearLayout roundTabItemLayout;
        TextView roundTextView;
        ImageView liveImageView;
    }

    /**
     * リスト再表示
     */
    public void refreshRound(){
        // Removes the previously shown rounds one by one, matching by equality, before the new
        // list is loaded.
        if(rounds != null) {
            synchronized (mutex) {
                for (Round round: rounds) {
                    this.remove(round);        
                }
            }
        }
        this.rounds = roundRepository.getRounds(this.eventId);
        
        // Sorts the list returned by the repository in place, using Round's compareTo.
        Collections.sort(rounds);
        
        this.addAll(rounds);
        // Tells the ListView to redraw with the new contents.
        this.notifyDataSetChanged();
    }
}
