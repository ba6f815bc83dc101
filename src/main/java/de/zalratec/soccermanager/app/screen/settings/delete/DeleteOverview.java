/*
 * Lists the four entity kinds that can be deleted (season, league, team, player) and opens
 * AllItemShower for the kind the user taps. The adapter is built from the same array in
 * DELETE_ARCHIVE mode. The click handler asks the adapter for the type at the tapped position and
 * passes it, with the list mode, to the next screen as enum-name string extras.
 */
package de.zalratec.soccermanager.app.screen.settings.delete;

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
import de.zalratec.soccermanager.app.screen.settings.AllItemShower;

public class DeleteOverview extends ActionBarActivityManager {

    ListView listView;
    OverviewAdapter overviewAdapter;
    ENTITY_TYPES[] allItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_archive_overview);

        // The order of this array is the order handed to the adapter, and so the order of the rows
        // the user sees.
        allItems = new ENTITY_TYPES[]{ ENTITY_TYPES.SEASON, ENTITY_TYPES.LEAGUE, ENTITY_TYPES.TEAM, ENTITY_TYPES.PLAYER};

        listView = (ListView) findViewById(R.id.deleteOverviewListView);
        overviewAdapter = new OverviewAdapter(this, allItems, LIST_TYPES.DELETE_ARCHIVE);
        listView.setAdapter(overviewAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped row position is turned into a type by the adapter that built the
                // rows.
                ENTITY_TYPES selectedType = overviewAdapter.getEntiyType(position);

                Intent nextScreen = new Intent(DeleteOverview.this, AllItemShower.class);
                // Enums travel as their name() strings under the keys "entityType" and "listType".
                // The receiving screen must read these exact keys and can rebuild the values with
                // valueOf.
                nextScreen.putExtra("entityType", selectedType.name());
                nextScreen.putExtra("listType", LIST_TYPES.DELETE_ARCHIVE.name());
                startActivity(nextScreen);

                // Called right after startActivity so that the slide animation applies to this
                // transition.
                overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
            }
        });
    }
}
