/*
 * Feeds a list with a fixed set of three penalty kinds: yellow card, yellow-red card and red card,
 * in that order. Each row shows the text that PenaltyKindHelper gives for that kind in the current
 * language.
 */
package de.zalratec.soccermanager.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.PENALTY_KIND;
import de.zalratec.soccermanager.app.helper.PenaltyKindHelper;

public class AllPenaltyKindAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * This fixed order sets each kind's position, which getItem, getPenaltyKind and getItemId all
	 * follow.
	 */
	private PENALTY_KIND[] allPenaltyKinds;
    PenaltyKindHelper penaltyKindHelper;

	public AllPenaltyKindAdapter(Activity context) {
		this.context = context;
        allPenaltyKinds = new PENALTY_KIND[]{PENALTY_KIND.YELLOW_CARD, PENALTY_KIND.YELLOW_RED_CARD,
                PENALTY_KIND.RED_CARD};
        penaltyKindHelper = new PenaltyKindHelper(context);
		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return allPenaltyKinds.length;
	}

	@Override
	public Object getItem(int pos) {
		return allPenaltyKinds[pos];
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so the ids run from 0 to 2.
		return position;
	}

	public PENALTY_KIND getPenaltyKind(int pos) {
		return allPenaltyKinds[pos];
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * All rows share one layout, so a recycled row from any position can be reused; only its text
	 * is rebound.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		PenaltyKindListViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.item_penalty_kind, null);

			holder = new PenaltyKindListViewHolder(vi);
			vi.setTag(holder);
		} else {
			holder = (PenaltyKindListViewHolder) vi.getTag();
		}

		holder.textViewPenaltyKind.setText(penaltyKindHelper.getPenaltyKindForLanguage(allPenaltyKinds[position]));
		return vi;
	}
}
