/*
 * Lists the available analysis categories from a given array of ANALYSIS_ROOT_TYPE values, one row
 * each with a localized label and an icon. The array's order is the display order, and a position
 * maps straight to an array index in getCount, getItem, getAnalysisRootType and getView. getView
 * inflates or reuses a row, caches its views in a holder kept in the row's tag, then fills the
 * label and icon through two mapping helpers.
 */
package de.zalratec.soccermanager.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.ANALYSIS_ROOT_TYPE;

public class AnalysisRootAdapter extends BaseAdapter {

	/**
	 * Display order of the rows. It is used as given, with no sorting or copying.
	 */
	ANALYSIS_ROOT_TYPE[] types;
	Activity context;
	private LayoutInflater mLayoutInflater = null;
	
	public AnalysisRootAdapter(Activity context, ANALYSIS_ROOT_TYPE[] types) {
		this.context = context;
		this.types = types;
		this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return types.length;
	}

	@Override
	public Object getItem(int pos) {
		return types[pos];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow array order.
		return position;
	}
	
	public ANALYSIS_ROOT_TYPE getAnalysisRootType(int position) {
		return types[position];
	}
	
	/**
	 * Holds the label and icon views of one row, looked up once at inflation and then reused
	 * through the view tag.
	 */
	class AnalysisRootListViewHolder {
		public TextView textViewName;
		public ImageView imageView;
		public AnalysisRootListViewHolder(View base) {
			textViewName = (TextView) base.findViewById(R.id.adapter_singleItem_textView);
			imageView = (ImageView) base.findViewById(R.id.adapter_singleItem_ImageView);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		AnalysisRootListViewHolder viewHolder;
		if(convertView == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.item_text_center_image_right, null);
			viewHolder = new AnalysisRootListViewHolder(v);
			v.setTag(viewHolder);
		} else {
			viewHolder = (AnalysisRootListViewHolder) v.getTag();
		}
		// Both the label and the icon are derived from the same array entry, so they always match.
		viewHolder.textViewName.setText(analysisTypeToLanguageString(types[position]));
		viewHolder.imageView.setImageResource(analysisTypeToDrawableResource(types[position]));
		return v;
	}
	
	/**
	 * Only player and team are tested. Any other value, including null, gets the game label.
	 */
	private String analysisTypeToLanguageString(ANALYSIS_ROOT_TYPE type) {
		if(type == ANALYSIS_ROOT_TYPE.PLAYER_ANALYSIS)
			return context.getString(R.string.analysis_root_player);
		else if(type == ANALYSIS_ROOT_TYPE.TEAM_ANALYSIS)
			return context.getString(R.string.analysis_root_team);
		else
			return context.getString(R.string.analysis_root_game);
	}
	
	/**
	 * Uses the same fallback as the label mapping: anything other than player or team shows the
	 * game icon.
	 */
	private int analysisTypeToDrawableResource(ANALYSIS_ROOT_TYPE type) {
		if(type == ANALYSIS_ROOT_TYPE.PLAYER_ANALYSIS)
			return R.drawable.ic_person;
		else if(type == ANALYSIS_ROOT_TYPE.TEAM_ANALYSIS)
			return R.drawable.ic_group;
		else
			return R.drawable.game;
	}

}
