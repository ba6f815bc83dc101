/*
 * Builds the main menu entries from a fixed list of four app functions, each shown with its own
 * icon and localized label. The constructor fixes the order of the functions. Every position is
 * its own view type, so a recycled row only ever returns to the position it was built for. getView
 * inflates or reuses a row with an AppFunctionViewHolder, then sets the icon inline and the text
 * through getLanguageString.
 */
package de.zalratec.soccermanager.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.APP_FUNCTION;

public class FunctionOverviewAdapter extends BaseAdapter{
	
	private APP_FUNCTION[] app_functions;
	private Activity context;
	
	public FunctionOverviewAdapter(Activity context) {
		this.context = context;
		// This order is the display order: position 0 is GAME and position 3 is SETTING.
		this.app_functions = new APP_FUNCTION[]{APP_FUNCTION.GAME, APP_FUNCTION.ANALYSIS, APP_FUNCTION.COACHING, APP_FUNCTION.SETTING};
		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return app_functions.length;
	}

	@Override
	public Object getItem(int pos) {
		return app_functions[pos];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public APP_FUNCTION getAppFunction(int position) {
		return app_functions[position];
	}

	/**
	 * Giving each position its own type, with the type count set to the array length, means a
	 * recycled view is only reused at its own position.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Always 4 here, matching the four entries in the fixed array.
		return app_functions.length;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		AppFunctionViewHolder viewHolder;
		
		if(convertView == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.item_function_overview, null);
			viewHolder = new AppFunctionViewHolder(v);
			v.setTag(viewHolder);
		} else {
			viewHolder = (AppFunctionViewHolder) v.getTag();
		}
		
		// Each branch sets both the icon and the label for one function. A value not covered here
		// would leave the reused row unchanged.
		if(app_functions[position]==APP_FUNCTION.SETTING) {
			viewHolder.imageView.setImageResource(R.drawable.settings);
			viewHolder.textView.setText(getLanguageString(APP_FUNCTION.SETTING));
		} else if(app_functions[position]==APP_FUNCTION.ANALYSIS) {
			viewHolder.imageView.setImageResource(R.drawable.analysis);
			viewHolder.textView.setText(getLanguageString(APP_FUNCTION.ANALYSIS));
		} else if(app_functions[position]==APP_FUNCTION.COACHING) {
			viewHolder.imageView.setImageResource(R.drawable.coaching);
			viewHolder.textView.setText(getLanguageString(APP_FUNCTION.COACHING));
		} else if(app_functions[position]==APP_FUNCTION.GAME) {
			viewHolder.imageView.setImageResource(R.drawable.game);
			viewHolder.textView.setText(getLanguageString(APP_FUNCTION.GAME));
		}
		return v;
	}
	
	/**
	 * COACHING maps to the tactics string. Any value not matched earlier falls through to the
	 * games label.
	 */
	private String getLanguageString(APP_FUNCTION app_function) {
		if(app_function.equals(APP_FUNCTION.SETTING))
			return context.getString(R.string.settings);
		else if(app_function.equals(APP_FUNCTION.ANALYSIS))
			return context.getString(R.string.analyses);
		else if(app_function.equals(APP_FUNCTION.COACHING))
			return context.getString(R.string.tactics);
		else
			return context.getString(R.string.games);
	}

}
