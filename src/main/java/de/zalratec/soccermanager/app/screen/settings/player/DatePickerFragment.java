/*
 * Shows a date picker dialog starting on a date the caller chooses, then passes the picked date
 * on. newInstance stores the listener and the start date in fields. onCreateDialog builds the
 * dialog from that date and registers this fragment as its callback. onDateSet forwards the result
 * to the stored listener.
 */
package de.zalratec.soccermanager.app.screen.settings.player;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker dialog preset to the given calendar. The picked date is handed to the listener given
 * in newInstance, an Activity or a Fragment, with a zero-based month as Calendar expects.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	OnDateSetListener listener;
	Calendar calendar;

	/**
	 * Both values are kept only in fields, not in the fragment arguments, and the calendar is only
	 * read.
	 */
	public static DatePickerFragment newInstance(OnDateSetListener listener, Calendar calendar) {
		DatePickerFragment datePickerFragment = new DatePickerFragment();
		datePickerFragment.listener = listener;
		datePickerFragment.calendar = calendar;
		return datePickerFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Without a calendar the picker starts on today.
		Calendar c = calendar != null ? calendar : Calendar.getInstance();
		return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// With no listener, the picked date is dropped.
		if (listener != null)
			listener.onDateSet(year, month, day);
	}

	/**
	 * Receives the picked date; month runs from 0 (January) to 11.
	 */
	public interface OnDateSetListener {
		void onDateSet(int year, int month, int day);
	}
}
