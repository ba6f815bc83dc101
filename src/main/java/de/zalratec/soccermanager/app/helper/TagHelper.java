/*
 * Boxed Longs let a view that has not been stored carry a null id; every field starts null until
 * its setter runs.
 */
package de.zalratec.soccermanager.app.helper;

/**
 * Plain holder set as the tag of each view placed on the coaching board: the view's id (the
 * database row id once stored), the id of its ToolboxItem or CoachingPath, its kind and its text
 * (the player number of own-team icons).
 */
public class TagHelper {

    private Long id;
    /**
     * Kept apart from id, so a placed view can point to the ToolboxItem or CoachingPath it shows,
     * whatever its own row id is.
     */
    private Long databaseIdOfItem;
    private String type;
    private String text;

    public TagHelper() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDatabaseIdOfItem() {
        return databaseIdOfItem;
    }

    public void setDatabaseIdOfItem(Long databaseIdOfItem) {
        this.databaseIdOfItem = databaseIdOfItem;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
