/*
 * Lists the four importable entity types (season, league, team, player, in that order) and opens
 * the import screen for the one tapped. The adapter is built from allItems with LIST_TYPES.IMPORT.
 * The click handler asks the adapter for the type at the tapped position, so the array order and
 * the adapter's position mapping must stay in step.
 */
package de.zalratec.soccermanager.app.screen.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.OverviewAdapter;
import de.zalratec.soccermanager.app.data.ENTITY_TYPES;
import de.zalratec.soccermanager.app.data.LIST_TYPES;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;

public class ImportOverview extends ActionBarActivityManager {
    ListView listView;
    OverviewAdapter overviewAdapter;
    ENTITY_TYPES[] allItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_overview);

        allItems = new ENTITY_TYPES[]{ENTITY_TYPES.SEASON, ENTITY_TYPES.LEAGUE, ENTITY_TYPES.TEAM, ENTITY_TYPES.PLAYER};

        listView = (ListView) findViewById(R.id.editOverviewListView);
        overviewAdapter = new OverviewAdapter(this, allItems, LIST_TYPES.IMPORT);
        listView.setAdapter(overviewAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ENTITY_TYPES selectedType = overviewAdapter.getEntiyType(position);

                Intent intent = new Intent(ImportOverview.this, ImportElement.class);
                // Both extras are enum constant names sent as strings, so renaming a constant
                // changes the value the import screen receives.
                intent.putExtra("entityType", selectedType.name());
                intent.putExtra("listType", LIST_TYPES.IMPORT.name());
                startActivity(intent);
                // Called right after startActivity so the new screen slides in instead of using
                // the default transition.
                overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);

            }
        });
    }
}
