/*
 * Feeds the five shot results to an AdapterView, one row each, in the order the enum declares
 * them. The constructor builds the array once, and every other method reads it by position, so the
 * count, items, ids and view types all share the index range 0..4. getView reuses a recycled row's
 * holder from its tag, or inflates a new row and stores a holder there, then sets the label text
 * and circle paint for that position's result.
 */
package de.zalratec.soccermanager.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.SHOT_RESULT;

public class ShotResultsAdapter extends BaseAdapter
{		
	/**
	 * The array index equals the adapter position, and the array length sets both getCount and
	 * getViewTypeCount.
	 */
	private SHOT_RESULT[] allShotResults;
	/**
	 * Held as an Activity so getView can get the layout inflater and the resource strings.
	 */
	private Activity context;
		
	public ShotResultsAdapter(Activity context)
	{
		this.context = context;
		this.allShotResults = new SHOT_RESULT[] { SHOT_RESULT.GOALIE_SAVED, SHOT_RESULT.MISSED_NET , SHOT_RESULT.HIT_BAR , SHOT_RESULT.SCORED , SHOT_RESULT.BLOCKED };
		this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() 
	{
		return this.allShotResults.length;
	}

	@Override
	public Object getItem(int pos) 
	{
		return this.allShotResults[pos];
	}

	@Override
	public long getItemId(int position) 
	{
		// The position is also the id, so ids stay stable only while the array order stays fixed.
		return position;
	}

	/**
	 * A typed form of getItem that spares callers the cast; any position outside 0..4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public SHOT_RESULT getShotResult(int position)
	{
		return this.allShotResults[position];
	}
	
	/***
	 * returns a different view type for every shot result in the list
	 ***/
	@Override
	public int getItemViewType(int position) 
	{ 
		// The type equals the position and the type count equals the array length, so each row
		// gets its own recycling pool and any convertView passed in was built for that same
		// position.
		return position;
	}
	
	@Override
	public int getViewTypeCount() 
	{ 
		return this.allShotResults.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{	
		View v = convertView;
		ShotResultViewHolder viewHolder;
		
		// With no recycled row, inflate one and attach its holder as the tag, so later reuse skips
		// the view lookups.
		if (v == null) 
		{
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.item_shot_results, null);
			
			viewHolder = new ShotResultViewHolder(v);
			v.setTag(viewHolder);
		}
		else 
		{
			viewHolder = (ShotResultViewHolder) v.getTag();
		}
		
		// Example: position 3 holds SCORED, which sets the shot_goal_scored text and the SCORED
		// circle paint.
		if ( this.allShotResults[position] == SHOT_RESULT.GOALIE_SAVED )
		{
			// goalie saved
			viewHolder.textViewShotResult.setText( this.context.getString( R.string.shot_goaly_saved));
			viewHolder.shotResultCircleView.setCirclePaint( SHOT_RESULT.GOALIE_SAVED);
		}
		else if ( this.allShotResults[position] == SHOT_RESULT.MISSED_NET )
		{
			// missed net
			viewHolder.textViewShotResult.setText( this.context.getString( R.string.shot_missed_net));
			viewHolder.shotResultCircleView.setCirclePaint( SHOT_RESULT.MISSED_NET);
		}
		else if ( this.allShotResults[position] == SHOT_RESULT.HIT_BAR )
		{
			// hit bar
			viewHolder.textViewShotResult.setText( this.context.getString( R.string.shot_hit_bar));
			viewHolder.shotResultCircleView.setCirclePaint( SHOT_RESULT.HIT_BAR);
		}		
		else if ( this.allShotResults[position] == SHOT_RESULT.SCORED )
		{
			// scored
			viewHolder.textViewShotResult.setText( this.context.getString( R.string.shot_goal_scored));
			viewHolder.shotResultCircleView.setCirclePaint( SHOT_RESULT.SCORED);
		}
		else if ( this.allShotResults[position] == SHOT_RESULT.BLOCKED )
		{
			// blocked
			viewHolder.textViewShotResult.setText( this.context.getString( R.string.shot_blocked));
			viewHolder.shotResultCircleView.setCirclePaint( SHOT_RESULT.BLOCKED);
		}
		
		return v;
	}	
}
