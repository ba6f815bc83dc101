/*
 * Shows the three analysis kinds in a list. When a row is tapped, it opens AllItemShower with two
 * string extras: the entity kind to list and the analysis kind chosen. The adapter is built from
 * allAnalysisType, and the click handler asks that same adapter for the tapped row's type, so the
 * array and the branches below must match.
 */
package de.zalratec.soccermanager.app.screen.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.AnalysisRootAdapter;
import de.zalratec.soccermanager.app.data.ANALYSIS_ROOT_TYPE;
import de.zalratec.soccermanager.app.data.ENTITY_TYPES;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.screen.settings.AllItemShower;

public class AnalysisOverview extends ActionBarActivityManager {
	ListView listView;
	ENTITY_TYPES[] allItems;
	ANALYSIS_ROOT_TYPE[] allAnalysisType;
	AnalysisRootAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis_overview);

		allItems = new ENTITY_TYPES[] { ENTITY_TYPES.TEAM, ENTITY_TYPES.PLAYER };
		listView = (ListView) findViewById(R.id.listView);

		// Array order sets the order the adapter gets the rows in. A new ANALYSIS_ROOT_TYPE added
		// here also needs its own branch in the click handler, or tapping its row starts nothing.
		allAnalysisType = new ANALYSIS_ROOT_TYPE[] {
				ANALYSIS_ROOT_TYPE.PLAYER_ANALYSIS,
				ANALYSIS_ROOT_TYPE.TEAM_ANALYSIS,
				ANALYSIS_ROOT_TYPE.GAME_ANALYSIS };
		adapter = new AnalysisRootAdapter(this, allAnalysisType);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The three checks are separate ifs, but an enum constant equals only itself, so
				// one tap starts at most one activity. Player analysis lists PLAYER, team analysis
				// lists TEAM and game analysis lists GAME. Both extras are enum name() strings,
				// e.g. "PLAYER" with "PLAYER_ANALYSIS".
				if (adapter
						.getAnalysisRootType(position)
						.equals(ANALYSIS_ROOT_TYPE.PLAYER_ANALYSIS)) {
					Intent intent = new Intent(AnalysisOverview.this,
							AllItemShower.class);
					intent.putExtra("entityType", ENTITY_TYPES.PLAYER.name());
					intent.putExtra("analysisType", adapter
							.getAnalysisRootType(position).name());
					startActivity(intent);
					// Called right after startActivity, so these slide animations replace the
					// default transition for this launch.
					overridePendingTransition(R.anim.slide_in_enter,
							R.anim.slide_in_exit);
				}
				if (adapter
						.getAnalysisRootType(position)
						.equals(ANALYSIS_ROOT_TYPE.TEAM_ANALYSIS)) {
					Intent intent = new Intent(AnalysisOverview.this,
							AllItemShower.class);
					intent.putExtra("entityType", ENTITY_TYPES.TEAM.name());
					intent.putExtra("analysisType", adapter
							.getAnalysisRootType(position).name());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_enter,
							R.anim.slide_in_exit);
				}
				if (adapter
						.getAnalysisRootType(position)
						.equals(ANALYSIS_ROOT_TYPE.GAME_ANALYSIS)) {
					Intent intent = new Intent(AnalysisOverview.this,
							AllItemShower.class);
					intent.putExtra("entityType", ENTITY_TYPES.GAME.name());
					intent.putExtra("analysisType", adapter
							.getAnalysisRootType(position).name());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_enter,
							R.anim.slide_in_exit);
				}
			}
		});
	}
}
