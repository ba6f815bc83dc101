/*
 * Checks on a background thread whether a season, league, team, player or game still has dependent
 * rows in the greenDAO database, and hands the answer to a listener. onPreExecute shows a progress
 * dialog on the main thread, doInBackground runs the queries, and onPostExecute dismisses the
 * dialog and passes the boolean on. Only the first non-null entity is checked, in the order
 * season, league, team, player, game. Each check queries the related tables one after another and
 * stops at the first table that returns a row.
 */
package de.zalratec.soccermanager.app.screen.settings.delete;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import dao.model.Assist;
import dao.model.AssistDao;
import dao.model.Game;
import dao.model.GameDao;
import dao.model.GameStat;
import dao.model.GameStatDao;
import dao.model.Goal;
import dao.model.GoalDao;
import dao.model.League;
import dao.model.LeagueTeam;
import dao.model.Minus;
import dao.model.MinusDao;
import dao.model.Note;
import dao.model.NoteDao;
import dao.model.Penalty;
import dao.model.PenaltyDao;
import dao.model.Player;
import dao.model.PlayerTeam;
import dao.model.Plus;
import dao.model.PlusDao;
import dao.model.Season;
import dao.model.SeasonTeam;
import dao.model.Shot;
import dao.model.ShotDao;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Takes no parameters and publishes no progress; the Boolean result is true when at least one
 * referencing row was found.
 */
public class VerifyDeletionTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Of these five fields, verifyElement checks only the first non-null one in this order. If a
     * season and a team are both passed, only the season is checked.
     */
    Season season;
    League league;
    Team team;
    Player player;
    Game game;

    /**
     * Receives the result on the main thread after the dialog is gone.
     */
    VerifyDeleteArchiveListener callback;
    /**
     * Supplies the DAO session for every query, the string resources, and the context for the
     * dialog.
     */
    ActionBarActivityManager activityManager;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so both the show and the dismiss
     * happen on the main thread.
     */
    ProgressDialog progressDialog ;

    public VerifyDeletionTask(Season season, League league, Team team, Player player, Game game, ActionBarActivityManager activityManager, VerifyDeleteArchiveListener callback) {
        this.season = season;
        this.league = league;
        this.team = team;
        this.player = player;
        this.game = game;
        this.activityManager = activityManager;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(activityManager);
        progressDialog.setTitle(activityManager.getString(R.string.delete_check));
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Runs on a worker thread, so every database query below stays off the UI thread.
        return verifyElement();
    }

    /**
     * The early returns make the checks mutually exclusive. Even if several fields are set, a
     * single method decides the result.
     */
    private boolean verifyElement() {
        if(season != null)
            return verifySeasonReferences();

        if(league != null)
            return verifyLeagueReferences();

        if(team != null)
            return verifyTeamReferences();

        if(player != null)
            return verifyPlayerReferences();

        if(game != null)
            return verifyGameReferences();

        // When every field is null, the result is true, the same value that signals existing
        // references.
        return true;

    }

    private boolean verifySeasonReferences() {
        // Uses the generated relation query keyed by the season id; any SeasonTeam link is enough
        // to report references.
        List<SeasonTeam> allSeasonTeams = activityManager.getDaoSession().getSeasonTeamDao()._querySeason_TeamSeasons(season.getId());
        if(allSeasonTeams.size() > 0)
            return true;

        //GAMES
        QueryBuilder<Game> qbGame = activityManager.getDaoSession().getGameDao().queryBuilder();
        qbGame.where(GameDao.Properties.SeasonId.eq(season.getId()));
        List<Game> allGames = qbGame.list();
        // Returns false only when both the team links and the games for this season are empty.
        return allGames.size() > 0;
    }

    private boolean verifyLeagueReferences() {
        // Same two-step pattern as the season check: first the team links of this league, then the
        // games that carry its id.
        List<LeagueTeam> allLeagueTeams = activityManager.getDaoSession().getLeagueTeamDao()._queryLeague_TeamLeague(league.getId());
        if(allLeagueTeams.size() > 0)
            return true;

        QueryBuilder<Game> qbGame = activityManager.getDaoSession().getGameDao().queryBuilder();
        qbGame.where(GameDao.Properties.LeagueId.eq(league.getId()));
        List<Game> allGames = qbGame.list();
        return allGames.size() > 0;
    }

    /**
     * Checks nine tables in turn: player links, games as home or away team, then notes, penalties,
     * shots, goals, assists, plus and minus rows filtered by TeamId. Returns false only if all
     * nine are empty.
     */
    private boolean verifyTeamReferences() {

        //find all player-team links that reference this team
        List<PlayerTeam> allPlayerTeams = activityManager.getDaoSession().getPlayerTeamDao()._queryTeam_PlayerTeams(team.getId());
        if(allPlayerTeams.size() > 0)
            return true;


        //GAMES
        QueryBuilder<Game> qbGameTeams = activityManager.getDaoSession().getGameDao().queryBuilder();
        // whereOr builds one query that matches either side, so a team that appeared only as the
        // away side is still found.
        qbGameTeams.whereOr(GameDao.Properties.HomeTeamId.eq(team.getId()), GameDao.Properties.AwayTeamId.eq(team.getId()));
        List<Game> allGameTeams = qbGameTeams.list();
        if(allGameTeams.size() > 0)
            return true;

        //NOTES
        QueryBuilder<Note> qbGameNotes = activityManager.getDaoSession().getNoteDao().queryBuilder();
        qbGameNotes.where(NoteDao.Properties.TeamId.eq(team.getId()));
        List<Note> allGameNotes = qbGameNotes.list();
        if(allGameNotes.size() > 0)
            return true;

        //PENALTIES
        QueryBuilder<Penalty> qbGamePenalty = activityManager.getDaoSession().getPenaltyDao().queryBuilder();
        qbGamePenalty.where(PenaltyDao.Properties.TeamId.eq(team.getId()));
        List<Penalty> allGamePenalty = qbGamePenalty.list();
        if(allGamePenalty.size() > 0)
            return true;

        //SHOTS
        QueryBuilder<Shot> qbGameShot = activityManager.getDaoSession().getShotDao().queryBuilder();
        qbGameShot.where(ShotDao.Properties.TeamId.eq(team.getId()));
        List<Shot> allGameShot = qbGameShot.list();
        if(allGameShot.size() > 0)
            return true;

        //GOALS
        QueryBuilder<Goal> qbGameGoal = activityManager.getDaoSession().getGoalDao().queryBuilder();
        qbGameGoal.where(GoalDao.Properties.TeamId.eq(team.getId()));
        List<Goal> allGameGoal = qbGameGoal.list();
        if(allGameGoal.size() > 0)
            return true;

        //ASSISTS
        QueryBuilder<Assist> qbGameAssist = activityManager.getDaoSession().getAssistDao().queryBuilder();
        qbGameAssist.where(AssistDao.Properties.TeamId.eq(team.getId()));
        List<Assist> allGameAssist = qbGameAssist.list();
        if(allGameAssist.size() > 0)
            return true;

        //PLUS
        QueryBuilder<Plus> qbGamePlus = activityManager.getDaoSession().getPlusDao().queryBuilder();
        qbGamePlus.where(PlusDao.Properties.TeamId.eq(team.getId()));
        List<Plus> allGamePlus = qbGamePlus.list();
        if(allGamePlus.size() > 0)
            return true;

        //MINUS
        QueryBuilder<Minus> qbGameMinus = activityManager.getDaoSession().getMinusDao().queryBuilder();
        qbGameMinus.where(MinusDao.Properties.TeamId.eq(team.getId()));
        List<Minus> allGameMinus = qbGameMinus.list();
        return allGameMinus.size() > 0;
    }

    private boolean verifyPlayerReferences() {
        // Game stats are found through the generated relation query keyed by the player id. Goals
        // and assists are found through query builders on PlayerId.
        List<GameStat> allGameStat = activityManager.getDaoSession().getGameStatDao()._queryPlayer_PlayersGameStats(player.getId());
        if(allGameStat.size() > 0)
            return true;

        //GOALS
        QueryBuilder<Goal> qbGoal = activityManager.getDaoSession().getGoalDao().queryBuilder();
        qbGoal.where(GoalDao.Properties.PlayerId.eq(player.getId()));
        List<Goal> allGoals = qbGoal.list();
        if(allGoals.size() > 0)
            return true;

        //ASSISTS
        QueryBuilder<Assist> qbAssist = activityManager.getDaoSession().getAssistDao().queryBuilder();
        qbAssist.where(AssistDao.Properties.PlayerId.eq(player.getId()));
        List<Assist> allAssists = qbAssist.list();
        if(allAssists.size() > 0)
            return true;

        // Plus and minus rows are also found through generated relation queries keyed by the
        // player id.
        List<Plus> allPlus = activityManager.getDaoSession().getPlusDao()._queryPlayer_PlayerToPlus(player.getId());
        if(allPlus.size() > 0)
            return true;

        List<Minus> allMinus = activityManager.getDaoSession().getMinusDao()._queryPlayer_PlayerToMinus(player.getId());

        return allMinus.size() > 0;

    }

    /**
     * Checks six tables tied to the game id: game stats, notes, goals, assists, plus and minus.
     * Returns false only when all six are empty.
     */
    private boolean verifyGameReferences() {

        //GAMESTATS
        QueryBuilder<GameStat> qbGameStat = activityManager.getDaoSession().getGameStatDao().queryBuilder();
        qbGameStat.where(GameStatDao.Properties.GameId.eq(game.getId()));
        List<GameStat> allGameStats = qbGameStat.list();
        if(allGameStats.size() > 0)
            return true;

        //GAMENOTE
        List<Note> allNotes = activityManager.getDaoSession().getNoteDao()._queryGame_GameToNotes(game.getId());
        if(allNotes.size() > 0)
            return true;

        //GOALS
        QueryBuilder<Goal> qbGoal = activityManager.getDaoSession().getGoalDao().queryBuilder();
        qbGoal.where(GoalDao.Properties.GameId.eq(game.getId()));
        List<Goal> allGoals = qbGoal.list();
        if(allGoals.size() > 0)
            return true;

        //ASSISTS
        QueryBuilder<Assist> qbAssist = activityManager.getDaoSession().getAssistDao().queryBuilder();
        qbAssist.where(AssistDao.Properties.GameId.eq(game.getId()));
        List<Assist> allAssists = qbAssist.list();
        if(allAssists.size() > 0)
            return true;

        //PLUS
        QueryBuilder<Plus> qbPlus = activityManager.getDaoSession().getPlusDao().queryBuilder();
        qbPlus.where(PlusDao.Properties.GameId.eq(game.getId()));
        List<Plus> allPlus = qbPlus.list();
        if(allPlus.size() > 0)
            return true;

        //MINUS
        QueryBuilder<Minus> qbMinus = activityManager.getDaoSession().getMinusDao().queryBuilder();
        qbMinus.where(MinusDao.Properties.GameId.eq(game.getId()));
        List<Minus> allMinus = qbMinus.list();

        return allMinus.size() > 0;

    }

    @Override
    protected void onPostExecute(Boolean hasElementReferences) {
        super.onPostExecute(hasElementReferences);

        // The dialog is dismissed before the listener runs, so whatever the listener shows next is
        // not covered by it.
        progressDialog.dismiss();
        callback.verificationDeleteArchiveDone(hasElementReferences);
    }

    /**
     * true means rows still point at the entity; false means none of the checked tables had a
     * match.
     */
    public interface VerifyDeleteArchiveListener {
        public void verificationDeleteArchiveDone(boolean hasReferences);
    }
}
