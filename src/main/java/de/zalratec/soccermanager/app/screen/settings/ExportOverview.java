/*
 * Shows the four exportable entity types through an OverviewAdapter in EXPORT mode. A tap opens
 * AllItemShower for that type with listType EXPORT, the only mode in which that screen keeps its
 * export menu item visible.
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

public class ExportOverview extends ActionBarActivityManager {
    ENTITY_TYPES[] allItems;
    ListView listView;
    OverviewAdapter overviewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_overview);

        allItems = new ENTITY_TYPES[]{ENTITY_TYPES.SEASON, ENTITY_TYPES.LEAGUE, ENTITY_TYPES.TEAM, ENTITY_TYPES.PLAYER};

        listView = (ListView) findViewById(R.id.editOverviewListView);
        overviewAdapter = new OverviewAdapter(this, allItems, LIST_TYPES.EXPORT);
        listView.setAdapter(overviewAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's type is taken from the adapter's position mapping, not read directly
                // from allItems.
                ENTITY_TYPES selectedType = overviewAdapter.getEntiyType(position);

                Intent intent = new Intent(ExportOverview.this, AllItemShower.class);
                // Passed as name() because AllItemShower parses it with ENTITY_TYPES.valueOf and
                // fails if it is absent or unknown.
                intent.putExtra("entityType", selectedType.name());
                // Because EXPORT is not DELETE_ARCHIVE, taps in AllItemShower still open the
                // detail screens; export itself starts only from the menu item.
                intent.putExtra("listType", LIST_TYPES.EXPORT.name());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
            }
        });

    }
}
