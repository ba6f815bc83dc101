/*
 * A PreferenceManagement is built over the activity. initialise decides whether to show the
 * dialog, and each of its two buttons writes both preference keys through storeAnswer.
 */
package de.zalratec.soccermanager.app.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import de.zalratec.soccermanager.app.R;

/**
 * Asks the user for consent to personalised ads and stores the answer in "MyPrefsFile". Asked for
 * by the user (About) the dialog always shows; the automatic check (FunctionOverview) shows it only
 * until the user has answered once.
 */
public class GdprHelper {
    /**
     * The automatic check reads this key; either button sets it to true.
     */
    public static final String KEY_GDPR_ANSWERED = "gdprAnswered";
    /**
     * Holds true for the personalised button and false for the other one.
     */
    public static final String KEY_GDPR_PERSONALISED_ADS = "gdprPersonalisedAds";

    private Activity activity;
    private boolean isAskedByUser;
    private PreferenceManagement preferenceManagement;

    public GdprHelper(Activity activity, boolean isAskedByUser) {
        this.activity = activity;
        this.isAskedByUser = isAskedByUser;
        this.preferenceManagement = new PreferenceManagement(activity);
    }

    public void initialise() {
        // The automatic check (isAskedByUser false) with gdprAnswered true shows nothing; with it
        // false, the dialog shows. Asked by the user, the dialog always shows.
        if (isAskedByUser || !preferenceManagement.getPrefBoolean(KEY_GDPR_ANSWERED)) {
            showConsentDialog();
        }
    }

    private void showConsentDialog() {
        // The dialog is cancelable by default, so dismissing it with back stores nothing and the
        // automatic check asks again next time.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.startup_gdpr_title))
                .setMessage(activity.getString(R.string.startup_gdpr_text))
                .setPositiveButton(activity.getString(R.string.startup_gdpr_personalised), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        storeAnswer(true);
                    }
                })
                .setNegativeButton(activity.getString(R.string.startup_gdpr_not_personalised), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        storeAnswer(false);
                    }
                })
                .show();
    }

    private void storeAnswer(boolean isPersonalised) {
        // Both keys are written for either button, so a later "not personalised" answer overwrites
        // an earlier "personalised" one.
        preferenceManagement.setPrefBoolean(KEY_GDPR_PERSONALISED_ADS, isPersonalised);
        preferenceManagement.setPrefBoolean(KEY_GDPR_ANSWERED, true);
    }
}
