/*
 * Robolectric tests that drive the place list screen and the add-place screen, then check the
 * shared static result fields and the comma-separated place file those screens leave behind.
 * Before each test, the in-memory list, the three result fields and the file are reset. The
 * helpers seed two places, read the labels the list shows, tap an entry by its label, open the add
 * screen from the intent the list started, and fill and submit the add form. Results are read from
 * static fields of Gemein rather than from activity results, so the reset is what keeps the tests
 * independent.
 */
package de.calnoto.mistwetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MistwetterTest {

    @Before
    public void zuruecksetzen() {
        // Static state outlives a single test in the same JVM, so without this reset one test's
        // places or result would leak into the next.
        ListOrte.Orte.clear();
        Gemein.sResultFrom = "";
        Gemein.sResultState = null;
        Gemein.sResult = null;
        // Gemein's file helpers need a context, and this one points them at the Robolectric
        // application's private storage.
        Gemein.CTX = RuntimeEnvironment.getApplication();
        // Removing the file makes tests that seed nothing take the first-start path.
        RuntimeEnvironment.getApplication().deleteFile("Orte.txt");
    }

    private ActivityController<ListOrte> starteMitZweiOrten() {
        // The file is written before the activity is built, so setup() loads these two entries
        // instead of the base list. They are written unsorted, which shows that the screen sorts
        // them.
        Gemein.WriteAllText("Ulm (89073),Hof (95028)", "Orte.txt");
        return Robolectric.buildActivity(ListOrte.class).setup();
    }

    /**
     * Labels are read through the adapter, so the returned list matches what the screen shows, in
     * display order.
     */
    private static List<String> eintraege(ListOrte liste) {
        List<String> sWerte = new ArrayList<>();
        for (int i = 0; i < liste.lvOrte.getAdapter().getCount(); i++) {
            sWerte.add((String) liste.lvOrte.getAdapter().getItem(i));
        }
        return sWerte;
    }

    private static void antippen(ListOrte liste, String sEintrag) {
        // A label that is not shown gives position -1 from indexOf, so callers pass only labels
        // they know are present.
        int iPos = eintraege(liste).indexOf(sEintrag);
        liste.lvOrte.performItemClick(null, iPos, iPos);
    }

    private static AddOrt oeffneAddOrt(ListOrte liste) {
        liste.findViewById(R.id.btnAddOrt).performClick();
        // The add button only starts an intent, and Robolectric does not launch it, so the second
        // activity is built here from that intent.
        Intent intent = shadowOf(liste).getNextStartedActivity();
        return Robolectric.buildActivity(AddOrt.class, intent).setup().get();
    }

    private static void eingeben(AddOrt add, String sName, String sPLZ) {
        ((EditText) add.findViewById(R.id.txName)).setText(sName);
        ((EditText) add.findViewById(R.id.txPLZ)).setText(sPLZ);
        // OK runs validation. On success the add screen finishes; on failure it shows a toast and
        // stays open.
        add.findViewById(R.id.btnOK).performClick();
    }

    private static void ergebnis(String sState, String sResult) {
        assertEquals("ListOrte", Gemein.sResultFrom);
        assertEquals(sState, Gemein.sResultState);
        assertEquals(sResult, Gemein.sResult);
    }

    @Test
    public void ersterStartZeigtBasisorteSortiertUndSpeichertSie() {
        ListOrte liste = Robolectric.buildActivity(ListOrte.class).setup().get();
        List<String> sWerte = eintraege(liste);
        List<String> sSortiert = new ArrayList<>(sWerte);
        Collections.sort(sSortiert);
        // A first start is expected to show 97 base places, in the same order as their sorted
        // copy.
        assertEquals(97, sWerte.size());
        assertEquals(sSortiert, sWerte);
        assertEquals("Aachen (52064)", sWerte.get(0));
        // The file's order is not asserted, so its comma-split entries are sorted before they are
        // compared with the displayed list.
        List<String> sDatei = new ArrayList<>(Arrays.asList(Gemein.ReadAllText("Orte.txt").split(",")));
        Collections.sort(sDatei);
        assertEquals(sWerte, sDatei);
    }

    @Test
    public void spaetererStartLiestOrteTxt() {
        ListOrte liste = starteMitZweiOrten().get();
        assertEquals(Arrays.asList("Hof (95028)", "Ulm (89073)"), eintraege(liste));
    }

    @Test
    public void antippenGibtPostleitzahlZurueck() {
        ListOrte liste = Robolectric.buildActivity(ListOrte.class).setup().get();
        antippen(liste, "Berlin (10119)");
        // Only the code inside the parentheses is returned, so "Berlin (10119)" yields "10119".
        ergebnis(Gemein.RetOK, "10119");
        assertTrue(liste.isFinishing());
    }

    @Test
    public void hinzufuegenSortiertEinUndSpeichertEinmal() {
        ActivityController<ListOrte> controller = starteMitZweiOrten();
        AddOrt add = oeffneAddOrt(controller.get());
        eingeben(add, "Kiel", "24114");
        assertTrue(add.isFinishing());
        // Resuming twice checks that the new place is inserted once rather than once per resume.
        // The file must then hold the sorted labels joined by commas without spaces.
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(Arrays.asList("Hof (95028)", "Kiel (24114)", "Ulm (89073)"), eintraege(controller.get()));
        assertEquals("Hof (95028),Kiel (24114),Ulm (89073)", Gemein.ReadAllText("Orte.txt"));
    }

    @Test
    public void pruefungenZeigenToastUndLassenOffen() {
        AddOrt add = oeffneAddOrt(Robolectric.buildActivity(ListOrte.class).setup().get());
        // Each row holds a name, a postal code and the expected toast. "2411" fails because it has
        // four digits, and lowercase "berlin" with code 10119 is rejected as a duplicate of
        // "Berlin (10119)".
        String[][] faelle = {
                {"", "24114", "Der Ortsname fehlt."},
                {"Kiel (Nord", "24114", "Der Ortsname darf keine Kammern enthalten."},
                {"Kiel)", "24114", "Der Ortsname darf keine Kammern enthalten."},
                {"Kiel, Nord", "24114", "Der Ortsname darf kein Komma enthalten."},
                {"Kleinstadt", "2411", "Die Postleitzahl hat ein ungültiges Format."},
                {"Kleinstadt", "24,14", "Die Postleitzahl hat ein ungültiges Format."},
                {"berlin", "10119", "Der Ort ist bereits vorhanden."},
        };
        for (String[] fall : faelle) {
            eingeben(add, fall[0], fall[1]);
            assertEquals(fall[2], ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
        }
        // No rejected input may write a result.
        assertEquals("", Gemein.sResultFrom);
    }

    @Test
    public void abbrechenInAddOrtFuegtNichtsHinzu() {
        ActivityController<ListOrte> controller = starteMitZweiOrten();
        AddOrt add = oeffneAddOrt(controller.get());
        add.findViewById(R.id.btnCancel).performClick();
        assertEquals(Gemein.RetCancel, Gemein.sResultState);
        // Cancelling the add screen leaves an empty result string, and after a resume the list
        // still has its two seeded entries.
        assertEquals("", Gemein.sResult);
        assertTrue(add.isFinishing());
        controller.pause().resume();
        assertEquals(2, eintraege(controller.get()).size());
    }

    @Test
    public void loeschenNurNachJa() {
        ListOrte liste = starteMitZweiOrten().get();
        // After a long click, a tap opens a confirmation dialog instead of returning a code.
        liste.lvOrte.performLongClick();
        antippen(liste, "Hof (95028)");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hof (95028) wirklich löschen?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work still pending from the button click before the list
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, eintraege(liste).size());

        antippen(liste, "Hof (95028)");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Ulm (89073)"), eintraege(liste));
        assertEquals("Ulm (89073)", Gemein.ReadAllText("Orte.txt"));
        // Deleting leaves the list screen open.
        assertFalse(liste.isFinishing());
    }

    @Test
    public void abbrechenDerListe() {
        ListOrte liste = starteMitZweiOrten().get();
        liste.findViewById(R.id.btnCancel).performClick();
        ergebnis(Gemein.RetCancel, "");
        assertTrue(liste.isFinishing());
    }

    @Test
    public void automatischGibtNullen() {
        ListOrte liste = starteMitZweiOrten().get();
        liste.findViewById(R.id.btnAuto).performClick();
        // The automatic button returns the fixed code "00000" with the OK state.
        ergebnis(Gemein.RetOK, "00000");
        assertTrue(liste.isFinishing());
    }

    @Test
    public void fabZeigtSnackbarAufBeidenSeiten() {
        ListOrte liste = starteMitZweiOrten().get();
        AddOrt add = oeffneAddOrt(liste);
        // Both screens carry a floating button with the same id, so one loop checks both
        // snackbars.
        for (android.app.Activity seite : new android.app.Activity[] {liste, add}) {
            seite.findViewById(R.id.fab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TextView text = seite.findViewById(android.support.design.R.id.snackbar_text);
            assertEquals("Replace with your own action", text.getText().toString());
        }
    }

    @Test
    public void dateiHelfer() {
        // This is a round trip through the file helpers. Writing and deleting both report true,
        // and reading a file that no longer exists returns an empty string.
        assertTrue(Gemein.WriteAllText("Hof (95028)", "Test.txt"));
        assertEquals("Hof (95028)", Gemein.ReadAllText("Test.txt"));
        assertTrue(Gemein.FileExists("Test.txt"));
        assertTrue(Gemein.FileDelete("Test.txt"));
        assertFalse(Gemein.FileExists("Test.txt"));
        assertEquals("", Gemein.ReadAllText("Test.txt"));
    }
}
