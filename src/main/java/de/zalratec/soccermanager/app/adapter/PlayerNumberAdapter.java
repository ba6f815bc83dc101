/*
 * Lists a team's players as number labels for dialogs. When built with a goal, it highlights
 * players already tied to that goal as assistant, plus or minus player. The assignment type given
 * at construction picks which of the three checks getView runs. Assists, and the first display of
 * plus or minus, read the goal's records through the DAO session and report each match to the
 * matching listener. Later plus or minus displays use the map of earlier selections instead.
 * Without a goal, rows are drawn unhighlighted.
 */
package de.zalratec.soccermanager.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dao.model.Assist;
import dao.model.Goal;
import dao.model.Minus;
import dao.model.Player;
import dao.model.Plus;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.GOAL_ASSIGNMENT_TYPE;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The PlayerNumberAdapter is shown within several dialogs and shows all the
 * players of a team. Based on the {@link de.zalratec.soccermanager.app.data.GOAL_ASSIGNMENT_TYPE} the list marks
 * assigned players differently and notifies different listeners.
 * @see android.widget.BaseAdapter
 * @see de.zalratec.soccermanager.app.data.GOAL_ASSIGNMENT_TYPE
 */
public class PlayerNumberAdapter extends BaseAdapter {

	/**
	 * Players shown, in display order; positions index into this list. The constructors replace it
	 * with the caller's list without copying it.
	 */
	private List<Player> allPlayers = new ArrayList<Player>();
	ActionBarActivityManager actionBarActivityManager;
	Goal goalScored;
    OnPlayerAssignedAssistListener onPlayerAssignedAssistListener;
    OnPlayerAssignedPlusListener onPlayerAssignedPlusListener;
    OnPlayerAssignedMinusListener onPlayerAssignedMinusListener;
    GOAL_ASSIGNMENT_TYPE goal_assignment_type;
    /**
     * Read only in plus and minus mode: true reads assignments from the database, false uses the
     * selection maps below.
     */
    boolean isFirstTime;
    /**
     * Own copies of the selections passed to the constructors. They are keyed by Long, but getView
     * matches on each stored player's id.
     */
    HashMap<Long, Player> allSelectedPlusPlayers = new HashMap<Long, Player>();
    HashMap<Long, Player> allSelectedMinusPlayers = new HashMap<Long, Player>();

    public interface OnPlayerAssignedAssistListener {
        public void onPlayerAssignedAssist(Player assignedPlayer);
    }

    public interface OnPlayerAssignedPlusListener {
        public void onPlayerAssignedPlus(Player assignedPlayer);
    }

    public interface OnPlayerAssignedMinusListener{
        public void onPlayerAssignedMinus(Player assignedPlayer);
    }

	/**
	 * Plain list without a goal: goalScored stays null, so getView only draws unhighlighted
	 * numbers.
	 */
	public PlayerNumberAdapter(ActionBarActivityManager actionBarActivityManager, List<Player> allPlayers){
		this.actionBarActivityManager = actionBarActivityManager;
		this.allPlayers = allPlayers;
	}

	/**
	 * Assist mode. goalAssignmentType must not be null, because getView calls equals on it
	 * whenever a goal is set.
	 */
	public PlayerNumberAdapter(ActionBarActivityManager actionBarActivityManager, List<Player> allPlayers, Goal goalScored, OnPlayerAssignedAssistListener onPlayerAssignedAssistListener, GOAL_ASSIGNMENT_TYPE goalAssignmentType){
		this.actionBarActivityManager = actionBarActivityManager;
		this.allPlayers = allPlayers;
		this.goalScored = goalScored;
		this.onPlayerAssignedAssistListener = onPlayerAssignedAssistListener;
		this.goal_assignment_type = goalAssignmentType;
	}

	/**
	 * Minus mode. putAll copies the given entries into this adapter's own map, so later changes to
	 * the caller's map are not seen here; a null map leaves it empty.
	 */
	public PlayerNumberAdapter(ActionBarActivityManager actionBarActivityManager, List<Player> allPlayers, Goal goalScored, OnPlayerAssignedMinusListener onPlayerAssignedMinusListener, GOAL_ASSIGNMENT_TYPE goalAssignmentType, boolean isFirstTime, HashMap<Long, Player> allSelectedMinusPlayers){
		this.actionBarActivityManager = actionBarActivityManager;
		this.allPlayers = allPlayers;
		this.goalScored = goalScored;
		this.onPlayerAssignedMinusListener = onPlayerAssignedMinusListener;
		this.goal_assignment_type = goalAssignmentType;
        this.isFirstTime = isFirstTime;
		if(allSelectedMinusPlayers != null){
            this.allSelectedMinusPlayers.putAll(allSelectedMinusPlayers);
        }
	}

    /**
     * Plus mode, set up the same way as the minus constructor.
     */
    public PlayerNumberAdapter(ActionBarActivityManager actionBarActivityManager, List<Player> allPlayers, Goal goalScored, OnPlayerAssignedPlusListener onPlayerAssignedPlusListener, GOAL_ASSIGNMENT_TYPE goalAssignmentType, boolean isFirstTime, HashMap<Long, Player> allSelectedPlusPlayers){
		this.actionBarActivityManager = actionBarActivityManager;
		this.allPlayers = allPlayers;
		this.goalScored = goalScored;
		this.onPlayerAssignedPlusListener = onPlayerAssignedPlusListener;
		this.goal_assignment_type = goalAssignmentType;
        this.isFirstTime = isFirstTime;
        if(allSelectedPlusPlayers != null){
            this.allSelectedPlusPlayers.putAll(allSelectedPlusPlayers);
        }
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

	public Player getPlayer(int position){
		return allPlayers.get(position);
	}


	/**
	 * Every position is its own view type, so the list only hands back a recycled view that last
	 * showed the same position.
	 */
	@Override
	public int getItemViewType(int position)
	{
		return position;
	}

	/**
	 * A list view needs at least one view type, hence 1 for an empty player list. Otherwise there
	 * is one type per player, matching getItemViewType.
	 */
	@Override
	public int getViewTypeCount()
	{
        if(allPlayers.size() < 1){
            return 1;
        }else{
            return allPlayers.size();
        }
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NumberViewHolder viewHolder = null;
		View v = convertView;

		if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)actionBarActivityManager.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.item_player_number, null);
            viewHolder = new NumberViewHolder();
            v.setTag(viewHolder);
            // Only the number text view is looked up; the holder's check image field is left unset
            // here.
            viewHolder.textPlayerNumber = (TextView)v.findViewById(R.id.numberPlayer_text);
		}
        else {
			viewHolder = (NumberViewHolder) v.getTag();
		}

        if(goalScored != null){

            //get all players which are assigned as assistant to this goal
            boolean isPlayerAssistantOfGoal = false;
            // get all plusPlayers
            boolean hasPlayerPlusAssigned = false;
            // get all minusPlayers
            boolean hasPlayerMinusAssigned = false;

            // if the dialog is for assigning assists
            if (goal_assignment_type.equals(GOAL_ASSIGNMENT_TYPE.ASSIST_ASSIGNMENT)) {
                // Ids are compared by value with compareTo on the boxed player id. Example:
                // players with ids 7, 9 and 12 and one assist with player id 9 mark only position
                // 1 and pass that player to the assist listener.
                List<Assist> allAssistOfGoal = actionBarActivityManager.getDaoSession().getAssistDao()._queryGoal_GoalToAssist(goalScored.getId());
                for(int assist = 0; assist < allAssistOfGoal.size(); assist++){
                    if(allPlayers.get(position).getId().compareTo(allAssistOfGoal.get(assist).getPlayerId()) == 0){
                        isPlayerAssistantOfGoal = true;
                        // This runs on every bind of the row, so the same player can be reported
                        // more than once, for example after scrolling back to it.
                        this.onPlayerAssignedAssistListener.onPlayerAssignedAssist(allPlayers.get(position));
                    }
                }

                // if the dialog is for assigning plus
            }else if(goal_assignment_type.equals(GOAL_ASSIGNMENT_TYPE.PLUS_ASSIGNMENT)) {

                // get the current plus from database if it is the first call of player dialog
                if(isFirstTime) {
                    // On the first display, the plus records stored for this goal decide the
                    // highlight, and each match is passed to the plus listener.
                    List<Plus> allPlusAssignedToGoal = actionBarActivityManager.getDaoSession().getPlusDao()
                            ._queryGoal_GoalToPlus(goalScored.getId());
                    for (int plus = 0; plus < allPlusAssignedToGoal.size(); plus++) {
                        if (allPlayers.get(position).getId().compareTo(allPlusAssignedToGoal.get(plus).getPlayerId()) == 0) {
                            hasPlayerPlusAssigned = true;
                            this.onPlayerAssignedPlusListener.onPlayerAssignedPlus(allPlayers.get(position));
                        }
                    }
                }else{
                    // get the current plus from hashmap if it isnt the first call of player dialog => use user changes
                    if(allSelectedPlusPlayers != null) {
                        // Only the selection map decides here, and no listener is called on this
                        // path.
                        Iterator it = allSelectedPlusPlayers.entrySet().iterator();
                        while (it.hasNext()) {
							@SuppressWarnings("unchecked")
							Map.Entry<Long, Player> pairs = (Map.Entry<Long, Player>) it.next();
                            Player currentPlayer = pairs.getValue();
                            // add plus if old user selected players list contains this
                            if (allPlayers.get(position).getId().compareTo(currentPlayer.getId()) == 0) {
                                hasPlayerPlusAssigned = true;
                            }
                        }
                    }
                }

                // if the dialog is for assigning minus
            }else if(goal_assignment_type.equals(GOAL_ASSIGNMENT_TYPE.MINUS_ASSIGNMENT)) {

                // get the current minus from database if it is the first call of player dialog
                if(isFirstTime) {
                    // Same as the plus branch, using the minus query and the minus listener.
                    List<Minus> allMinusAssignedToGoal = actionBarActivityManager.getDaoSession().getMinusDao()
                            ._queryGoal_GoalToMinus(goalScored.getId());
                    for (int minus = 0; minus < allMinusAssignedToGoal.size(); minus++) {
                        if (allPlayers.get(position).getId().compareTo(allMinusAssignedToGoal.get(minus).getPlayerId()) == 0) {
                            hasPlayerMinusAssigned = true;
                            onPlayerAssignedMinusListener.onPlayerAssignedMinus(allPlayers.get(position));
                        }
                    }
                }else{
                    // get the current minus from hashmap if it isnt the first call of player dialog => use user changes
                    if(allSelectedMinusPlayers != null) {
                        // As with plus, only the selection map decides and nothing is reported.
                        Iterator it = allSelectedMinusPlayers.entrySet().iterator();
                        while (it.hasNext()) {
							@SuppressWarnings("unchecked")
							Map.Entry<Long, Player> pairs = (Map.Entry<Long, Player>) it.next();
                            Player currentPlayer = pairs.getValue();
                            // add minus if old user selected players list contains this
                            if (allPlayers.get(position).getId().compareTo(currentPlayer.getId()) == 0) {
                                hasPlayerMinusAssigned = true;
                            }
                        }
                    }
                }
            }

            // highlight players that are assigned
            if(isPlayerAssistantOfGoal || hasPlayerPlusAssigned || hasPlayerMinusAssigned){
                // Any of the three flags gives the selected text color on the primary color. A row
                // with no assignment gets no colors set here and keeps the ones it already has.
                viewHolder.textPlayerNumber.setTextColor(actionBarActivityManager.getResources().getColor(R.color.playerNumberTextSelected));
                viewHolder.textPlayerNumber.setBackgroundColor(actionBarActivityManager.getResources().getColor(R.color.colorPrimary));
            }

        }else{
            // Without a goal, every row gets the normal text color on a transparent primary
            // background.
            viewHolder.textPlayerNumber.setTextColor(actionBarActivityManager.getResources().getColor(R.color.playerNumberText));
            viewHolder.textPlayerNumber.setBackgroundColor(actionBarActivityManager.getResources().getColor(R.color.colorPrimary_transparent));
        }

        //set the number of the player
        viewHolder.textPlayerNumber.setText(String.valueOf(allPlayers.get(position).getPlayerNameAndNumber()));

        return v;
	}

}
