package de.zalratec.soccermanager.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.SETTING_TYPE;

/**
 * The adapter for the settings overview (add, edit, delete and user setting).
 * @see SETTING_TYPE
 */
public class SettingsAdapter extends BaseAdapter {

	Activity context;
	SETTING_TYPE[] allSettingTypes;
	private LayoutInflater mLayoutInflater = null;

	public SettingsAdapter(Activity context){
		this.context = context;
        // This order is the row order. getSettingType(position) returns the same index, so click
        // handling depends on it.
        allSettingTypes = new SETTING_TYPE[] {
                SETTING_TYPE.ADD,
                SETTING_TYPE.EDIT,
                SETTING_TYPE.DELETE_ARCHIVE,
                SETTING_TYPE.USER_SETTING
        };
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.allSettingTypes.length;
	}

	@Override
	public Object getItem(int pos) {
		return allSettingTypes[pos];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     *
     * Returns an identifier for given position
     * @see SETTING_TYPE
     * @param position the position of the list item
     * @return identifier as {@link SETTING_TYPE} for the settings
     */
	public SETTING_TYPE getSettingType(int position){
		return this.allSettingTypes[position];
	}

    /**
     * Creates an new item or returns the existing one.
     * Sets an {@link de.zalratec.soccermanager.app.adapter.SettingsListViewHolder} to the view.
     * @param position the position of the list item
     * @param convertView an optional existing view
     * @param parent the parent view
     * @return the new or existing view
     */
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		SettingsListViewHolder viewHolder = null;
		View v = convertView;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.item_text_center_image_right, null);
			viewHolder = new SettingsListViewHolder(v);
			v.setTag(viewHolder);
		}
		else {
			viewHolder = (SettingsListViewHolder) v.getTag();
		}

		viewHolder.textViewName.setText(settingTypeToLanguageString(allSettingTypes[position]));

		// Unlike OverviewAdapter, the icon follows each row's own setting type.
		if (allSettingTypes[position] == SETTING_TYPE.ADD) {
			viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_add);
		}else if(allSettingTypes[position] == SETTING_TYPE.EDIT) {
			viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_edit);
		}else if(allSettingTypes[position] == SETTING_TYPE.DELETE_ARCHIVE) {
			viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_delete);
		}else if(allSettingTypes[position] == SETTING_TYPE.EXPORT){
			viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_upload);
		}else if(allSettingTypes[position] == SETTING_TYPE.IMPORT) {
			viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_more);
		}else if (allSettingTypes[position] == SETTING_TYPE.USER_SETTING){
			viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_manage);
		}
		return v;
	}

    /**
     * Returns a localizable string for a given settings type
     * @param setting_type the setting type whose string we are looking for
     * @return a readable string
     * @see SETTING_TYPE
     */
	private String settingTypeToLanguageString(SETTING_TYPE setting_type){
		// Any type not matched below falls through to the user setting string.
		if(setting_type == SETTING_TYPE.ADD){
			return context.getString(R.string.add_element);
		}else if(setting_type == SETTING_TYPE.EDIT){
			return context.getString(R.string.edit_element);
		}else if(setting_type == SETTING_TYPE.DELETE_ARCHIVE){
			return context.getString(R.string.delete_element);
		}else if(setting_type == SETTING_TYPE.EXPORT){
			return context.getString(R.string.export_element);
		}else if(setting_type == SETTING_TYPE.IMPORT) {
            return context.getString(R.string.import_element);
        }else{
            return context.getString(R.string.edit_user_setting);
        }
	}
	
}
