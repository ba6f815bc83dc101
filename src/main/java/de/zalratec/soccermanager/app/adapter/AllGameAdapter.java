/*
 * Lists games in a list or a spinner, showing each game's name with its date, and narrows them
 * with a text filter on the home and away team names. The full list lives in games and the matches
 * of a filter run live in filteredGames. getCount, getGame and getItem read filteredGames whenever
 * it is non-null, and games otherwise. The last non-null constraint is kept so that setGame can
 * swap in a new list and run the same filter on it again.
 */
package de.zalratec.soccermanager.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import dao.model.Game;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** This class is an Adapter for the All Game View. */
public class AllGameAdapter extends ArrayAdapter<Game> implements Filterable {
	private final Activity context;
	private List<Game> games;
	/**
	 * Null means no filter result is active, so the full list is shown.
	 */
	private List<Game> filteredGames;
	/**
	 * Lowercased text of the last filter run with a non-null constraint, reapplied by setGame; a
	 * run with a null constraint resets it to null.
	 */
	private String constraint;
	/**
	 * Provides the DAO session through which the filter loads each game's two teams.
	 */
	ActionBarActivityManager activity;
	/**
	 * True picks the spinner row layout and leaves the row background alone; false picks the list
	 * row layout with alternating backgrounds.
	 */
	boolean isSpinner;

	public AllGameAdapter(Activity cont, int layoutId, List<Game> games, ActionBarActivityManager activity,
			boolean isSpinner) {
		// ArrayAdapter is given no items of its own; the data sits in games and filteredGames,
		// which getCount and getItem read instead.
		super(cont, layoutId, R.id.adapter_singleItem_textView);
		this.context = cont;
		this.games = games;
		this.activity = activity;
		this.isSpinner = isSpinner;
	}

	/** Create an Viewholder with an Layout Inflater. */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		View rowView;

		if (view == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			if (isSpinner) {
				rowView = inflater.inflate(R.layout.item_spinner, null);
			} else {
				rowView = inflater.inflate(R.layout.item_text_center_image_right, null);
			}
			// configure view holder
			holder = new ViewHolder();
			holder.nameTextView = (TextView) rowView.findViewById(R.id.adapter_singleItem_textView);
			holder.imageView = (ImageView) rowView.findViewById(R.id.adapter_singleItem_ImageView);
			rowView.setTag(holder);
		} else {
			rowView = view;
			// reuse view
			holder = (ViewHolder) rowView.getTag();
		}
		if (!isSpinner) {
			// The background is set on every call because a reused row may come from a position of
			// the other parity: positions 0, 2 and 4 get the blue transparent selector, and odd
			// positions get the light one.
			if (position % 2 == 0) {
				rowView.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.soccertheme_list_selector_holo_light_blue_transparent));
			} else {
				rowView.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.soccertheme_list_selector_holo_light));
			}
		}

		Game item = getGame(position);
		holder.nameTextView.setText(item.getGameNameWithDate(context));

		return rowView;
	}

	public Game getGame(int pos) {
		if (filteredGames != null) {
			return filteredGames.get(pos);
		} else {
			return games.get(pos);
		}
	}

	@Override
	public Game getItem(int pos) {
		if (filteredGames != null) {
			return filteredGames.get(pos);
		} else {
			// On the unfiltered path the activity is set as the game's context before the game is
			// returned.
			Game game = games.get(pos);
			game.setContext(context);
			return game;
		}
	}

	@Override
	public int getCount() {
		if (filteredGames != null) {
			return filteredGames.size();
		} else {
			return games.size();
		}
	}

	private final Filter filter = new Filter() {
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// A run with a null constraint leaves results.values null, so filteredGames goes back
			// to null and the whole list shows again.
			if (results.values != null) {
				AllGameAdapter.this.filteredGames = (List<Game>) results.values;
			} else {
				AllGameAdapter.this.filteredGames = null;
			}
			AllGameAdapter.this.notifyDataSetChanged();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			List<Game> filteredList = new ArrayList<Game>();
			if (constraint != null) {
				String constraintString = constraint.toString().toLowerCase();
				AllGameAdapter.this.constraint = constraintString;
				Iterator<Game> it = games.iterator();
				while (it.hasNext()) {
					Game item = it.next();
					// match against the home or away team name
					if (activity.getDaoSession().getTeamDao().load(item.getHomeTeamId()).getTeamName().toLowerCase()
							.contains(constraintString)
							|| activity.getDaoSession().getTeamDao().load(item.getAwayTeamId()).getTeamName()
									.toLowerCase().contains(constraintString)) {
						filteredList.add(item);
					}
				}
				results.count = filteredList.size();
				results.values = filteredList;
			} else {
				AllGameAdapter.this.constraint = null;
			}
			return results;
		}
	};

	@Override
	public Filter getFilter() {
		return filter;
	}

	/**
	 * Drops the old filter result and shows the new list at once. If a constraint is stored, the
	 * filter runs again, and the filtered rows appear only once that asynchronous run publishes.
	 */
	public void setGame(List<Game> Games) {
		this.games = Games;
		this.filteredGames = null;
		notifyDataSetChanged();
		if (constraint != null) {
			filter.filter(constraint);
		}
	}

	static class ViewHolder {
		TextView nameTextView;
		ImageView imageView;
	}
}
