/*
 * Shows players as cells with name and number for lineup selection. It marks players who already
 * have line assignments and highlights players currently selected. The map constructor takes both
 * the player list and the assignment lookup from one map. The list constructor leaves the
 * assignment map empty, so no cell shows a check mark. Selection is kept as a map keyed by player
 * id and changed through the add, remove and clear methods; the adapter does not notify itself, so
 * highlights change only when getView runs again.
 */
package de.zalratec.soccermanager.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dao.model.LineAssignment;
import dao.model.Player;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LineupPlayerNumberAdapter extends BaseAdapter {

	ActionBarActivityManager actionBarActivityManager;
	private List<Player> allPlayers = new ArrayList<Player>();
	/**
	 * Looked up with Player objects as keys, so a match depends on Player's equals and hashCode.
	 */
	private HashMap<Player, List<LineAssignment>> playersWithLineAssignment = new HashMap<Player, List<LineAssignment>>();
	/**
	 * Keyed by player id. Adding the same id twice keeps one entry, holding the latest Player.
	 */
	HashMap<Long,Player> allSelectedPlayersForLineup = new HashMap<Long,Player>();

	public LineupPlayerNumberAdapter(ActionBarActivityManager actionBarActivityManager, HashMap<Player, List<LineAssignment>> playersWithLineAssignment) {
		this.actionBarActivityManager = actionBarActivityManager;
		// A HashMap's key order is unspecified, so the cell order need not match any particular
		// order of the players.
		this.allPlayers = new ArrayList<Player>(playersWithLineAssignment.keySet());
		this.playersWithLineAssignment = playersWithLineAssignment;
	}
	
	public LineupPlayerNumberAdapter(ActionBarActivityManager actionBarActivityManager, List<Player> allPlayers) {
		this.actionBarActivityManager = actionBarActivityManager;
		// The list is used as given, and the assignment map stays empty.
		this.allPlayers=allPlayers;
	}

	@Override
	public int getCount() {
		return allPlayers.size();
	}

	@Override
	public Object getItem(int pos) {
		return allPlayers.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Player getPlayer(int position) {
		return allPlayers.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// Each position has its own view type, so a cell is recycled only into the position it was
		// built for.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// At least 1 is returned, because an adapter must report at least one view type even when
		// there are no players.
		if(allPlayers.size()<1)
			return 1;
		else
			return allPlayers.size();
	}

	public void addSelectedPlayersForLineup(Player player) {
		allSelectedPlayersForLineup.put(player.getId(),player);
	}

	public void removeSelectedPlayersForLineup(Player player) {
		allSelectedPlayersForLineup.remove(player.getId());
	}

	public void clearSelectedPlayersForLineup() {
		allSelectedPlayersForLineup.clear();
	}

	class NumberViewHolder {
		public TextView textPlayerNumber;
		public ImageView imageViewCheck;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		NumberViewHolder viewHolder;
		if(convertView == null) {
			LayoutInflater vi = (LayoutInflater)actionBarActivityManager.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.item_player_number_detailed, null);
			viewHolder = new NumberViewHolder();
			v.setTag(viewHolder);
			// The number text view is looked up only when the cell is inflated. The check image is
			// fetched again on every call below.
			viewHolder.textPlayerNumber = (TextView) v.findViewById(R.id.numberPlayer_text);
		} else {
			viewHolder = (NumberViewHolder) v.getTag();
		}
		viewHolder.imageViewCheck = (ImageView) v.findViewById(R.id.imageViewCheck);

		List<LineAssignment> allLineAssignments = playersWithLineAssignment.get(getPlayer(position));

		// A player with at least one assignment gets a visible check, and both views are tinted. A
		// null or empty assignment list hides the check and clears both backgrounds.
		if(allLineAssignments!=null&&allLineAssignments.size()>0) {
			viewHolder.imageViewCheck.setVisibility(View.VISIBLE);
			viewHolder.imageViewCheck.setBackgroundColor(actionBarActivityManager.getResources().getColor(R.color.colorPrimary_transparent));
			viewHolder.textPlayerNumber.setBackgroundColor(actionBarActivityManager.getResources().getColor(R.color.colorPrimary_transparent));
		} else {
			viewHolder.imageViewCheck.setVisibility(View.INVISIBLE);
			viewHolder.textPlayerNumber.setBackgroundColor(actionBarActivityManager.getResources().getColor(android.R.color.transparent));
			viewHolder.imageViewCheck.setBackgroundColor(actionBarActivityManager.getResources().getColor(android.R.color.transparent));
		} 

		// This runs after the assignment branch, so a selected player's primary-coloured number
		// background overrides that tint. For example, a player who is assigned but not selected
		// keeps the transparent tint and the normal text colour.
		if(allSelectedPlayersForLineup.containsKey(getPlayer(position).getId())) {
			viewHolder.textPlayerNumber.setTextColor(actionBarActivityManager.getResources().getColor(R.color.playerNumberTextSelected));
			viewHolder.textPlayerNumber.setBackgroundColor(actionBarActivityManager.getResources().getColor(R.color.colorPrimary));
		} else {
			viewHolder.textPlayerNumber.setTextColor(actionBarActivityManager.getResources().getColor(R.color.playerNumberText));
		}
		viewHolder.textPlayerNumber.setText(String.valueOf(allPlayers.get(position).getPlayerNameAndNumber()));
		return v;
	}
}
