/*
 * Drives the player form, the contacts import, the user settings screen and the export and import
 * menus under Robolectric, then checks what reached the database and the preferences. Each test
 * builds activities from intents shaped as the app sends them and acts on their views. After each
 * action it flushes the main looper with idle() so that posted dialogs and screen changes appear,
 * and it reads results through dao(), which keeps one session on the app's helper database.
 * Dialogs are reached as the latest one shown, so each step must finish opening its dialog before
 * the next lookup. Lists get a fixed layout from laidOut() before any row is touched.
 */
package de.zalratec.soccermanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import dao.model.DaoMaster;
import dao.model.DaoSession;
import dao.model.Player;
import dao.model.PlayerDao;
import dao.model.PlayerTeam;
import dao.model.PlayerTeamDao;
import dao.model.Team;

import de.zalratec.soccermanager.app.adapter.AllContactAdapter;
import de.zalratec.soccermanager.app.data.ENTITY_TYPES;
import de.zalratec.soccermanager.app.data.LIST_TYPES;
import de.zalratec.soccermanager.app.helper.DatabaseHelper;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.screen.FunctionOverview;
import de.zalratec.soccermanager.app.screen.settings.AllItemShower;
import de.zalratec.soccermanager.app.screen.settings.ExportOverview;
import de.zalratec.soccermanager.app.screen.settings.ImportElement;
import de.zalratec.soccermanager.app.screen.settings.ImportOverview;
import de.zalratec.soccermanager.app.screen.settings.UserSettingsOverview;
import de.zalratec.soccermanager.app.screen.settings.player.ImportPlayersFromContacts;
import de.zalratec.soccermanager.app.screen.settings.player.SettingsPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 6: players, contacts import, user settings, export and import screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsTest {

    /**
     * Opened on first use by dao() and kept for the whole test, so every query runs on the same
     * writable database the screens write to.
     */
    private DaoSession daoSession;

    private DaoSession dao() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()).newSession();
        }
        // Clearing drops the session's cached entities, so loads after a screen has saved return
        // rows as last written rather than objects cached by an earlier call.
        daoSession.clear();
        return daoSession;
    }

    private static void idle() {
        // Runs every task queued on the main looper; clicks that post dialog creation or start
        // another screen only take effect after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long team(String name) {
        Team team = new Team();
        team.setTeamName(name);
        // Inserts a team with only a name and returns the row id from insert, which is used as the
        // TEAM extra and in link assertions.
        return dao().getTeamDao().insert(team);
    }

    private void configDone() {
        // Sets the configDone preference; the tests that call this open the player screen without
        // the first-run contacts offer that the other tests dismiss or accept.
        new PreferenceManagement(RuntimeEnvironment.getApplication()).setPrefBoolean("configDone", true);
    }

    private static String text(Activity activity, int id) {
        // Works for any TextView subclass, EditText included, and returns the shown text.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static void clickButton(Dialog dialog, int which) {
        // Support and framework dialogs are unrelated AlertDialog classes, so the cast is chosen
        // by type; the looper is then idled so that the button's effects run before the caller
        // goes on.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    private static String message(Dialog dialog) {
        // Reads the body text through the framework message id, which both dialog kinds use.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens the team dialog from the form, ticks the given rows and presses Add. */
    private static void chooseTeams(SettingsPlayer screen, int... rows) {
        screen.findViewById(R.id.playerTeams).performClick();
        idle();
        // The cast assumes the team chooser is a support AlertDialog that holds a list.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int row : rows) {
            // Each click toggles a row of the multi-choice list, so a row that is already ticked
            // becomes unticked; the edit test relies on this to drop its first team.
            list.performItemClick(list.getChildAt(row), row, row);
        }
        clickButton(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private List<PlayerTeam> teamsOf(long playerId) {
        // Returns the link rows of one player sorted by team id, so teams inserted earlier come
        // first in assertions.
        return dao().getPlayerTeamDao().queryBuilder().where(PlayerTeamDao.Properties.PlayerId.eq(playerId))
                .orderAsc(PlayerTeamDao.Properties.TeamPlayerId).list();
    }

    private static ListView laidOut(ListView list) {
        // Forces a 1080 by 1800 pixel layout, because Robolectric does not lay views out by itself
        // and getChildAt returns nothing for rows that were never built.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list;
    }

    @Test
    public void firstRunCreatesTwoPlayersOneInTwoTeams() {
        long teamA = team("FC A");
        long teamB = team("FC B");
        // as quick setup opens it: the easy-mode offer comes first, the user declines
        SettingsPlayer screen = Robolectric.buildActivity(SettingsPlayer.class,
                new Intent().putExtra("TEAM", teamA)).setup().get();
        // The offer is shown while setup() creates the screen, so it is already the latest dialog
        // before anything is typed.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.create_players_from_contacts_question), message(offer));
        clickButton(offer, DialogInterface.BUTTON_NEGATIVE);

        type(screen, R.id.playerFirstName, "Anna");
        type(screen, R.id.playerLastName, "Berg");
        type(screen, R.id.playerNumber, "9");
        screen.findViewById(R.id.playerDateOfBirth).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so the value used is Calendar.MARCH; the stored date must
        // round-trip to the same year, month and day.
        picker.updateDate(2001, Calendar.MARCH, 4);
        clickButton(picker, DialogInterface.BUTTON_POSITIVE);
        ((Spinner) screen.findViewById(R.id.spinnerPosition)).setSelection(16);
        ((Spinner) screen.findViewById(R.id.spinnerShooting)).setSelection(0);
        // The spinner positions set above map to stored codes: position 16 becomes ST and shooting
        // position 0 becomes LEFT, as checked at the end. Ticking rows 0 and 1 picks both teams in
        // insertion order.
        chooseTeams(screen, 0, 1);
        // With more than one team the field shows the count, here 2, followed by a fixed suffix; a
        // single team shows its name instead, as it does for the second player.
        assertEquals("2 " + screen.getString(R.string.plus1_teams_selected), text(screen, R.id.playerTeams));
        // Saving raises the "another player?" question, which the next step answers.
        screen.findViewById(R.id.playerButtonNext).performClick();
        idle();

        // "another player?" yes: an empty form; no number and no last name given this time
        clickButton(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The form is reset: the text is cleared and the teams field is back to its placeholder.
        assertEquals("", text(screen, R.id.playerFirstName));
        assertEquals(screen.getString(R.string.selectTeam_s), text(screen, R.id.playerTeams));
        // Only a first name is given this time, so the saved player takes the fallback values
        // checked below.
        type(screen, R.id.playerFirstName, "Ben");
        chooseTeams(screen, 1);
        assertEquals("FC B", text(screen, R.id.playerTeams));
        screen.findViewById(R.id.playerButtonNext).performClick();
        idle();
        clickButton(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Declining another player ends setup and starts the home screen.
        assertEquals(FunctionOverview.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Ordered by id, so the player saved first comes first.
        List<Player> players = dao().getPlayerDao().queryBuilder().orderAsc(PlayerDao.Properties.Id).list();
        assertEquals(2, players.size());
        Player anna = players.get(0);
        assertEquals("Berg", anna.getPlayerLastName());
        assertEquals(9, (int) anna.getPlayerNumber());
        assertEquals("ST", anna.getPlayerPosition());
        assertEquals("LEFT", anna.getPlayerShooting());
        Calendar born = Calendar.getInstance();
        born.setTime(anna.getPlayerDateOfBirth());
        assertEquals(2001, born.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, born.get(Calendar.MONTH));
        assertEquals(4, born.get(Calendar.DAY_OF_MONTH));
        List<PlayerTeam> annasTeams = teamsOf(anna.getId());
        assertEquals(2, annasTeams.size());
        assertEquals(teamA, annasTeams.get(0).getTeamPlayerId());
        assertEquals(teamB, annasTeams.get(1).getTeamPlayerId());

        Player ben = players.get(1);
        // Without a last name a single dash is stored; without a number the stored value lies in 1
        // to 98, so only that range is asserted. With no date picked the birth year is the current
        // year, and the untouched position spinner stores GK.
        assertEquals("-", ben.getPlayerLastName());
        assertTrue(ben.getPlayerNumber() >= 1 && ben.getPlayerNumber() <= 98);
        assertEquals("GK", ben.getPlayerPosition());
        born.setTime(ben.getPlayerDateOfBirth());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), born.get(Calendar.YEAR));
        assertEquals(1, teamsOf(ben.getId()).size());
        assertEquals(teamB, teamsOf(ben.getId()).get(0).getTeamPlayerId());
    }

    @Test
    public void missingFirstNameBadNumberOrNoTeamAreRefused() {
        team("FC A");
        configDone();
        // Because configDone is set, no first-run offer is shown, and the first dialog after a
        // click is the refusal itself.
        SettingsPlayer screen = Robolectric.buildActivity(SettingsPlayer.class).setup().get();

        screen.findViewById(R.id.playerButtonNext).performClick();
        // The refusal dialog is already the latest one right after the click, with no looper idle
        // needed; the checks come in order: first name, then number, then team.
        assertEquals(screen.getString(R.string.noFirstNameMessage), message(ShadowDialog.getLatestDialog()));

        type(screen, R.id.playerFirstName, "Anna");
        // An eleven-digit number is refused even though a first name is now present.
        type(screen, R.id.playerNumber, "99999999999");
        screen.findViewById(R.id.playerButtonNext).performClick();
        assertEquals(screen.getString(R.string.noValidNumberMessage), message(ShadowDialog.getLatestDialog()));

        type(screen, R.id.playerNumber, "7");
        screen.findViewById(R.id.playerButtonNext).performClick();
        assertEquals(screen.getString(R.string.noTeamAssignedToPlayerMessage), message(ShadowDialog.getLatestDialog()));

        // A refused save writes neither a player nor a link, and the typed values stay on the
        // form.
        assertEquals(0, dao().getPlayerDao().count());
        assertEquals(0, dao().getPlayerTeamDao().count());
        assertEquals("Anna", text(screen, R.id.playerFirstName));
    }

    @Test
    public void editedPlayerIsUpdatedAndItsTeamsReplaced() {
        long teamA = team("FC A");
        long teamB = team("FC B");
        // Position LB and shooting RIGHT; the form shows each of them as spinner index 1.
        Player player = new Player(null, "Anna", "Berg", 9, new java.util.Date(), "LB", "RIGHT");
        dao().getPlayerDao().insert(player);
        dao().getPlayerTeamDao().insert(new PlayerTeam(null, player.getId(), teamA));
        configDone();

        // The entity and list types travel as enum names in string extras.
        AllItemShower list = Robolectric.buildActivity(AllItemShower.class, new Intent()
                .putExtra("entityType", ENTITY_TYPES.PLAYER.name())
                .putExtra("listType", LIST_TYPES.EDIT.name())).setup().get();
        idle();
        ListView rows = laidOut((ListView) list.findViewById(R.id.editOverviewListView));
        // Row 0 is the only player; tapping it starts SettingsPlayer with an intent that
        // identifies that player.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(SettingsPlayer.class.getName(), edit.getComponent().getClassName());

        // The captured intent is replayed, as Android would deliver it, to open the edit form.
        SettingsPlayer screen = Robolectric.buildActivity(SettingsPlayer.class, edit).setup().get();
        assertEquals("Anna", text(screen, R.id.playerFirstName));
        assertEquals("9", text(screen, R.id.playerNumber));
        assertEquals(1, ((Spinner) screen.findViewById(R.id.spinnerPosition)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) screen.findViewById(R.id.spinnerShooting)).getSelectedItemPosition());
        assertEquals("FC A", text(screen, R.id.playerTeams));

        type(screen, R.id.playerFirstName, "Anne");
        type(screen, R.id.playerNumber, "10");
        chooseTeams(screen, 0, 1); // untick A, tick B
        screen.findViewById(R.id.playerButtonNext).performClick();
        idle();

        // Still one player, so the edit updated the existing row instead of inserting a new one;
        // the untouched spinners keep LB and RIGHT.
        assertEquals(1, dao().getPlayerDao().count());
        Player edited = dao().getPlayerDao().load(player.getId());
        assertEquals("Anne", edited.getPlayerFirstName());
        assertEquals(10, (int) edited.getPlayerNumber());
        assertEquals("LB", edited.getPlayerPosition());
        assertEquals("RIGHT", edited.getPlayerShooting());
        // The old link to team A is gone and only the link to team B remains.
        List<PlayerTeam> teams = teamsOf(player.getId());
        assertEquals(1, teams.size());
        assertEquals(teamB, teams.get(0).getTeamPlayerId());
    }

    /** Two contacts, as the contacts provider hands them out. */
    public static class TwoContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor is built for whatever projection the caller asks for, so each row's
            // values must line up with the columns the import screen requests, in that order;
            // every query on this authority returns the same two rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1L, "Carla Diaz", 1, 0});
            cursor.addRow(new Object[]{2L, "Emil", 0, 1});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing here: insert returns no uri, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void chosenContactsBecomePlayersOfTheTeam() {
        long teamA = team("FC A");
        // Registers the fake provider under the contacts authority, so the import screen's queries
        // reach it.
        Robolectric.setupContentProvider(TwoContacts.class, ContactsContract.AUTHORITY);
        // the easy-mode offer of the first run, accepted
        SettingsPlayer settings = Robolectric.buildActivity(SettingsPlayer.class,
                new Intent().putExtra("TEAM", teamA)).setup().get();
        clickButton(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(ImportPlayersFromContacts.class.getName(), open.getComponent().getClassName());
        // The team id is passed on unchanged as the TEAM extra.
        assertEquals(teamA, open.getLongExtra("TEAM", 0));

        // no access yet: asked for, and the button only asks again
        ImportPlayersFromContacts screen = Robolectric.buildActivity(ImportPlayersFromContacts.class, open).setup().get();
        // Building the screen asks for the contacts permission at once; until it is granted, the
        // create button only shows a toast and writes no player.
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        screen.findViewById(R.id.createPlayersFromContacts).performClick();
        assertEquals(screen.getString(R.string.need_allow_access_contacts), ShadowToast.getTextOfLatestToast());
        assertEquals(0, dao().getPlayerDao().count());

        // The permission is granted first and then the result the system would send is delivered,
        // so the screen goes on to load the contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        ListView list = laidOut((ListView) screen.findViewById(R.id.listView));
        assertEquals(2, list.getCount());
        View carla = list.getChildAt(0);
        View emil = list.getChildAt(1);
        assertEquals("Carla Diaz", ((TextView) carla.findViewById(R.id.textName)).getText().toString());
        // Rows follow the cursor order; the second row is prefilled with number 2.
        assertEquals("2", ((EditText) emil.findViewById(R.id.editText)).getText().toString());
        ((CheckBox) carla.findViewById(R.id.checkbox)).setChecked(true);
        ((CheckBox) emil.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) emil.findViewById(R.id.editText)).setText("23");
        // Both rows are ticked and the second one's number is changed to 23; the first keeps its
        // prefilled number 1.
        screen.findViewById(R.id.createPlayersFromContacts).performClick();

        assertEquals(screen.getString(R.string.players_added), ShadowToast.getTextOfLatestToast());
        assertEquals(FunctionOverview.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Sorted by number, the first contact (1) comes before the second (23); a two-word display
        // name is split into first and last name.
        List<Player> players = dao().getPlayerDao().queryBuilder().orderAsc(PlayerDao.Properties.PlayerNumber).list();
        assertEquals(2, players.size());
        assertEquals("Carla", players.get(0).getPlayerFirstName());
        assertEquals("Diaz", players.get(0).getPlayerLastName());
        assertEquals(1, (int) players.get(0).getPlayerNumber());
        assertEquals("Emil", players.get(1).getPlayerFirstName());
        assertEquals(23, (int) players.get(1).getPlayerNumber());
        // The player made from the single-name contact is stored with position CM and shooting
        // RIGHT.
        assertEquals("CM", players.get(1).getPlayerPosition());
        assertEquals("RIGHT", players.get(1).getPlayerShooting());
        for (Player player : players) {
            // Every created player is linked to the team from the intent.
            assertEquals(teamA, teamsOf(player.getId()).get(0).getTeamPlayerId());
        }
    }

    @Test
    public void contactRowsShowTheirOwnPlayerAfterALongerListOrAFilter() throws Exception {
        Robolectric.setupContentProvider(TwoContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ImportPlayersFromContacts screen = Robolectric.buildActivity(ImportPlayersFromContacts.class,
                new Intent().putExtra("TEAM", team("FC A"))).setup().get();
        ListView list = laidOut((ListView) screen.findViewById(R.id.listView));
        // The adapter holds one Player per contact; its first two are reused and a third without
        // contact data is added, so the list grows to three rows.
        AllContactAdapter adapter = (AllContactAdapter) list.getAdapter();
        Player carla = adapter.getPlayer(0);
        Player emil = adapter.getPlayer(1);
        Player third = new Player();
        third.setPlayerFirstName("Ida");
        third.setPlayerLastName("Berg");
        adapter.setPlayer(Arrays.asList(carla, emil, third));
        // Laid out again so that the third row view exists; the first row, ticked next, belongs to
        // the first contact.
        assertEquals(3, laidOut(list).getChildCount());
        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);

        // filtered to Emil, the first row shows his number and his empty box
        adapter.getFilter().filter("emil");
        // The filter runs on a worker thread and posts its result; polling up to 100 times with 10
        // ms sleeps and looper idles waits, for about one second at most, until only one match
        // remains.
        for (int i = 0; i < 100 && adapter.getCount() != 1; i++) {
            Thread.sleep(10);
            idle();
        }
        // Row views are recycled, so the first row now belongs to the second contact and must show
        // number 2 and an unticked box, even though the first row was ticked before filtering.
        View row = laidOut(list).getChildAt(0);
        assertEquals("2", ((EditText) row.findViewById(R.id.editText)).getText().toString());
        assertFalse(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
        ((CheckBox) row.findViewById(R.id.checkbox)).setChecked(true);
        screen.findViewById(R.id.createPlayersFromContacts).performClick();
        // Two players are created: the first contact ticked before filtering and the second ticked
        // after, so ticks are kept per player rather than per row view.
        assertEquals(2, dao().getPlayerDao().count());
    }

    @Test
    public void userSettingsAreStoredWhenTheScreenIsLeft() {
        ActivityController<UserSettingsOverview> controller = Robolectric.buildActivity(UserSettingsOverview.class).setup();
        UserSettingsOverview screen = controller.get();
        SeekBar symbols = (SeekBar) screen.findViewById(R.id.seekBarSettingsSizeNumbers);
        SeekBar lines = (SeekBar) screen.findViewById(R.id.seekBarSettingsSizeLine);
        Switch fingerTap = (Switch) screen.findViewById(R.id.switch_finger_tap_game);
        Switch coaching = (Switch) screen.findViewById(R.id.switch_coaching_drawing_help);
        // the defaults: sizes 15 and 10, both helps shown
        assertEquals(10, symbols.getProgress());
        assertEquals(5, lines.getProgress());
        assertTrue(fingerTap.isChecked());
        assertTrue(coaching.isChecked());

        // Each seek bar stores its progress plus 5: the default progress values 10 and 5 mean
        // sizes 15 and 10, and progress 3 and 20 are saved as 8 and 25.
        symbols.setProgress(3);
        lines.setProgress(20);
        // The switches mean "help shown" while the preferences store "help off", so turning the
        // finger-tap switch off stores true and the untouched coaching switch stores false.
        fingerTap.performClick();
        // Pausing and stopping the screen is what writes the preferences; nothing is read back
        // before this.
        controller.pause().stop();

        PreferenceManagement preferences = new PreferenceManagement(RuntimeEnvironment.getApplication());
        assertEquals(8, preferences.getSizeShotSymbolsIce());
        assertEquals(25, preferences.getSizeLineIce());
        assertTrue(preferences.getPrefBoolean(PreferenceManagement.KEY_FINGER_TAP_HELP_OFF_FUTURE));
        assertFalse(preferences.getPrefBoolean(PreferenceManagement.KEY_COACHING_HELP_OFF_FUTURE));

        // Coming back reads the stored values into the same widgets.
        controller.start().resume();
        assertEquals(3, symbols.getProgress());
        assertFalse(fingerTap.isChecked());
    }

    @Test
    public void exportAndImportScreensOpenForTheTappedType() {
        ExportOverview export = Robolectric.buildActivity(ExportOverview.class).setup().get();
        ListView exportRows = laidOut((ListView) export.findViewById(R.id.editOverviewListView));
        assertEquals(4, exportRows.getCount());
        // Row 3 of the export menu is the player type; the tap starts the item list with entity
        // and list type names as extras.
        exportRows.performItemClick(exportRows.getChildAt(3), 3, 3);
        Intent shower = shadowOf(export).getNextStartedActivity();
        assertEquals(AllItemShower.class.getName(), shower.getComponent().getClassName());
        assertEquals(ENTITY_TYPES.PLAYER.name(), shower.getStringExtra("entityType"));
        assertEquals(LIST_TYPES.EXPORT.name(), shower.getStringExtra("listType"));
        // The export list stays open even with no stored data.
        assertFalse(Robolectric.buildActivity(AllItemShower.class, shower).setup().get().isFinishing());

        ImportOverview imports = Robolectric.buildActivity(ImportOverview.class).setup().get();
        ListView importRows = laidOut((ListView) imports.findViewById(R.id.editOverviewListView));
        // Row 2 of the import menu is the team type; the import screen built from that intent gets
        // a title and does not finish itself.
        importRows.performItemClick(importRows.getChildAt(2), 2, 2);
        Intent element = shadowOf(imports).getNextStartedActivity();
        assertEquals(ImportElement.class.getName(), element.getComponent().getClassName());
        assertEquals(ENTITY_TYPES.TEAM.name(), element.getStringExtra("entityType"));
        assertEquals(LIST_TYPES.IMPORT.name(), element.getStringExtra("listType"));
        ImportElement screen = Robolectric.buildActivity(ImportElement.class, element).setup().get();
        assertNotNull(screen.getTitle());
        assertFalse(screen.isFinishing());
    }
}
