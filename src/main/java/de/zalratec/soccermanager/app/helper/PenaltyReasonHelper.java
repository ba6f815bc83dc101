package de.zalratec.soccermanager.app.helper;

import android.content.Context;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.PENALTY_REASON;

/**
 * Help class to get correct resources for enumaration values of penalty reason.
 * The names shown for these values depend on the selected language.
 */
public class PenaltyReasonHelper {

    Context context;

    /**
     * Constructor of help class for penalty reason.
     * @param context
     */
    public PenaltyReasonHelper(Context context) {
        this.context = context;
    }

    /**
     * Get the displayed name based on the selected language
     *
     * @param penaltyReason clear enum penalty reason type
     * @return penalty reason name in local language
     */
    public String getPenaltyReasonForLanguage(PENALTY_REASON penaltyReason) {
        // Any reason not checked, including FOUL, gets the foul label. A null reason throws
        // NullPointerException.
        if (penaltyReason.equals(PENALTY_REASON.ABUSE_OF_OFFICIAL_AND_UNSPORTSMANLIKE_CONDUCT_BY_PLAYERS)) {
            return context.getString(R.string.p_reason_unsportsmenlike_misconduct);
        } else if (penaltyReason.equals(PENALTY_REASON.DELAYING_THE_GAME)) {
            return context.getString(R.string.p_reason_delay_game);
        } else if (penaltyReason.equals(PENALTY_REASON.DIVING)) {
            return context.getString(R.string.p_reason_diving);
        } else {
            return context.getString(R.string.p_reason_foul);
        }
    }

    /**
     * Get the enum value for a reason name in the selected language
     *
     * @param penaltyReason string of selected reason from user (i.e. language)
     * @return corresponding enum value
     */
    public PENALTY_REASON getPENALTY_REASONFromLanguage(String penaltyReason) {
        // This is the inverse of getPenaltyReasonForLanguage. Passing that method's output back in
        // returns the original reason, as long as the four labels differ. Text from another
        // locale, or any unknown text, becomes FOUL.
        if (penaltyReason.equals(context.getString(R.string.p_reason_unsportsmenlike_misconduct))) {
            return PENALTY_REASON.ABUSE_OF_OFFICIAL_AND_UNSPORTSMANLIKE_CONDUCT_BY_PLAYERS;
        } else if (penaltyReason.equals(context.getString(R.string.p_reason_delay_game))) {
            return PENALTY_REASON.DELAYING_THE_GAME;
        } else if (penaltyReason.equals(context.getString(R.string.p_reason_diving))) {
            return PENALTY_REASON.DIVING;
        }

        return PENALTY_REASON.FOUL;
    }
}
