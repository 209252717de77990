/*
 * Shows RewardItem entries as rows of points, title and date, with one background color on the
 * points for negative values and another otherwise.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;

import app.model.RewardItem;

import java.util.List;

public class LoyaltyRewardsAdapter extends ArrayAdapter {
    public LoyaltyRewardsAdapter(Context context, List rewardItems){
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, rewardItems);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RewardItem reward = (RewardItem) getItem(i);
        if(view==null)
            view= LayoutInflater.from(getContext()).inflate(R.layout.loyalty_rewards_item2, viewGroup, false);
        TextView points = (TextView) view.findViewById(R.id.LoyaltyRewardsItem2Points);
        TextView title = (TextView) view.findViewById(R.id.LoyaltyRewardsItem2Title);
        TextView date = (TextView) view.findViewById(R.id.LoyaltyRewardsItem2Date);
        points.setText(reward.points);
        title.setText(reward.title);
        date.setText(reward.date);

        // points must parse as an integer, or parseInt throws NumberFormatException. For example,
        // "-50" takes the first color and "0" takes the second.
        if(Integer.parseInt(reward.points)<0)
            points.setBackgroundColor(Color.parseColor("#FF8202"));
        else
            points.setBackgroundColor(Color.parseColor("#00FE02"));

        return view;
    }


}
