/*
 * Shows a list of the four creatable entity types (season, league, team, player) through an
 * OverviewAdapter in ADD mode. A tap on a row resolves its type through the adapter and opens the
 * matching settings screen with a slide animation. No record id is attached to the intent here,
 * unlike the edit path in AllItemShower, which passes the tapped record's id.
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
import de.zalratec.soccermanager.app.screen.settings.league.SettingsLeague;
import de.zalratec.soccermanager.app.screen.settings.player.SettingsPlayer;
import de.zalratec.soccermanager.app.screen.settings.season.SettingsSeason;

public class AddOverview extends ActionBarActivityManager {
    ENTITY_TYPES[] allItems;
    ListView listView;
    OverviewAdapter overviewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_overview);

        // The adapter is built from this array, but the click handler resolves a row through the
        // adapter's getEntiyType rather than indexing this array directly.
        allItems = new ENTITY_TYPES[]{ENTITY_TYPES.SEASON,ENTITY_TYPES.LEAGUE,ENTITY_TYPES.TEAM,ENTITY_TYPES.PLAYER};

        listView = (ListView)findViewById(R.id.editOverviewListView);
        overviewAdapter = new OverviewAdapter(this,allItems,LIST_TYPES.ADD);
        listView.setAdapter(overviewAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A type that matches none of the four branches below is ignored, so the tap does
                // nothing.
                ENTITY_TYPES selectedType = overviewAdapter.getEntiyType(position);

                if (selectedType == ENTITY_TYPES.SEASON){
                    // The intent carries no extras, so SettingsSeason starts without an id, which
                    // is the difference from the edit route through AllItemShower.
                    Intent intent = new Intent(AddOverview.this, SettingsSeason.class);
                    startActivity(intent);
                    // overridePendingTransition is called right after startActivity so the slide
                    // animation applies to this transition and not the default one.
                    overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);

                } else if (selectedType == ENTITY_TYPES.LEAGUE){
                    Intent intent = new Intent(AddOverview.this, SettingsLeague.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);

                }else if (selectedType == ENTITY_TYPES.TEAM){
                    Intent intent = new Intent(AddOverview.this, SettingsTeam.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);

                }else if (selectedType == ENTITY_TYPES.PLAYER){
                    Intent intent = new Intent(AddOverview.this, SettingsPlayer.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
                }

            }
        });
    }


}
