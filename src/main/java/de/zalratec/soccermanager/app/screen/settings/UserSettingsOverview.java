/*
 * Loads two seek bars and two switches from stored preferences on each resume and writes them back
 * on each pause, so edits persist without a save action.
 */
package de.zalratec.soccermanager.app.screen.settings;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.Switch;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;

public class UserSettingsOverview extends ActionBarActivityManager {
	PreferenceManagement preferenceManagement;
	SeekBar seekBarSizeSymbolsIce;
	SeekBar seekBarSizeLinesIce;
	Switch switchFingerTapGame;
	Switch switchCoachingHelp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_settings_overview);
		
		preferenceManagement = new PreferenceManagement(this);
		seekBarSizeSymbolsIce = (SeekBar) findViewById(R.id.seekBarSettingsSizeNumbers);
		seekBarSizeLinesIce = (SeekBar) findViewById(R.id.seekBarSettingsSizeLine);
		switchFingerTapGame = (Switch) findViewById(R.id.switch_finger_tap_game);
		switchCoachingHelp = (Switch) findViewById(R.id.switch_coaching_drawing_help);
		
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Stored sizes are offset by 5 from progress: a stored size of 12 shows as progress 7, and
		// onPause adds the 5 back.
		seekBarSizeSymbolsIce.setProgress(preferenceManagement.getSizeShotSymbolsIce() - 5);
		seekBarSizeLinesIce.setProgress(preferenceManagement.getSizeLineIce() - 5);
		// Each stored flag holds the opposite of its switch, so a stored false shows the switch
		// checked.
		switchFingerTapGame.setChecked(!preferenceManagement.getPrefBoolean("fingerTabHelp"));
		switchCoachingHelp.setChecked(!preferenceManagement.getPrefBoolean("coachingHelp"));
		
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		preferenceManagement.setSizeShotSymbolIce(seekBarSizeSymbolsIce.getProgress() + 5);
		preferenceManagement.setSizeLineIce(seekBarSizeLinesIce.getProgress() + 5);
		// Negated again to mirror onResume, so an untouched switch writes back the value it read.
		preferenceManagement.setPrefBoolean("fingerTabHelp", !switchFingerTapGame.isChecked());
		preferenceManagement.setPrefBoolean("coachingHelp", !switchCoachingHelp.isChecked());
	}
}
