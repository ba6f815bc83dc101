/*
 * Provides the pager page that describes the premium games feature. PremiumActivation creates it
 * for the position holding the games key.
 */
package de.zalratec.soccermanager.app.screen.premium;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.zalratec.soccermanager.app.R;

public class PremiumGamesFragment extends Fragment {

    public PremiumGamesFragment() {
        // Required empty public constructor
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the pager
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_premium_games, container, false);
    }

}
