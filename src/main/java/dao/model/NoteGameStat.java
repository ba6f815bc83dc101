/*
 * Plain link row tying a note id to a game-stat note id. Both links are required, with no session
 * or relation objects, so nothing here touches the database.
 */
package dao.model;

/**
 * Entity mapped to table "NOTE_GAME_STAT".
 */
public class NoteGameStat {

    private Long id;
    /**
     * Both links are primitives, so they are never null and read as 0 until set.
     */
    private long noteId;
    private long gameStatNoteId;

    public NoteGameStat() {
    }

    public NoteGameStat(Long id) {
        this.id = id;
    }

    public NoteGameStat(Long id, long noteId, long gameStatNoteId) {
        this.id = id;
        this.noteId = noteId;
        this.gameStatNoteId = gameStatNoteId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getNoteId() {
        return noteId;
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
    }

    public long getGameStatNoteId() {
        return gameStatNoteId;
    }

    public void setGameStatNoteId(long gameStatNoteId) {
        this.gameStatNoteId = gameStatNoteId;
    }

}
