/*
 * Import screen for one kind of entity: it shows its layout and puts the ENTITY_TYPES constant
 * passed by the launching intent into the title.
 */
package de.zalratec.soccermanager.app.screen.settings;

import android.os.Bundle;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.ENTITY_TYPES;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;

/**
 * Opened by ImportOverview for one entity type. No import format exists yet, so the screen only
 * names the type it was opened for.
 */
public class ImportElement extends ActionBarActivityManager {
    /**
     * Set once in onCreate from the intent extra, and read only for the title.
     */
    ENTITY_TYPES type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_element);

        // "entityType" is an enum name, as ImportOverview sends it.
        type = ENTITY_TYPES.valueOf(getIntent().getStringExtra("entityType"));

        // The title shows the constant's declared name, not a translated label.
        setTitle(getString(R.string.import_element) + ": " + type.name());
    }
}
