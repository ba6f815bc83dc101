/*
 * Shows, as icons on a layout, the players of one team that hold a line assignment of one line
 * type in a game, and in draggable mode lets the user move or delete them by drag and drop.
 * newInstance stores the ids, line type name and drag flag as arguments. onCreate opens its own
 * database session, reloads those rows and queries the assignments, and onCreateView adds one
 * PlayerIconDrawer per assignment. Touching an icon starts a drag carrying the assignment id. On
 * drop, the layout's drag listener either deletes the assignment or writes its new position and
 * screen metrics back to the database.
 */
package de.zalratec.soccermanager.app.screen.game;

import android.content.ClipData;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dao.model.DaoMaster;
import dao.model.DaoSession;
import dao.model.Game;
import dao.model.LineAssignment;
import dao.model.LineAssignmentDao;
import dao.model.PlayerTeam;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.LINE_TYPE;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.DatabaseHelper;
import de.zalratec.soccermanager.app.view.CoachDrawingGarbageView;
import de.zalratec.soccermanager.app.view.PlayerIconDrawer;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class LineupDisplayFragment extends Fragment {

    CoachDrawingGarbageView coachDrawingGarbageView;
    Game game;
    Team team;
    LINE_TYPE line_type;
    RelativeLayout rootLayout;
    TextView textHomeTeam, textScoreHome, textAwayTeam, textScoreAway, textViewPeriod;

    PlayerIconDrawer playerIconDrawer;
    /**
     * Stays empty unless onCreate has a game, team and line type; an empty list gives a layout
     * with no icons and no drag listener.
     */
    List<LineAssignment> allLineAssignments = new ArrayList<>();

    // Contact for database access and persistence
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;

    boolean isDraggable;

    /**
     * The fields are set directly and the ids also go into the arguments; onCreate reloads the
     * objects from those ids, so a fragment recreated from its arguments shows the same rows.
     */
    public static LineupDisplayFragment newInstance(Game displayedGame, Team displayedTeam, LINE_TYPE displayedLineType, boolean isDraggable) {
        LineupDisplayFragment f = new LineupDisplayFragment();
        f.game = displayedGame;
        f.team = displayedTeam;
        f.line_type = displayedLineType;
        f.isDraggable = isDraggable;

        Bundle args = new Bundle();
        args.putLong("GAME", displayedGame.getId());
        args.putLong("TEAM", displayedTeam.getId());
        args.putString("LineType", displayedLineType.name());
        args.putBoolean("isDraggable", isDraggable);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DatabaseHelper helper = new DatabaseHelper(getActivity());
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        // Scan arguments for navigation info
        Bundle args = getArguments();
        if (args != null) {
            game = daoSession.getGameDao().load(args.getLong("GAME"));
            team = daoSession.getTeamDao().load(args.getLong("TEAM"));
            // The line type travels as its enum name and valueOf turns it back; a name matching no
            // constant throws IllegalArgumentException.
            line_type = LINE_TYPE.valueOf(args.getString("LineType"));
            isDraggable = args.getBoolean("isDraggable");
        }

        if (game != null && team != null && line_type != null) {
            allLineAssignments = getPlayersOfTeamOfGameWithSpecificLineAssignment(game, team, line_type);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lineup_display, container, false);
        rootLayout = (RelativeLayout) view.findViewById(R.id.lineup_fragment_root);

        textHomeTeam = (TextView) view.findViewById(R.id.game_HomeTeam);
        textScoreHome = (TextView) view.findViewById(R.id.scoreHomeTeamText);
        // Score and period views are hidden; nothing in this fragment fills them.
        textScoreHome.setVisibility(View.INVISIBLE);

        textAwayTeam = (TextView) view.findViewById(R.id.game_AwayTeam);
        textScoreAway = (TextView) view.findViewById(R.id.scoreAwayTeamText);
        textScoreAway.setVisibility(View.INVISIBLE);

        textViewPeriod = (TextView) view.findViewById(R.id.periodTextView);
        textViewPeriod.setVisibility(View.INVISIBLE);


        // playerIconDrawer is overwritten on each pass and ends up pointing at the last icon; the
        // drop handler reads the icon size from it, and a drag can only start from an icon made
        // here, so it is set by then.
        for (int i = 0; i < allLineAssignments.size(); i++) {

            LineAssignment lineAssignment = allLineAssignments.get(i);

            playerIconDrawer = new PlayerIconDrawer(getActivity(), (ActionBarActivityManager) getActivity(), lineAssignment);
            rootLayout.addView(playerIconDrawer);

            if (isDraggable) {
                playerIconDrawer.setOnTouchListener(new MyTouchListener(lineAssignment));
                // Set once per icon, each time replacing the listener with an equivalent one; with
                // no icons the layout gets no drag listener.
                rootLayout.setOnDragListener(new MyDragListener());
            }

        }

        // Created with the view but added to the layout only when a drag enters it.
        coachDrawingGarbageView = new CoachDrawingGarbageView(getActivity());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The connection opened in onCreate belongs to this fragment alone.
        db.close();
    }

    /**
     * Runs one query per team member, matching the game id, that member's player id and the line
     * type stored as its enum name, and joins the results in member order. A team of 11 members
     * makes 11 queries, whatever number of rows they return.
     */
    public List<LineAssignment> getPlayersOfTeamOfGameWithSpecificLineAssignment(Game game, Team team, LINE_TYPE line_type) {

        List<LineAssignment> allLineAssignments = new ArrayList<>();
        List<PlayerTeam> playerTeam = daoSession.getPlayerTeamDao()._queryTeam_PlayerTeams(team.getId());

        for (int i = 0; i < playerTeam.size(); i++) {
            QueryBuilder<LineAssignment> queryBuilder = daoSession.getLineAssignmentDao().queryBuilder();
            queryBuilder.where(LineAssignmentDao.Properties.GameId.eq(game.getId()), LineAssignmentDao.Properties.PlayerId.eq(playerTeam.get(i).getPlayerId()), LineAssignmentDao.Properties.LineType.eq(line_type.name()));
            allLineAssignments.addAll(queryBuilder.list());
        }

        return allLineAssignments;
    }

    /**
     * One listener per icon, holding the assignment that icon shows.
     */
    private final class MyTouchListener implements View.OnTouchListener {

        LineAssignment lineAssignment;

        public MyTouchListener(LineAssignment lineAssignment) {
            this.lineAssignment = lineAssignment;
        }

        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                // The assignment id goes into the clip data as decimal text and is parsed back
                // with Long.valueOf on drop; the icon view itself is passed as local state so the
                // drop handler can move it.
                ClipData data = ClipData.newPlainText("id", String.valueOf(lineAssignment.getId()));
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                // The icon stays hidden until a drop outside the garbage view, or a drag that
                // ends without a drop, makes it visible again.
                view.setVisibility(View.INVISIBLE);

                return true;
            } else {
                // Other touch actions are not consumed.
                return false;
            }
        }
    }

    /**
     * Attached to the root layout and to the garbage view. Both instances share the fragment's
     * garbage view, session and last icon drawer.
     */
    class MyDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {

            int action = event.getAction();
            event.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    // Removed first because adding a view that already has a parent throws
                    // IllegalStateException; each entry so re-adds it as the last child, drawn
                    // above the icons.
                    if (coachDrawingGarbageView.getParent() != null) {
                        rootLayout.removeView(coachDrawingGarbageView);
                    }
                    // The garbage view gets the same handling, so a drop on it arrives here with v
                    // set to the garbage view. It is set before the view is added, so the running
                    // drag offers the garbage view its start event and it accepts the drop.
                    coachDrawingGarbageView.setOnDragListener(new MyDragListener());
                    rootLayout.addView(coachDrawingGarbageView);
                    coachDrawingGarbageView.setVisibility(View.VISIBLE);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:

                    // Gets the dragged view
                    View view = (View) event.getLocalState();
                    RelativeLayout container = (RelativeLayout) v;

                    // A drop on a target whose tag is the same object as the garbage view's tag
                    // counts as a delete, and any other target as a move.
                    if (container.getTag() == coachDrawingGarbageView.getTag()) {
                        // The dragged icon is still invisible from the touch, so it vanishes while
                        // its assignment row is deleted by the id in the clip data.
                        view.invalidate();

                        ClipData.Item dragData = event.getClipData().getItemAt(0);
                        CharSequence id = dragData.getText();

                        daoSession.getLineAssignmentDao().deleteByKey(Long.valueOf(id.toString()));

                    } else {

                        // The icon size comes from the last drawer created in onCreateView.
                        int sizeOfIcon = playerIconDrawer.getSizeOfPlayerIcon();

                        // define parameters for new position
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sizeOfIcon, sizeOfIcon);
                        // The margins centre the icon on the drop point in the target's
                        // coordinates: a drop at x 300, y 500 with an 80 pixel icon gives margins
                        // 260 and 460.
                        layoutParams.leftMargin = (int) event.getX() - (sizeOfIcon / 2);
                        layoutParams.topMargin = (int) event.getY() - (sizeOfIcon / 2);

                        // set new parameters and show the view again
                        view.setLayoutParams(layoutParams);
                        view.setVisibility(View.VISIBLE);


                        //update and save the LineAssignment in database, for new position, screen resolution and action bar height
                        ClipData.Item dragData = event.getClipData().getItemAt(0);
                        CharSequence id = dragData.getText();

                        // The row is reloaded by the dragged id and takes the new margins as its
                        // coordinates.
                        LineAssignment lineAssignment = daoSession.getLineAssignmentDao().load(Long.valueOf(id.toString()));
                        lineAssignment.setXCoordinate(layoutParams.leftMargin);
                        lineAssignment.setYCoordinate(layoutParams.topMargin);

                        lineAssignment.setDeviceDensity(getResources().getDisplayMetrics().density);

                        ActionBarActivityManager actionBarActivityManager = (ActionBarActivityManager) getActivity();
                        float[] screenDimension = actionBarActivityManager.getDimensions();
                        float actionBarHeight = actionBarActivityManager.getActionBarHeight();

                        // Width and height are written only when getDimensions returns exactly two
                        // values; otherwise the stored ones stay.
                        if (screenDimension.length == 2) {
                            lineAssignment.setScreenWidth(screenDimension[0]);
                            lineAssignment.setScreenHeight(screenDimension[1]);
                        }

                        lineAssignment.setActionBarHeight(actionBarHeight);
                        // Stores the orientation at save time as a flag, next to density, screen
                        // size and action bar height.
                        lineAssignment.setIsInsertedInPortraitMode(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
                        daoSession.getLineAssignmentDao().update(lineAssignment);

                    }
                    // Hidden after every drop but left attached; the next drag entry removes and
                    // re-adds it.
                    coachDrawingGarbageView.setVisibility(View.INVISIBLE);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // Released where no view took the drop: the icon shows again where it was.
                    if (!event.getResult()) {
                        ((View) event.getLocalState()).setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            // Returning true for ACTION_DRAG_STARTED keeps the view receiving the rest of the
            // drag's events, the drop among them.
            return true;
        }
    }


}
