package de.zalratec.soccermanager.app.helper;

import android.content.Context;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.PENALTY_KIND;

/**
 * Helper class to format names of penalty kinds according to a language.
 */
public class PenaltyKindHelper {

    Context context;
    String[] allPenaltyKinds;

    // minutes of penalties
    private static final int YELLOW_CARD = 2;
    private static final int YELLOW_RED_CARD = 3;
    private static final int RED_CARD = 4;

    /**
     * Constructor initizialing array with penalty kinds
     * @param context the current activity context
     */
    public PenaltyKindHelper(Context context){
        this.context = context;
        // The three slots are created empty and stay null within this class.
        allPenaltyKinds = new String[3];
    }

    /**
     * Get the string of penalty kind in a language.
     *
     * @param penaltyKind penalty kind type
     * @return the name of penalty kind
     */
    public String getPenaltyKindForLanguage(PENALTY_KIND penaltyKind){
        // Any kind other than yellow or yellow-red, including RED_CARD, gets the red card label. A
        // null kind throws NullPointerException.
        if(penaltyKind.equals(PENALTY_KIND.YELLOW_CARD)){
            return context.getString(R.string.yellow_card);
        }

        else if(penaltyKind.equals(PENALTY_KIND.YELLOW_RED_CARD)){
            return context.getString(R.string.yellow_red_card);
        }

        else
        {
            return context.getString(R.string.red_card);
        }
    }

    /**
     * Get minutes that a team stays shorthanded after receiving a penalty
     *
     * @param penaltyKind penalty kind type
     * @return the number of minutes a team has to stay shorthanded
     */
    public int getMinutesForPenaltyKind(PENALTY_KIND penaltyKind){
        // Yellow gives 2 minutes, yellow-red gives 3, and everything else gives 4. The
        // fall-through matches getPenaltyKindForLanguage, so each label pairs with the same
        // minutes.
        if(penaltyKind.equals(PENALTY_KIND.YELLOW_CARD)){
            return YELLOW_CARD;
        }

        else if(penaltyKind.equals(PENALTY_KIND.YELLOW_RED_CARD)){
            return YELLOW_RED_CARD;
        }

        return RED_CARD;
    }
}
