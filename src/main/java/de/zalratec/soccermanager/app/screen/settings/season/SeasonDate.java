/*
 * Fragment that shows and edits one date of a season, either its start or its end. Tapping the
 * calendar icon opens a DatePickerFragment with this fragment as listener; onDateSet writes the
 * picked day into the fragment's Calendar, and the host activity reads the result through
 * getCalendar. The start-or-end flag and the time in milliseconds travel in the arguments bundle,
 * from which onCreate rebuilds them.
 */
package de.zalratec.soccermanager.app.screen.settings.season;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.screen.settings.player.DatePickerFragment;

import java.util.Calendar;

public class SeasonDate extends Fragment implements DatePickerFragment.OnDateSetListener{
	
	public static final String KEY_IS_START_DATE = "isStartDate";
	boolean isStartDate;
	ImageView imageviewCalendar;
	TextView textViewStartEndDate;
	Calendar calendar;
	
	/**
	 * Returns a new instance of this fragment for the season's start or end
	 * date, initialised with the given calendar.
	 */
	public static SeasonDate newInstance(boolean isStartDate, Calendar calendar) {
		SeasonDate seasonDate = new SeasonDate();
		
		// The fields are also set directly, so getCalendar works before onCreate runs; onCreate
		// then replaces calendar with a new instance built from the arguments.
		seasonDate.isStartDate = isStartDate;
		seasonDate.calendar = calendar;

		Bundle arguments = new Bundle();
		arguments.putBoolean(KEY_IS_START_DATE, isStartDate);
		arguments.putLong("calendar", calendar.getTimeInMillis());
		seasonDate.setArguments(arguments);

		return seasonDate;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle arguments = getArguments();
		if(arguments != null)
		{
			isStartDate = arguments.getBoolean(KEY_IS_START_DATE);
			calendar = Calendar.getInstance();
			// Only the millisecond value is restored, so the rebuilt Calendar has the settings of
			// Calendar.getInstance() rather than those of the caller's Calendar.
			calendar.setTimeInMillis(arguments.getLong("calendar"));
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_season_date,
				container, false);
		textViewStartEndDate = (TextView)rootView.findViewById(R.id.textViewSeasonStartEndDate);
		imageviewCalendar = (ImageView) rootView.findViewById(R.id.imageCalendar);
		imageviewCalendar.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	DialogFragment newFragment = DatePickerFragment.newInstance(SeasonDate.this, calendar);
		    	// Uses the platform fragment manager because the picker is an
		    	// android.app.DialogFragment, while this fragment comes from the support library.
		    	newFragment.show(getActivity().getFragmentManager(), newFragment.getClass().getName());
		    }
		});
		
		// A start fragment keeps the label text from the layout; only the end fragment replaces
		// it.
		if(!isStartDate)
		{
			textViewStartEndDate.setText(getActivity().getString(R.string.endDate));
		}
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	public Calendar getCalendar () {
		return calendar;
	}

	@Override
	public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
		// Changes only year, month and day; the hour, minute and second already in the calendar
		// stay as they were.
		calendar.set(year, monthOfYear, dayOfMonth);
	}
	
}
