/*
 * Builds the About screen as an expandable list. onCreate assembles version, feedback, store
 * rating, open-source licence, privacy and imprint categories from string resources, gives each
 * one or more child items, and hands the finished list to an ExpandableAdapter bound to the
 * layout's list view. The only other interaction is the legal menu entry. It checks the premium
 * flag in PreferenceManagement and then either starts the consent helper or shows a short toast.
 */
package de.zalratec.soccermanager.app.screen;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.Toast;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.CategoryExpandList;
import de.zalratec.soccermanager.app.adapter.ExpandableAdapter;
import de.zalratec.soccermanager.app.adapter.ItemExpandList;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.GdprHelper;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;

import java.util.ArrayList;
import java.util.List;

public class About extends ActionBarActivityManager {
    ExpandableListView expandableList;
    ExpandableAdapter adapter;
    PreferenceManagement preferenceManagement;

    /**
     * Filled in order in onCreate and then handed to the adapter, so categories appear in the
     * order they are added: version, feedback, rating, licences, privacy and imprint.
     */
    private List<CategoryExpandList> categoryExpandLists = new ArrayList<CategoryExpandList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        preferenceManagement = new PreferenceManagement(this);
        expandableList = (ExpandableListView) findViewById(R.id.expandableListView1);

        // If reading the package info throws, the catch resets the label to an empty string. The
        // version item then shows no text at all, not the resource prefix with ": " and nothing
        // after it.
        String latestVersionName = "";
        try {
            latestVersionName = getString(R.string.latest_version) + ": ";
            latestVersionName = latestVersionName.concat(getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            latestVersionName = "";
        }
        // Category ids and item positions are numbered by hand across the whole screen, not
        // restarted per category. For example, version is 0 with items 1 and 2, and feedback is 3
        // with item 4. A new entry needs its numbers chosen against these.
        CategoryExpandList version = createCategory(getString(R.string.version),
                getString(R.string.version_path), 0);
        version.addItemToCategory(createItem(latestVersionName, "", 1));
        version.addItemToCategory(createItem(getString(R.string.change_log), "-", 2));
        categoryExpandLists.add(version);

        CategoryExpandList feedback = createCategory(getString(R.string.feedback),
                getString(R.string.tell_feedback_now), 3);
        feedback.addItemToCategory(createItem(getString(R.string.send_feedback),
                getString(R.string.email_address), 4));
        categoryExpandLists.add(feedback);

        CategoryExpandList rateGooglePlay = createCategory(getString(R.string.rate_google_play),
                getString(R.string.rate_now), 5);
        rateGooglePlay.addItemToCategory(createItem(getString(R.string.link_google_play), "", 6));
        categoryExpandLists.add(rateGooglePlay);

        CategoryExpandList category = createCategory(
                getString(R.string.licences),
                getString(R.string.open_source_licences), 7L);
        // Each licence name gets a CR LF appended, so the name ends with a line break. The licence
        // text is passed separately as the item's description.
        category.addItemToCategory(createItem(getString(R.string.holo_graph_name) + "\r\n",
                getString(R.string.holo_graph_licence), 8));
        category.addItemToCategory(createItem(getString(R.string.android_name) + "\r\n",
                getString(R.string.android_licence), 9));
        category.addItemToCategory(createItem(getString(R.string.view_page_indicator_name) + "\r\n",
                getString(R.string.view_page_indicator_licence), 10));
        category.addItemToCategory(createItem(getString(R.string.joda_times_name) + "\r\n",
                getString(R.string.joda_time_licence), 11));
        category.addItemToCategory(createItem(getString(R.string.green_dao_name) + "\r\n",
                getString(R.string.green_dao_licence), 12));
        category.addItemToCategory(createItem(getString(R.string.android_asset_studio) + "\r\n",
                getString(R.string.android_asset_studio_licence),
                13));
        categoryExpandLists.add(category);

        CategoryExpandList privacy = createCategory(getString(R.string.privacy), "",
                13L);
        privacy.addItemToCategory(createItem(getString(R.string.fest_privacy_url), "", 14));
        categoryExpandLists.add(privacy);

        CategoryExpandList imprint = createCategory(getString(R.string.imprint), "",
                15L);
        imprint.addItemToCategory(createItem(getString(R.string.company_name),
                getString(R.string.company_address), 16));
        categoryExpandLists.add(imprint);
        // The adapter is created last, so it receives the fully built category list.
        adapter = new ExpandableAdapter(categoryExpandLists, this);
        expandableList.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For the legal menu item, premium users only see a toast. Everyone else gets a GdprHelper
        // constructed with true and initialised. In both cases the call still falls through to the
        // superclass handler.
        if(item.getItemId() == R.id.menu_legal){
            if (!preferenceManagement.isPremiumActivated()) {
                GdprHelper gdprHelper = new GdprHelper(this, true);
                gdprHelper.initialise();
            } else {
                Toast.makeText(this, getString(R.string.premium_no_gdpr_neccessary), Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private CategoryExpandList createCategory(String name, String descr, long id) {
        return new CategoryExpandList(id, name, descr);
    }

    /**
     * Every item is created with 0 as its second constructor argument. Only the name, description
     * and the caller's position vary.
     */
    private ItemExpandList createItem(String name, String descr, int pos) {
        return new ItemExpandList(pos, 0, name, descr);
    }
}
