/*
 * Builds one greenDAO data-access object per entity table, all sharing the database handed to the
 * base session, and makes them reachable both by typed getters and by entity class. The
 * constructor clones each table's config from the supplied map, gives the clone an identity scope
 * of the requested type, wraps it in its DAO, and registers that DAO under its entity class, in
 * that order. Entities read through these DAOs keep a reference to the session (see
 * Game.__setDaoSession) and use its getters to reach related tables. clear() empties the per-table
 * entity caches held in the cloned configs.
 */
package dao.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each table's config; besides table metadata, each holds the identity
     * scope that caches loaded entities for that table, which is why clear() reaches the caches
     * through these fields rather than through the DAOs.
     */
    private final DaoConfig teamDaoConfig;
    private final DaoConfig seasonDaoConfig;
    private final DaoConfig seasonTeamDaoConfig;
    private final DaoConfig leagueDaoConfig;
    private final DaoConfig leagueTeamDaoConfig;
    private final DaoConfig playerDaoConfig;
    private final DaoConfig playerTeamDaoConfig;
    private final DaoConfig gameDaoConfig;
    private final DaoConfig gameStatDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig noteGameStatDaoConfig;
    private final DaoConfig penaltyDaoConfig;
    private final DaoConfig shotDaoConfig;
    private final DaoConfig goalDaoConfig;
    private final DaoConfig assistDaoConfig;
    private final DaoConfig plusDaoConfig;
    private final DaoConfig minusDaoConfig;
    private final DaoConfig lineAssignmentDaoConfig;
    private final DaoConfig analysisPlayerShotDaoConfig;
    private final DaoConfig coachDrawingDaoConfig;
    private final DaoConfig toolboxItemDaoConfig;
    private final DaoConfig toolboxItemOnCoachDrawingDaoConfig;
    private final DaoConfig coachingPathDaoConfig;
    private final DaoConfig pathOnCoachingDrawingDaoConfig;
    private final DaoConfig pathPointDaoConfig;

    /**
     * One DAO per table, created once in the constructor and returned unchanged by the matching
     * getter for the life of the session.
     */
    private final TeamDao teamDao;
    private final SeasonDao seasonDao;
    private final SeasonTeamDao seasonTeamDao;
    private final LeagueDao leagueDao;
    private final LeagueTeamDao leagueTeamDao;
    private final PlayerDao playerDao;
    private final PlayerTeamDao playerTeamDao;
    private final GameDao gameDao;
    private final GameStatDao gameStatDao;
    private final NoteDao noteDao;
    private final NoteGameStatDao noteGameStatDao;
    private final PenaltyDao penaltyDao;
    private final ShotDao shotDao;
    private final GoalDao goalDao;
    private final AssistDao assistDao;
    private final PlusDao plusDao;
    private final MinusDao minusDao;
    private final LineAssignmentDao lineAssignmentDao;
    private final AnalysisPlayerShotDao analysisPlayerShotDao;
    private final CoachDrawingDao coachDrawingDao;
    private final ToolboxItemDao toolboxItemDao;
    private final ToolboxItemOnCoachDrawingDao toolboxItemOnCoachDrawingDao;
    private final CoachingPathDao coachingPathDao;
    private final PathOnCoachingDrawingDao pathOnCoachingDrawingDao;
    private final PathPointDao pathPointDao;

    /**
     * The map must hold an entry for each of the 25 DAO classes used below; a missing entry makes
     * get return null and the following clone call throw NullPointerException, so the session is
     * never half built. The same type is applied to every table.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database that every DAO created below reads and writes through.
        super(db);

        // Cloning keeps the shared map entry untouched, so the identity scope initialised on the
        // next line belongs to this session alone; two sessions built from the same map therefore
        // cache entities separately and do not hand out each other's objects.
        teamDaoConfig = daoConfigMap.get(TeamDao.class).clone();
        // The scope type decides how loaded entities are cached for this table; every pair of
        // lines up to the last config repeats this clone-then-init step for the next table.
        teamDaoConfig.initIdentityScope(type);

        seasonDaoConfig = daoConfigMap.get(SeasonDao.class).clone();
        seasonDaoConfig.initIdentityScope(type);

        seasonTeamDaoConfig = daoConfigMap.get(SeasonTeamDao.class).clone();
        seasonTeamDaoConfig.initIdentityScope(type);

        leagueDaoConfig = daoConfigMap.get(LeagueDao.class).clone();
        leagueDaoConfig.initIdentityScope(type);

        leagueTeamDaoConfig = daoConfigMap.get(LeagueTeamDao.class).clone();
        leagueTeamDaoConfig.initIdentityScope(type);

        playerDaoConfig = daoConfigMap.get(PlayerDao.class).clone();
        playerDaoConfig.initIdentityScope(type);

        playerTeamDaoConfig = daoConfigMap.get(PlayerTeamDao.class).clone();
        playerTeamDaoConfig.initIdentityScope(type);

        gameDaoConfig = daoConfigMap.get(GameDao.class).clone();
        gameDaoConfig.initIdentityScope(type);

        gameStatDaoConfig = daoConfigMap.get(GameStatDao.class).clone();
        gameStatDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        noteGameStatDaoConfig = daoConfigMap.get(NoteGameStatDao.class).clone();
        noteGameStatDaoConfig.initIdentityScope(type);

        penaltyDaoConfig = daoConfigMap.get(PenaltyDao.class).clone();
        penaltyDaoConfig.initIdentityScope(type);

        shotDaoConfig = daoConfigMap.get(ShotDao.class).clone();
        shotDaoConfig.initIdentityScope(type);

        goalDaoConfig = daoConfigMap.get(GoalDao.class).clone();
        goalDaoConfig.initIdentityScope(type);

        assistDaoConfig = daoConfigMap.get(AssistDao.class).clone();
        assistDaoConfig.initIdentityScope(type);

        plusDaoConfig = daoConfigMap.get(PlusDao.class).clone();
        plusDaoConfig.initIdentityScope(type);

        minusDaoConfig = daoConfigMap.get(MinusDao.class).clone();
        minusDaoConfig.initIdentityScope(type);

        lineAssignmentDaoConfig = daoConfigMap.get(LineAssignmentDao.class).clone();
        lineAssignmentDaoConfig.initIdentityScope(type);

        analysisPlayerShotDaoConfig = daoConfigMap.get(AnalysisPlayerShotDao.class).clone();
        analysisPlayerShotDaoConfig.initIdentityScope(type);

        coachDrawingDaoConfig = daoConfigMap.get(CoachDrawingDao.class).clone();
        coachDrawingDaoConfig.initIdentityScope(type);

        toolboxItemDaoConfig = daoConfigMap.get(ToolboxItemDao.class).clone();
        toolboxItemDaoConfig.initIdentityScope(type);

        toolboxItemOnCoachDrawingDaoConfig = daoConfigMap.get(ToolboxItemOnCoachDrawingDao.class).clone();
        toolboxItemOnCoachDrawingDaoConfig.initIdentityScope(type);

        coachingPathDaoConfig = daoConfigMap.get(CoachingPathDao.class).clone();
        coachingPathDaoConfig.initIdentityScope(type);

        pathOnCoachingDrawingDaoConfig = daoConfigMap.get(PathOnCoachingDrawingDao.class).clone();
        pathOnCoachingDrawingDaoConfig.initIdentityScope(type);

        pathPointDaoConfig = daoConfigMap.get(PathPointDao.class).clone();
        pathPointDaoConfig.initIdentityScope(type);

        // Built only after every config has its identity scope; passing this session lets each DAO
        // attach the entities it loads to the session so they can resolve relations through the
        // getters below.
        teamDao = new TeamDao(teamDaoConfig, this);
        seasonDao = new SeasonDao(seasonDaoConfig, this);
        seasonTeamDao = new SeasonTeamDao(seasonTeamDaoConfig, this);
        leagueDao = new LeagueDao(leagueDaoConfig, this);
        leagueTeamDao = new LeagueTeamDao(leagueTeamDaoConfig, this);
        playerDao = new PlayerDao(playerDaoConfig, this);
        playerTeamDao = new PlayerTeamDao(playerTeamDaoConfig, this);
        gameDao = new GameDao(gameDaoConfig, this);
        gameStatDao = new GameStatDao(gameStatDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        noteGameStatDao = new NoteGameStatDao(noteGameStatDaoConfig, this);
        penaltyDao = new PenaltyDao(penaltyDaoConfig, this);
        shotDao = new ShotDao(shotDaoConfig, this);
        goalDao = new GoalDao(goalDaoConfig, this);
        assistDao = new AssistDao(assistDaoConfig, this);
        plusDao = new PlusDao(plusDaoConfig, this);
        minusDao = new MinusDao(minusDaoConfig, this);
        lineAssignmentDao = new LineAssignmentDao(lineAssignmentDaoConfig, this);
        analysisPlayerShotDao = new AnalysisPlayerShotDao(analysisPlayerShotDaoConfig, this);
        coachDrawingDao = new CoachDrawingDao(coachDrawingDaoConfig, this);
        toolboxItemDao = new ToolboxItemDao(toolboxItemDaoConfig, this);
        toolboxItemOnCoachDrawingDao = new ToolboxItemOnCoachDrawingDao(toolboxItemOnCoachDrawingDaoConfig, this);
        coachingPathDao = new CoachingPathDao(coachingPathDaoConfig, this);
        pathOnCoachingDrawingDao = new PathOnCoachingDrawingDao(pathOnCoachingDrawingDaoConfig, this);
        pathPointDao = new PathPointDao(pathPointDaoConfig, this);

        // Registration maps each entity class to its DAO so the base session's generic methods,
        // which take an entity or an entity class, can find the right DAO; an entity class not
        // registered here cannot be handled by those generic calls.
        registerDao(Team.class, teamDao);
        registerDao(Season.class, seasonDao);
        registerDao(SeasonTeam.class, seasonTeamDao);
        registerDao(League.class, leagueDao);
        registerDao(LeagueTeam.class, leagueTeamDao);
        registerDao(Player.class, playerDao);
        registerDao(PlayerTeam.class, playerTeamDao);
        registerDao(Game.class, gameDao);
        registerDao(GameStat.class, gameStatDao);
        registerDao(Note.class, noteDao);
        registerDao(NoteGameStat.class, noteGameStatDao);
        registerDao(Penalty.class, penaltyDao);
        registerDao(Shot.class, shotDao);
        registerDao(Goal.class, goalDao);
        registerDao(Assist.class, assistDao);
        registerDao(Plus.class, plusDao);
        registerDao(Minus.class, minusDao);
        registerDao(LineAssignment.class, lineAssignmentDao);
        registerDao(AnalysisPlayerShot.class, analysisPlayerShotDao);
        registerDao(CoachDrawing.class, coachDrawingDao);
        registerDao(ToolboxItem.class, toolboxItemDao);
        registerDao(ToolboxItemOnCoachDrawing.class, toolboxItemOnCoachDrawingDao);
        registerDao(CoachingPath.class, coachingPathDao);
        registerDao(PathOnCoachingDrawing.class, pathOnCoachingDrawingDao);
        registerDao(PathPoint.class, pathPointDao);
    }

    /**
     * Drops every cached entity in all 25 identity scopes without touching the database, so later
     * loads build fresh objects from stored rows; objects already handed out stay with their
     * holders but are no longer the cached instance for their key.
     */
    public void clear() {
        teamDaoConfig.getIdentityScope().clear();
        seasonDaoConfig.getIdentityScope().clear();
        seasonTeamDaoConfig.getIdentityScope().clear();
        leagueDaoConfig.getIdentityScope().clear();
        leagueTeamDaoConfig.getIdentityScope().clear();
        playerDaoConfig.getIdentityScope().clear();
        playerTeamDaoConfig.getIdentityScope().clear();
        gameDaoConfig.getIdentityScope().clear();
        gameStatDaoConfig.getIdentityScope().clear();
        noteDaoConfig.getIdentityScope().clear();
        noteGameStatDaoConfig.getIdentityScope().clear();
        penaltyDaoConfig.getIdentityScope().clear();
        shotDaoConfig.getIdentityScope().clear();
        goalDaoConfig.getIdentityScope().clear();
        assistDaoConfig.getIdentityScope().clear();
        plusDaoConfig.getIdentityScope().clear();
        minusDaoConfig.getIdentityScope().clear();
        lineAssignmentDaoConfig.getIdentityScope().clear();
        analysisPlayerShotDaoConfig.getIdentityScope().clear();
        coachDrawingDaoConfig.getIdentityScope().clear();
        toolboxItemDaoConfig.getIdentityScope().clear();
        toolboxItemOnCoachDrawingDaoConfig.getIdentityScope().clear();
        coachingPathDaoConfig.getIdentityScope().clear();
        pathOnCoachingDrawingDaoConfig.getIdentityScope().clear();
        pathPointDaoConfig.getIdentityScope().clear();
    }

    /**
     * Game's name-building methods load both the home and the away team through this DAO on every
     * call.
     */
    public TeamDao getTeamDao() {
        return teamDao;
    }

    public SeasonDao getSeasonDao() {
        return seasonDao;
    }

    public SeasonTeamDao getSeasonTeamDao() {
        return seasonTeamDao;
    }

    public LeagueDao getLeagueDao() {
        return leagueDao;
    }

    public LeagueTeamDao getLeagueTeamDao() {
        return leagueTeamDao;
    }

    public PlayerDao getPlayerDao() {
        return playerDao;
    }

    public PlayerTeamDao getPlayerTeamDao() {
        return playerTeamDao;
    }

    /**
     * Game.__setDaoSession takes this DAO for the entity's own delete, update and refresh calls.
     */
    public GameDao getGameDao() {
        return gameDao;
    }

    public GameStatDao getGameStatDao() {
        return gameStatDao;
    }

    /**
     * Game.getGameToNotes queries a game's notes through this DAO.
     */
    public NoteDao getNoteDao() {
        return noteDao;
    }

    public NoteGameStatDao getNoteGameStatDao() {
        return noteGameStatDao;
    }

    public PenaltyDao getPenaltyDao() {
        return penaltyDao;
    }

    public ShotDao getShotDao() {
        return shotDao;
    }

    public GoalDao getGoalDao() {
        return goalDao;
    }

    public AssistDao getAssistDao() {
        return assistDao;
    }

    public PlusDao getPlusDao() {
        return plusDao;
    }

    public MinusDao getMinusDao() {
        return minusDao;
    }

    /**
     * Game.getGameToLineAssignment queries a game's line assignments through this DAO.
     */
    public LineAssignmentDao getLineAssignmentDao() {
        return lineAssignmentDao;
    }

    public AnalysisPlayerShotDao getAnalysisPlayerShotDao() {
        return analysisPlayerShotDao;
    }

    public CoachDrawingDao getCoachDrawingDao() {
        return coachDrawingDao;
    }

    public ToolboxItemDao getToolboxItemDao() {
        return toolboxItemDao;
    }

    public ToolboxItemOnCoachDrawingDao getToolboxItemOnCoachDrawingDao() {
        return toolboxItemOnCoachDrawingDao;
    }

    public CoachingPathDao getCoachingPathDao() {
        return coachingPathDao;
    }

    public PathOnCoachingDrawingDao getPathOnCoachingDrawingDao() {
        return pathOnCoachingDrawingDao;
    }

    /**
     * Returns the same instance on every call, as all getters here do, so callers may keep the
     * reference for as long as the session lives.
     */
    public PathPointDao getPathPointDao() {
        return pathPointDao;
    }

}
