/*
 * Inflates the introduction layout and sends the start button through onBackPressed, so both ways
 * out take the same path: the first-use flag is cleared, then the activity finishes.
 */
package de.zalratec.soccermanager.app.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;

/**
 * Introduction shown above SettingsStart on the first start. Leaving it, by its button or by back,
 * ends first use, so SplashScreen does not show it again.
 */
public class FirstTimeUsage extends ActionBarActivityManager {
    Button buttonStart;
    PreferenceManagement preferenceManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_time_usage);
        preferenceManagement = new PreferenceManagement(this);

        buttonStart = (Button) findViewById(R.id.firstTimeUsageButtonStart);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegating here keeps the preference write in one place, onBackPressed.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The flag is written before super finishes the activity, on every exit, so leaving by
        // either route counts.
        preferenceManagement.setFirstTimeUsage(false);
        super.onBackPressed();
    }
}
