/*
 * Builds and opens the SQLite schema for every entity DAO. The static methods create or drop each
 * entity's table by calling that DAO's own static createTable or dropTable. The constructor
 * registers the same DAO classes, and newSession hands the resulting configuration map to each
 * DaoSession it creates. OpenHelper creates all tables when a database is first created.
 * DevOpenHelper handles a version change by dropping every table and creating it again.
 */
package dao.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed both to SQLiteOpenHelper and to AbstractDaoMaster. Raising it makes
     * SQLiteOpenHelper call onUpgrade on databases that store a lower version.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // The same 25 DAOs appear here, in dropAllTables and in the constructor. A new entity
        // needs an entry in all three, or its table or its configuration will be missing.
        TeamDao.createTable(db, ifNotExists);
        SeasonDao.createTable(db, ifNotExists);
        SeasonTeamDao.createTable(db, ifNotExists);
        LeagueDao.createTable(db, ifNotExists);
        LeagueTeamDao.createTable(db, ifNotExists);
        PlayerDao.createTable(db, ifNotExists);
        PlayerTeamDao.createTable(db, ifNotExists);
        GameDao.createTable(db, ifNotExists);
        GameStatDao.createTable(db, ifNotExists);
        NoteDao.createTable(db, ifNotExists);
        NoteGameStatDao.createTable(db, ifNotExists);
        PenaltyDao.createTable(db, ifNotExists);
        ShotDao.createTable(db, ifNotExists);
        GoalDao.createTable(db, ifNotExists);
        AssistDao.createTable(db, ifNotExists);
        PlusDao.createTable(db, ifNotExists);
        MinusDao.createTable(db, ifNotExists);
        LineAssignmentDao.createTable(db, ifNotExists);
        AnalysisPlayerShotDao.createTable(db, ifNotExists);
        CoachDrawingDao.createTable(db, ifNotExists);
        ToolboxItemDao.createTable(db, ifNotExists);
        ToolboxItemOnCoachDrawingDao.createTable(db, ifNotExists);
        CoachingPathDao.createTable(db, ifNotExists);
        PathOnCoachingDrawingDao.createTable(db, ifNotExists);
        PathPointDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // onUpgrade passes true so that a table absent from the older schema does not make the
        // drop fail.
        TeamDao.dropTable(db, ifExists);
        SeasonDao.dropTable(db, ifExists);
        SeasonTeamDao.dropTable(db, ifExists);
        LeagueDao.dropTable(db, ifExists);
        LeagueTeamDao.dropTable(db, ifExists);
        PlayerDao.dropTable(db, ifExists);
        PlayerTeamDao.dropTable(db, ifExists);
        GameDao.dropTable(db, ifExists);
        GameStatDao.dropTable(db, ifExists);
        NoteDao.dropTable(db, ifExists);
        NoteGameStatDao.dropTable(db, ifExists);
        PenaltyDao.dropTable(db, ifExists);
        ShotDao.dropTable(db, ifExists);
        GoalDao.dropTable(db, ifExists);
        AssistDao.dropTable(db, ifExists);
        PlusDao.dropTable(db, ifExists);
        MinusDao.dropTable(db, ifExists);
        LineAssignmentDao.dropTable(db, ifExists);
        AnalysisPlayerShotDao.dropTable(db, ifExists);
        CoachDrawingDao.dropTable(db, ifExists);
        ToolboxItemDao.dropTable(db, ifExists);
        ToolboxItemOnCoachDrawingDao.dropTable(db, ifExists);
        CoachingPathDao.dropTable(db, ifExists);
        PathOnCoachingDrawingDao.dropTable(db, ifExists);
        PathPointDao.dropTable(db, ifExists);
    }
    
    /**
     * onUpgrade is left abstract, so each subclass must choose how a version change is handled.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because SQLiteOpenHelper calls onCreate only for a database that has no
            // tables yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops all data. For example, from 3 to 4 every table is dropped
            // and then recreated empty through onCreate.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Each registerDaoClass call adds a DAO configuration to daoConfigMap, which every session
        // built by newSession shares.
        super(db, SCHEMA_VERSION);
        registerDaoClass(TeamDao.class);
        registerDaoClass(SeasonDao.class);
        registerDaoClass(SeasonTeamDao.class);
        registerDaoClass(LeagueDao.class);
        registerDaoClass(LeagueTeamDao.class);
        registerDaoClass(PlayerDao.class);
        registerDaoClass(PlayerTeamDao.class);
        registerDaoClass(GameDao.class);
        registerDaoClass(GameStatDao.class);
        registerDaoClass(NoteDao.class);
        registerDaoClass(NoteGameStatDao.class);
        registerDaoClass(PenaltyDao.class);
        registerDaoClass(ShotDao.class);
        registerDaoClass(GoalDao.class);
        registerDaoClass(AssistDao.class);
        registerDaoClass(PlusDao.class);
        registerDaoClass(MinusDao.class);
        registerDaoClass(LineAssignmentDao.class);
        registerDaoClass(AnalysisPlayerShotDao.class);
        registerDaoClass(CoachDrawingDao.class);
        registerDaoClass(ToolboxItemDao.class);
        registerDaoClass(ToolboxItemOnCoachDrawingDao.class);
        registerDaoClass(CoachingPathDao.class);
        registerDaoClass(PathOnCoachingDrawingDao.class);
        registerDaoClass(PathPointDao.class);
    }
    
    public DaoSession newSession() {
        // The Session identity scope means that, within one session, loading the same key returns
        // the same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // The caller picks the identity scope, for example None to get a fresh entity object on
        // every load.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
