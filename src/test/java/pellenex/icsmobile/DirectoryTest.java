/*
 * Robolectric tests of the directory screens against the test server's data. They cover the menu's
 * ten buttons, the type lists and their search box, the detail screens, group locations, the
 * hand-off to a map app through ShowDBMap, and the alert list. rowText and tapRow build a row view
 * straight from a ListView's adapter, so a row can be read or tapped without the list being laid
 * out. list opens DataBase_List for one DBType code.
 */
package pellenex.icsmobile;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The emergency directory, group locations, the map and the alerts. */
public class DirectoryTest extends ServerTestBase {

    /**
     * With a null convertView the adapter builds a fresh row on each call.
     */
    private static String rowText(ListView lv, int position, int id) {
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
    }

    private static void tapRow(ListView lv, int position) {
        // performClick on a row fires only a click listener set on that row view, not a ListView
        // OnItemClickListener.
        lv.getAdapter().getView(position, null, lv).performClick();
    }

    private DataBase_List list(String type) {
        return open(DataBase_List.class, new Intent().putExtra("DBType", type));
    }

    @Test
    public void eachMenuButtonOpensTheListOfItsType() {
        database_menu menu = open(database_menu.class);
        // Each pair holds a button label and the DBType code that the button must send.
        String[][] buttons = {{"TT Supplier", "TTS"}, {"TT Mechanics", "TTM"}, {"Ambulance", "AMB"}, {"Crane", "CRA"}, {"Dabha", "DAB"},
                {"Hospital", "HOS"}, {"Fire Station", "FIR"}, {"Police Station", "POL"}, {"Others", "OTH"}, {"Chemical", "CHE"}};
        for (String[] button : buttons) {
            click(menu, button[0]);
            Intent opened = nextStarted();
            assertEquals(DataBase_List.class.getName(), opened.getComponent().getClassName());
            assertEquals(button[1], opened.getStringExtra("DBType"));
            // Each started intent is also opened, to check that the list screen shows the button's
            // label as its title.
            assertEquals(button[0], text(open(DataBase_List.class, opened), R.id.attTitle));
        }
    }

    @Test
    public void aTypeListsItsEntriesAndTheSearchNarrowsThemByCity() {
        DataBase_List hospitals = list("HOS");
        ListView lv = hospitals.findViewById(R.id.DatabaseListView);
        assertEquals(2, lv.getAdapter().getCount());

        // "SUR" leaves one of the two hospitals. Clearing the box below brings both back.
        type(hospitals, R.id.inputSearch, "SUR");

        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("New Civil Hospital", rowText(lv, 0, R.id.databaseTitle));
        assertEquals("Majura Gate", rowText(lv, 0, R.id.area));

        type(hospitals, R.id.inputSearch, "");
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void theSearchKeptOverARotationNarrowsTheReloadedList() {
        // setup runs the activity through resume, and idle lets its load task finish before
        // typing.
        ActivityController<DataBase_List> hospitals = Robolectric.buildActivity(DataBase_List.class, new Intent().putExtra("DBType", "HOS")).setup();
        idle();
        type(hospitals.get(), R.id.inputSearch, "SUR");

        // recreate rebuilds the activity as a rotation would. The kept search text must filter the
        // list that is loaded again.
        hospitals.recreate();
        idle();

        assertEquals(1, hospitals.get().<ListView>findViewById(R.id.DatabaseListView).getAdapter().getCount());
    }

    @Test
    public void chemicalsAreSearchedByName() {
        DataBase_List chemicals = list("CHE");
        ListView lv = chemicals.findViewById(R.id.DatabaseListView);
        assertEquals(3, lv.getAdapter().getCount());

        // The name is "Chlorine" with a capital C, so the lower-case "chlor" matches only because
        // the search ignores case.
        type(chemicals, R.id.inputSearch, "chlor");

        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Chlorine", rowText(lv, 0, R.id.databaseTitle));
    }

    @Test
    public void aRowOpensItsDetailWithElevenRowsAndGoToMapShowsThePlace() {
        ListView lv = list("FIR").findViewById(R.id.DatabaseListView);
        // The second fire station is tapped, and its detail and place are checked below.
        tapRow(lv, 1);
        Intent opened = nextStarted();
        assertEquals(ShowDBDetail.class.getName(), opened.getComponent().getClassName());

        ShowDBDetail detail = open(ShowDBDetail.class, opened);

        assertEquals("Fire Station Detail", text(detail, R.id.attTitle));
        assertEquals("Hazira Fire Station", text(detail, R.id.TextItemB1));
        assertEquals("City", text(detail, R.id.TextItemA4));
        assertEquals("Surat", text(detail, R.id.TextItemB4));
        assertEquals("101", text(detail, R.id.TextItemB5));
        assertEquals("Remarks", text(detail, R.id.TextItemA11));

        click(detail, "Show on Map");
        Intent map = nextStarted();
        // The detail screen passes its place id on unchanged as langId.
        assertEquals("3-BR", map.getStringExtra("langId"));
        open(ShowDBMap.class, map);
        Intent geo = nextStarted();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // %20 is turned back into spaces, so the name can be compared as plain text.
        assertEquals("geo:21.1145,72.6412?q=21.1145,72.6412(Hazira Terminal)", geo.getData().toString().replace("%20", " "));
    }

    @Test
    public void aChemicalRowOpensItsHazardData() {
        tapRow(list("CHE").findViewById(R.id.DatabaseListView), 0);
        Intent opened = nextStarted();
        assertEquals(ChemicalDataDetail.class.getName(), opened.getComponent().getClassName());

        ChemicalDataDetail detail = open(ChemicalDataDetail.class, opened);

        assertEquals("Petrol", text(detail, R.id.attTitle));
        assertEquals("3", text(detail, R.id.txtFlam));
        assertEquals("1", text(detail, R.id.txtHaza));
        assertEquals("UN No", text(detail, R.id.TextItemA1));
        assertEquals("1203", text(detail, R.id.TextItemB1));
        assertEquals("3", text(detail, R.id.TextItemB3));
        assertEquals("-43 C", text(detail, R.id.TextItemB7));
        assertEquals("Spillage: Stop leak, dam with sand", text(detail, R.id.TextItemB10));
    }

    @Test
    public void aGroupLocationRowEndsInAGeoIntent() {
        login();
        click(open(MainMenu.class), "Group Locations");
        // GroupLocation is opened from the intent that MainMenu started, so the logged-in session
        // is used.
        GroupLocation groups = open(GroupLocation.class, nextStarted());
        ListView lv = groups.findViewById(R.id.GroupListView);
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("Team Vashi", rowText(lv, 1, R.id.databaseTitle));
        assertEquals("Area:Vashi", rowText(lv, 1, R.id.area));

        tapRow(lv, 1);
        // Group rows also hand off through ShowDBMap, which starts the geo intent checked next.
        open(ShowDBMap.class, nextStarted());

        assertTrue(nextStarted().getData().toString().startsWith("geo:19.0771,72.9986?q="));
    }

    @Test
    public void anUnknownPlaceIsToldAndTheMapScreenCloses() {
        // "-BR" is an id for which the server has no place.
        ShowDBMap map = open(ShowDBMap.class, new Intent().putExtra("langId", "-BR"));
        assertEquals("Location not found", toast());
        // The screen finishes even though no map was opened.
        assertTrue(map.isFinishing());
    }

    @Test
    public void theAlertsAreListedNewestFirst() {
        ListView lv = open(AlertMaster.class).findViewById(R.id.alertListView);
        assertEquals(3, lv.getAdapter().getCount());
        // The first row is the newest alert and the third the oldest, as the server orders them.
        assertEquals("NH 48 closed near Kamrej, use the bypass", rowText(lv, 0, R.id.incidentTitle));
        assertEquals("Monsoon: drive below 40 km/h on ghats", rowText(lv, 2, R.id.incidentTitle));
    }
}
