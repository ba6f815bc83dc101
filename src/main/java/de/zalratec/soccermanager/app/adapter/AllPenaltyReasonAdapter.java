/*
 * Feeds a list with penalty reasons passed in as strings, one row per array element in array
 * order, each row showing the string itself.
 */
package de.zalratec.soccermanager.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.zalratec.soccermanager.app.R;

public class AllPenaltyReasonAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * Kept as passed in; its length is the row count, and each index is both the row's position
	 * and its id.
	 */
	String[] allPenaltyReasons;

	public AllPenaltyReasonAdapter(Activity context, String[] allPenaltyReasons) {
		this.context = context;
		this.allPenaltyReasons = allPenaltyReasons;
		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return allPenaltyReasons.length;
	}

	@Override
	public Object getItem(int pos) {
		return allPenaltyReasons[pos];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getPenaltyReason(int pos) {
		return allPenaltyReasons[pos];
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		PenaltyReasonListViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// This is the penalty kind layout, which the reasons share.
			vi = inflater.inflate(R.layout.item_penalty_kind, null);

			holder = new PenaltyReasonListViewHolder(vi);
			vi.setTag(holder);
		} else {
			holder = (PenaltyReasonListViewHolder) vi.getTag();
		}

		// Only the text depends on the position, so this line alone rebinds a recycled row.
		holder.textViewPenaltyReason.setText(allPenaltyReasons[position]);
		return vi;
	}
}
