/*
 * Screen for creating a new season or editing an existing one. It shows a name field plus two
 * SeasonDate pages, start and end, in a ViewPager kept in step with two action bar tabs and a
 * circle indicator. The season to edit comes from an id extra in the intent or, before setup is
 * finished, from the only stored season. The next button reads both fragments' calendars, checks
 * them and the name, inserts or updates the Season through SeasonDao, and then moves on to the
 * league setup or the function overview, depending on the "configDone" preference. A help image is
 * animated across the screen shortly after each resume.
 */
package de.zalratec.soccermanager.app.screen.settings.season;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.viewpagerindicator.CirclePageIndicator;

import dao.model.Season;
import dao.model.SeasonDao;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.screen.FunctionOverview;
import de.zalratec.soccermanager.app.screen.settings.league.SettingsLeague;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SettingsSeason extends ActionBarActivityManager implements
		ActionBar.TabListener {

	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	CirclePageIndicator indicator;
	RelativeLayout slidingLayout;
	ImageView helpSlide;
	EditText editTextSeasonName;
	PreferenceManagement preferenceManagement;
	/**
	 * Season being edited; null means the next button inserts a new season.
	 */
	Season editSeason;
	Button nextButton;
	/**
	 * Set by the pager adapter when it creates the pages, or looked up by tag in the next button
	 * handler when the pages were restored instead.
	 */
	SeasonDate startDateFragment, endDateFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_season);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// An id of 0, the default when the extra is missing, means a new season.
		long id = getIntent().getLongExtra(SeasonDao.Properties.Id.name, 0);

		if (id != 0) {
			this.editSeason = getDaoSession().getSeasonDao().load(id);
		}

		nextButton = (Button) findViewById(R.id.seasonButtonNext);
		nextButton.setOnClickListener(nextButtonClicked);

		editTextSeasonName = (EditText) findViewById(R.id.editTextSeasonName);
		if (editSeason != null)
			editTextSeasonName.setText(editSeason.getSeasonName());

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Add the start and end date tabs
		ActionBar.Tab tabStartDate = actionBar.newTab()
				.setText(getString(R.string.startDate))
				.setTabListener(this);
		actionBar.addTab(tabStartDate);
		ActionBar.Tab tabEndDate = actionBar.newTab()
				.setText(getString(R.string.endDate))
				.setTabListener(this);
		actionBar.addTab(tabEndDate);
		
		mPager = (ViewPager) findViewById(R.id.seasonDatesPager);
		mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		// Keeps both date pages alive, so both fragments and their calendars exist when next is
		// pressed.
		mPager.setOffscreenPageLimit(2);
		
		indicator = (CirclePageIndicator)findViewById(R.id.seasonSettingIndicator);
        indicator.setViewPager(mPager);
		
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swiping the pager selects the matching tab; onTabSelected does the reverse,
				// moving the indicator when a tab is chosen.
				if (position == 0)
					actionBar.setSelectedNavigationItem(0);
				else if (position == 1)
					actionBar.setSelectedNavigationItem(1);
			}

			@Override
			public void onPageScrolled(int position,
					float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		preferenceManagement = new PreferenceManagement(this);
		slidingLayout = (RelativeLayout)findViewById(R.id.relative_layout_sliding);
		helpSlide = new ImageView(this);
		helpSlide.setImageResource(R.drawable.help_slide);
		helpSlide.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		slidingLayout.addView(helpSlide);
		// Added hidden; showHelpSliding makes it visible only while its animation runs.
		helpSlide.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// While setup is unfinished and exactly one season exists, that season is the one being
		// edited, so next updates it instead of inserting a second one.
		if(!preferenceManagement.getPrefBoolean("configDone"))
		{
			List<Season> allSeasons = getDaoSession().getSeasonDao().loadAll();
			
			if (allSeasons.size() == 1)
			{
				this.editSeason = getDaoSession().getSeasonDao().load(allSeasons.get(0).getId());
			}
		}
		
		Handler handler = new Handler();
		Runnable helpRunnable = new Runnable() {
			@Override
			public void run() {
				showHelpSliding();
			}
		};
		// Runs half a second after each resume, giving slidingLayout time to be laid out, since
		// showHelpSliding sizes the image from its width and height.
		handler.postDelayed(helpRunnable, 500);

	}

	private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			
			// Defaults to the current moment for a new season; for an edited season it is replaced
			// by the stored start or end date.
			Calendar editSeasonDate = Calendar.getInstance();
			if (position == 0) {
				if(editSeason != null)
				{
					editSeasonDate.setTime(editSeason.getSeasonStartDate());
				}
				
				// The created fragment is also stored in a field so the next button handler can
				// read its calendar.
				startDateFragment = SeasonDate.newInstance(true, editSeasonDate);
				startDateFragment.setRetainInstance(true);
				return startDateFragment;
			} else {
				if(editSeason != null)
				{
					editSeasonDate.setTime(editSeason.getSeasonEndDate());
				}
				
				endDateFragment = SeasonDate.newInstance(false, editSeasonDate);
				endDateFragment.setRetainInstance(true);
				return endDateFragment;
			}
		}
		
		@Override
		public int getCount() {
			return 2;
		}
	}

	View.OnClickListener nextButtonClicked = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			
			// After recreation the pager may restore its fragments without calling getItem,
			// leaving these fields null; FragmentPagerAdapter tags its pages as
			// "android:switcher:" plus the pager id and the position.
			if(startDateFragment == null)
				startDateFragment = (SeasonDate) getSupportFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":0");
			
			if(endDateFragment == null)
				endDateFragment = (SeasonDate) getSupportFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":1");
			
			Calendar calStartDate = startDateFragment.getCalendar();
			Calendar calEndDate = endDateFragment.getCalendar();
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Compares milliseconds, time of day included, so equal start and end pass, while an
			// end one hour before the start on the same day fails.
			if(calStartDate.getTimeInMillis() > calEndDate.getTimeInMillis())
			{
				showAlert(getString(R.string.seasonDateErrorMessageEndDate));
			}
			else if(sdf.format(calEndDate.getTime()).equals(sdf.format(Calendar.getInstance().getTime())))
			{
				// Reached when the end date, compared as yyyy-MM-dd text, falls on today's
				// calendar day; since the end date defaults to now, that counts as not yet chosen.
				showAlert(getString(R.string.seasonEndDateNotDefined));
			}
			else if(editTextSeasonName.getText().toString().length() == 0)
			{
				showAlert(getString(R.string.seasonNameNotDefined));
			}
			else {
				SeasonDao seasonDao = getDaoSession().getSeasonDao();

				if(editSeason == null) {
					Season currentSeason = new Season();
					currentSeason.setSeasonName(editTextSeasonName.getText().toString());
					currentSeason.setSeasonStartDate(calStartDate.getTime());
					currentSeason.setSeasonEndDate(calEndDate.getTime());
					
					seasonDao.insert(currentSeason);
					goToNextScreen();

				}
				else
				{
					editSeason.setSeasonName(editTextSeasonName.getText().toString());
					editSeason.setSeasonStartDate(calStartDate.getTime());
					editSeason.setSeasonEndDate(calEndDate.getTime());

					seasonDao.update(editSeason);
					
					goToNextScreen();
				}
			}
		}
	};

	private void goToNextScreen() {
		// After setup, the overview screen starts in a fresh task with the back stack cleared;
		// during setup the league screen is pushed on top, so back returns here.
		if (preferenceManagement.getPrefBoolean("configDone")) {
			Intent nextIntent = new Intent(SettingsSeason.this,FunctionOverview.class);
			nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(nextIntent);
			overridePendingTransition(R.anim.slide_in_enter,R.anim.slide_in_exit);
		} else {
			Intent nextIntent = new Intent(SettingsSeason.this,SettingsLeague.class);
			startActivity(nextIntent);
			overridePendingTransition(R.anim.slide_in_enter,R.anim.slide_in_exit);
		}
	}

	private void showAlert(String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(
				SettingsSeason.this).create();
		alertDialog.setTitle(getString(R.string.error));
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.cancel();
					}
				});

		alertDialog.show();
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		// Adding the first tab in onCreate selects it before indicator is assigned, so the null
		// check skips that early call.
		if (indicator != null) {
			if (tab.getPosition() == 0) {
				indicator.setCurrentItem(0);
			} else if (tab.getPosition() == 1) {
				indicator.setCurrentItem(1);
			} else if (tab.getPosition() == 2) {
				indicator.setCurrentItem(2);
			} else if (tab.getPosition() == 3) {
				indicator.setCurrentItem(3);
			} else if (tab.getPosition() == 4) {
				indicator.setCurrentItem(4);
			}
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {

	}
	
	private void showHelpSliding() {
		ImageView current = helpSlide;
		// Example: a 900 by 600 layout gives a 300 by 200 image that slides from x 600, y 400 to x
		// 0 at the same y 400, so it only moves left.
		int iWidth = this.slidingLayout.getWidth()/3;
		int iHeight = this.slidingLayout.getHeight()/3;
		current.setLayoutParams(new RelativeLayout.LayoutParams(iWidth, iHeight));
		
		double width = (double)this.slidingLayout.getWidth()/1.5;
		double height = (double)this.slidingLayout.getHeight()/1.5;
		double locationY = (double)this.slidingLayout.getHeight()/1.5;
		TranslateAnimation ta = new TranslateAnimation((float)width, 0, (float)height, (float)locationY);
		
		ta.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				helpSlide.setVisibility(View.VISIBLE);		
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				helpSlide.setVisibility(View.GONE);				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});

		ta.setDuration(2000);
		// One repeat plays the slide twice, four seconds in all; the listener shows the image at
		// the start and hides it after the last run.
		ta.setRepeatCount(1);
		current.startAnimation(ta);
	}
}
