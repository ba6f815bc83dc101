/*
 * Shows the four editable entity types through an OverviewAdapter in EDIT mode. A tap opens
 * AllItemShower for that type, which then lists all of its records and opens the settings screen
 * of the one the user picks.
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

public class EditOverview extends ActionBarActivityManager {
    ENTITY_TYPES[] allItems;
    ListView listView;
    OverviewAdapter overviewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_overview);

        allItems = new ENTITY_TYPES[]{ENTITY_TYPES.SEASON, ENTITY_TYPES.LEAGUE, ENTITY_TYPES.TEAM, ENTITY_TYPES.PLAYER};

        listView = (ListView) findViewById(R.id.editOverviewListView);
        overviewAdapter = new OverviewAdapter(this, allItems, LIST_TYPES.EDIT);
        listView.setAdapter(overviewAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type comes from the adapter's position mapping, not from indexing allItems.
                ENTITY_TYPES selectedType = overviewAdapter.getEntiyType(position);

                Intent intent = new Intent(EditOverview.this, AllItemShower.class);
                // Sent as name() so that AllItemShower can parse it back with
                // ENTITY_TYPES.valueOf, where the extra is required.
                intent.putExtra("entityType", selectedType.name());
                // EDIT is not DELETE_ARCHIVE, so taps in AllItemShower open the settings screens
                // and the export menu item stays hidden.
                intent.putExtra("listType", LIST_TYPES.EDIT.name());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
            }
        });

    }
}
