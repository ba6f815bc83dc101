/*
 * Builds, on a background thread, expandable-list categories of game notes and hands them to a
 * listener on the UI thread, without a count. With a selected player, each of the player's game
 * stats in a game yields a category of the notes linked to that stat, optionally restricted to the
 * selected team's notes. With no player or team and a single-entry game map, the game's notes are
 * grouped into one category per team, each item titled with the linked players' names. With a
 * selected team, a final pass after the game loop groups every note of that team into one category
 * per game, including games not in the map.
 */
package de.zalratec.soccermanager.app.screen.analysis.queryTask;

import android.os.AsyncTask;

import dao.model.Game;
import dao.model.GameStat;
import dao.model.GameStatDao;
import dao.model.Note;
import dao.model.NoteDao;
import dao.model.NoteGameStat;
import dao.model.Player;
import dao.model.Team;

import de.zalratec.soccermanager.app.adapter.CategoryExpandList;
import de.zalratec.soccermanager.app.adapter.ItemExpandList;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Task for displaying notes from all games in a category view
 */
public class NoteCreationTask extends AsyncTask<Void, Void, List<CategoryExpandList>> {

    /**
     * Owned by the task; cleared at the start of doInBackground and returned to the listener.
     */
    private List<CategoryExpandList> gameCategoryList = new ArrayList<>();
    /**
     * The constructor fills this field's own new map, so the task holds a copy of the caller's
     * entries keyed by game id.
     */
    HashMap<Long, Game> allGames = new HashMap();
    Player selectedPlayer;
    Team selectedTeam;
    NoteLoadedListener callback;
    ActionBarActivityManager activityManager;

    /**
     * selectedPlayer and selectedTeam may each be null; both the branch taken per game and the
     * final team pass depend on them.
     */
    public NoteCreationTask(HashMap<Long, Game> allGames, Player selectedPlayer, Team selectedTeam, ActionBarActivityManager activityManager, NoteLoadedListener callback) {
        this.allGames.putAll(allGames);
        this.selectedPlayer = selectedPlayer;
        this.selectedTeam = selectedTeam;
        this.activityManager = activityManager;
        this.callback = callback;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<CategoryExpandList> doInBackground(Void... params) {
        gameCategoryList.clear();

        Iterator it = allGames.entrySet().iterator();

        while (it.hasNext()) {

            Map.Entry pairs = (Map.Entry) it.next();

            //This is an all games entry, skip it
            if (((Long) pairs.getKey()).longValue() == -1L) continue;

            // A selected player takes precedence over the single-game team view; the team then
            // only filters which notes are kept.
            if (selectedPlayer != null) {

                //load from database
                QueryBuilder<GameStat> qbGameStats = this.activityManager.getDaoSession().getGameStatDao().queryBuilder();
                qbGameStats.where(GameStatDao.Properties.GameId.eq(pairs.getKey()), GameStatDao.Properties.PlayerId.eq(selectedPlayer.getId()));
                List<GameStat> allGameStats = qbGameStats.list();

                //create category entry for all note notations
                for (int i = 0; i < allGameStats.size(); i++) {

                    // A separate category is built per game stat, so a player with two stats in
                    // one game can produce two categories with the same game id.
                    boolean isThereANote = false;
                    CategoryExpandList category = createGameCategory(((Game) pairs.getValue()).getGameNameWithScore(activityManager), ((Game) pairs.getValue()).getGameDateLocaleString(activityManager), ((Long) pairs.getKey()).longValue());
                    // Link rows connecting this game stat to its notes; each row's note id is
                    // loaded below.
                    List<NoteGameStat> allNotesGameStats = this.activityManager.getDaoSession().getNoteGameStatDao()._queryGameStat_NoteGameStats(allGameStats.get(i).getId());

                    // add item to category
                    for (int j = 0; j < allNotesGameStats.size(); j++) {
                        Note tmpNote = this.activityManager.getDaoSession().getNoteDao().load(allNotesGameStats.get(j).getNoteId());

                        //if team selected and note doesnt match team skip it
                        if (selectedTeam != null && tmpNote.getTeamId() != selectedTeam.getId()) {
                            continue;
                        }

                        isThereANote = true; // note found in this game

                        // Title is the stat's player and description the note text; the item id is
                        // j, the position among the stat's note links, so skipped notes leave
                        // gaps.
                        category.addItemToCategory(createNote(this.activityManager.getDaoSession().getPlayerDao().load(allGameStats.get(i).getPlayerId()).getPlayerNameAndNumber(), tmpNote.getNoteText(), j));

                    }

                    // only add category categoryGame if there is a note
                    if (isThereANote) gameCategoryList.add(category);
                }
            } else if (allGames.size() == 1 && selectedTeam == null) {

                //load from database
                QueryBuilder<Note> qbGameNotes = this.activityManager.getDaoSession().getNoteDao().queryBuilder();
                // All notes of the game, whatever team they belong to.
                qbGameNotes.where(NoteDao.Properties.GameId.eq(pairs.getKey()));
                List<Note> allTeamNotes = qbGameNotes.list();

                //create category entry for each note of a game
                HashMap<Long, CategoryExpandList> allCategories = new HashMap<>();


                // Notes are grouped by team id; a team's category is created with its first note,
                // and since values come out of a HashMap the order of team categories is not
                // fixed.
                for (int j = 0; j < allTeamNotes.size(); j++) {

                    // Collects every player linked to the note through its game stats; a note with
                    // no link keeps an empty title.
                    String playerNames = "";
                    String seperator = ", ";

                    // get player name(s) for team
                    List<NoteGameStat> allNotesGameStats = this.activityManager.getDaoSession().getNoteGameStatDao()._queryNote_GameStatNote(allTeamNotes.get(j).getId());
                    for (int k = 0; k < allNotesGameStats.size(); k++) {
                        // Each link row points to a game stat, whose player supplies the name.
                        GameStat tmpGameStat = this.activityManager.getDaoSession().getGameStatDao().load(allNotesGameStats.get(k).getGameStatNoteId());

                        // An empty string means no name yet, so the separator is only put between
                        // names, giving for example first name, comma and space, then second name.
                        if (playerNames.length() == 0) {
                            playerNames = playerNames + this.activityManager.getDaoSession().getPlayerDao().load(tmpGameStat.getPlayerId()).getPlayerNameAndNumber();
                        } else {
                            playerNames = playerNames + seperator + this.activityManager.getDaoSession().getPlayerDao().load(tmpGameStat.getPlayerId()).getPlayerNameAndNumber();

                        }

                    }

                    // add item to category
                    if (allCategories.containsKey(allTeamNotes.get(j).getTeamId())) {
                        allCategories.get(allTeamNotes.get(j).getTeamId()).addItemToCategory(createNote(playerNames, allTeamNotes.get(j).getNoteText(), j));
                    } else {
                        // Created on a team's first note; the category id is that note's index j
                        // and the description stays empty.
                        CategoryExpandList tmpCategory = createGameCategory(this.activityManager.getDaoSession().getTeamDao().load(allTeamNotes.get(j).getTeamId()).getTeamName(), "", j);
                        tmpCategory.addItemToCategory(createNote(playerNames, allTeamNotes.get(j).getNoteText(), j));
                        allCategories.put(allTeamNotes.get(j).getTeamId(), tmpCategory);
                    }
                }

                // add final categories to list
                gameCategoryList.addAll(allCategories.values());
            }

        }
        //if a team is selcted over all games - create a category with expendable list items of their game note(s)
        if (selectedTeam != null) {
            //load from database
            QueryBuilder<Note> qbTeamNotes = this.activityManager.getDaoSession().getNoteDao().queryBuilder();
            // Loads the team's notes across all games, not only those in allGames, and runs in
            // addition to the player branch when both are selected.
            qbTeamNotes.where(NoteDao.Properties.TeamId.eq(selectedTeam.getId()));
            List<Note> allTeamNotes = qbTeamNotes.list();

            // Groups by game id; category order follows HashMap iteration and is not fixed.
            HashMap<Long, CategoryExpandList> allCategories = new HashMap<>();

            //create category entry for each note of a game
            for (int j = 0; j < allTeamNotes.size(); j++) {
                // add item to category
                if (allCategories.containsKey(allTeamNotes.get(j).getGameId())) {
                    // Here the note text is the item title and the description is empty.
                    allCategories.get(allTeamNotes.get(j).getGameId()).addItemToCategory(createNote(allTeamNotes.get(j).getNoteText(), "", j));
                } else {
                    // The game is loaded once for its name with score and again for its date; the
                    // category id is the index of that game's first note.
                    CategoryExpandList tmpCategory = createGameCategory(this.activityManager.getDaoSession().getGameDao().load(allTeamNotes.get(j).getGameId()).getGameNameWithScore(activityManager), this.activityManager.getDaoSession().getGameDao().load(allTeamNotes.get(j).getGameId()).getGameDateLocaleString(activityManager), j);
                    tmpCategory.addItemToCategory(createNote(allTeamNotes.get(j).getNoteText(), "", j));
                    allCategories.put(allTeamNotes.get(j).getGameId(), tmpCategory);
                }
            }

            // add final categories to list
            gameCategoryList.addAll(allCategories.values());
        }

        // Categories from the game loop come first, followed by the team pass categories when a
        // team is selected.
        return this.gameCategoryList;
    }

    /**
     * Create a list category for spezific game, by given game information.
     */
    private CategoryExpandList createGameCategory(String name, String descr, long id) {
        // The id is the game id in the player branch, otherwise the index of the first note of the
        // group.
        return new CategoryExpandList(id, name, descr);
    }


    /**
     * Create a list item for a List Category with the given information.
     */
    private ItemExpandList createNote(String name, String note, int num) {
        // The note text becomes the item description.
        return new ItemExpandList(num, 0, name, note);
    }


    /**
     * Callback method during {@link #onPostExecute} for callback listener
     */
    public interface NoteLoadedListener {
        void noteLoaded(List<CategoryExpandList> categoryList);
    }

    @Override
    protected void onPostExecute(List<CategoryExpandList> gameCategoryList) {
        super.onPostExecute(gameCategoryList);
        // Runs on the UI thread after doInBackground, passing only the category list.
        this.callback.noteLoaded(gameCategoryList);
    }
}
