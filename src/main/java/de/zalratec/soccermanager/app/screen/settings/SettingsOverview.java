/*
 * Main settings menu: shows the entries supplied by SettingsAdapter and, on a tap, opens the
 * screen matching that entry's setting type with a slide-in transition. The branches cover user
 * settings, add, edit, delete/archive, export and import. A type that matches none of them does
 * nothing.
 */
package de.zalratec.soccermanager.app.screen.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.SettingsAdapter;
import de.zalratec.soccermanager.app.data.SETTING_TYPE;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.screen.settings.delete.DeleteOverview;

public class SettingsOverview extends ActionBarActivityManager {

    ListView listView;
    SettingsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_overview);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new SettingsAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter is asked for the type again in each condition, and the first equal
                // match wins. A new setting type needs its own branch here, or taps on it are
                // silently ignored.
                if (adapter.getSettingType(position).equals(SETTING_TYPE.USER_SETTING)){
                    Intent intent = new Intent(SettingsOverview.this, UserSettingsOverview.class);
                    startActivity(intent);
                    // Every branch applies the same enter and exit animations straight after
                    // starting the screen, so all settings screens slide in alike.
                    overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);

                }else if (adapter.getSettingType(position).equals(SETTING_TYPE.ADD)){
                    Intent intent = new Intent(SettingsOverview.this, AddOverview.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);

                }else if (adapter.getSettingType(position).equals(SETTING_TYPE.EDIT)){
                    Intent intent = new Intent(SettingsOverview.this, EditOverview.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);

                }else if (adapter.getSettingType(position).equals(SETTING_TYPE.DELETE_ARCHIVE)){
                    Intent intent = new Intent(SettingsOverview.this, DeleteOverview.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
                }else if (adapter.getSettingType(position).equals(SETTING_TYPE.EXPORT)){
                    Intent intent = new Intent(SettingsOverview.this, ExportOverview.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
                }else if (adapter.getSettingType(position).equals(SETTING_TYPE.IMPORT)){
                    Intent intent = new Intent(SettingsOverview.this, ImportOverview.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
                }

            }
        });
    }
}
