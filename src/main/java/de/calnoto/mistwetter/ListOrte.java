/*
 * Shows the stored places, each kept as "Name (PLZ)", and returns the postal code of a tapped
 * entry to the calling activity through Gemein. The list lives in the static field Orte, so it
 * outlives a single activity instance. onCreate fills it from Orte.txt only when it is empty,
 * seeding a built-in list first if the file has no content. Adding goes through the AddOrt
 * activity, whose result is picked up in onResume, and deleting goes through a confirmation
 * dialog. Every change is written back by StoreOrte as one comma-separated line.
 */
package de.calnoto.mistwetter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListOrte extends AppCompatActivity {

    public ListView lvOrte;
    /**
     * Static so the static helpers ListViewAdd and ListViewDel can refresh the view; onCreate
     * replaces it with an adapter bound to the newest ListView.
     */
    static ArrayAdapter<String> adapter;
    /**
     * Backing list of the adapter, kept sorted by StringToList and ListViewAdd; the adapter shows
     * this same list, so a change only needs notifyDataSetChanged.
     */
    static List<String> Orte = new ArrayList<>();
    public String SelItemText = "";
    public int SelItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_orte);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        lvOrte = (ListView) findViewById(R.id.lvOrte);
        registerForContextMenu(lvOrte);
        Gemein.CTX = getApplicationContext();
        // Skips reading when Orte already holds entries from an earlier instance in the same
        // process, since they would otherwise be appended a second time.
        if (Orte.size() == 0) {
            String sZK = Gemein.ReadAllText("Orte.txt");
            if (sZK.equalsIgnoreCase("")) {
                setBaseOrte();
                StoreOrte();
                sZK = Gemein.ReadAllText("Orte.txt");
                // The seeded entries are cleared because StringToList appends the text just read
                // back, which would otherwise list every place twice.
                Orte.clear();
            }

            StringToList(sZK);
        }
        // Runs on every onCreate, so a recreated activity rebinds the existing static list to
        // its new ListView.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Orte);
        lvOrte.setAdapter(adapter);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        lvOrte.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes Orte directly, because the adapter shows Orte in the same
                // order.
                SelItemText = Orte.get(position);
                SelItemId = position;
                lvOrteOnClick(view);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // sResultFrom is reset so that the same AddOrt result is not added again on a later
        // resume.
        if(Gemein.sResultFrom.equalsIgnoreCase("AddOrt"))
        {
            Gemein.sResultFrom = "";
            if(Gemein.sResultState.equalsIgnoreCase(Gemein.RetOK))
            {
                ListViewAdd(Gemein.sResult);
                StoreOrte();
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.lvOrte)
        {
            final ListOrte orte = this;

            // After a long press this replaces the item click listener set in onCreate, so from
            // then on a tap in this activity asks for confirmation and deletes instead of
            // returning the postal code.
            lvOrte.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SelItemText = Orte.get(position);
                    SelItemId = position;

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    // SelItemId is read when the button is pressed, which is the
                                    // position tapped just before the dialog opened.
                                    ListViewDel(SelItemId);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(orte);
                    builder.setMessage(SelItemText + " wirklich löschen?").setPositiveButton("Ja", dialogClickListener)
                            .setNegativeButton("Nein", dialogClickListener).show();
                }
            });
        }
    }

    public void lvOrteOnClick(View v)
    {
        if(SelItemText != "")
        {
            // Postleitzahl steht zwischen den Klammern
            int i = SelItemText.indexOf("(");
            if(i > 0)
            {
            // For "Berlin (10119)" "(" is at 7, so f becomes 8, ")" is at 13 and the substring is
            // "10119".
            i++;
            int f = i;
            i = SelItemText.indexOf(")");
                if(i > 0) {
                    // The outcome is left in Gemein for whichever activity resumes after this one
                    // finishes.
                    Gemein.sResultFrom = "ListOrte";
                    Gemein.sResultState = Gemein.RetOK;
                    Gemein.sResult = SelItemText.substring(f,i);
                    finish();
                }
            }
        }
    }

    public void btnCancelOnClick(View v)
    {
        Gemein.sResultFrom = "ListOrte";
        Gemein.sResultState = Gemein.RetCancel;
        Gemein.sResult = "";
        finish();
    }

    public void btnAddOrt(View v)
    {
        // Started without a request code; the result comes back through Gemein and is read in
        // onResume.
        Intent intent = new Intent(this, AddOrt.class);
        startActivity(intent);
    }

    public void btnAuto_Click(View v)
    {
        Gemein.sResultFrom = "ListOrte";
        Gemein.sResultState = Gemein.RetOK;
        // Finishes with the OK marker and the fixed result "00000" instead of a code taken from
        // the list.
        Gemein.sResult = "00000";

        finish();
    }

    /**
     * Splits on every comma, so an empty string gives one empty entry. It then sorts with
     * String.compareTo, which compares UTF-16 code units, so capitals sort before lowercase and,
     * for example, "Düsseldorf" comes after "Duisburg".
     */
    public static void StringToList(String sZK)
    {
        String[] Werte = sZK.split(",");
        for (String Teil : Werte) {
            Orte.add(Teil);
        }
        Collections.sort(Orte);
    }

    /**
     * Joins all entries with commas and drops the trailing one, so ["Hof (95028)", "Ulm (89073)"]
     * becomes "Hof (95028),Ulm (89073)". An empty list writes an empty file, which a later load
     * into an empty Orte treats as needing the seed list. The existence check afterwards only
     * logs.
     */
    public static void StoreOrte()
    {
        String sZK = "";
        for (String Teil : Orte) {
            sZK = sZK + Teil + ",";
        }
        Gemein.WriteAllText(sZK.isEmpty() ? "" : sZK.substring(0, (sZK.length()-1)), "Orte.txt");
        if(Gemein.FileExists("Orte.txt") == false)
        {
            Log.e("Exception", "FEHLSCHLAG: ");
        }
    }

    public static void ListViewAdd(String sEle)
    {
        // Sorts after adding so the new entry lands in its ordered place; saving is left to the
        // caller, as onResume does with StoreOrte.
        Orte.add(sEle);
        Collections.sort(Orte);
        adapter.notifyDataSetChanged();
    }

    public static void ListViewDel(int iEle)
    {
        // iEle is a position in Orte; the view is refreshed before the shortened list is saved.
        Orte.remove(iEle);
        adapter.notifyDataSetChanged();
        StoreOrte();
    }

    /**
     * Appends the default places in the stored "Name (PLZ)" form. Their order here does not decide
     * the shown order, because onCreate reloads them through StringToList, which sorts.
     */
    public static void setBaseOrte() {
        Orte.add("Aachen (52064)");
        Orte.add("Augsburg (86159)");
        Orte.add("Bayreuth (95445)");
        Orte.add("Berchtesgaden (83471)");
        Orte.add("Berlin (10119)");
        Orte.add("Bielefeld (33604)");
        Orte.add("Bochum (44793)");
        Orte.add("Borkum (26757)");
        Orte.add("Brandenburg (14770)");
        Orte.add("Bremen (28201)");
        Orte.add("Burg/Spreewald (03096)");
        Orte.add("Coburg (96450)");
        Orte.add("Cottbus (03046)");
        Orte.add("Darß (18375)");
        Orte.add("Darmstadt (64285)");
        Orte.add("Dortmund (44139)");
        Orte.add("Dresden (01069)");
        Orte.add("Duisburg (47169)");
        Orte.add("Düsseldorf (40221)");
        Orte.add("Emden (26725)");
        Orte.add("Erfurt (99096)");
        Orte.add("Essen (45329)");
        Orte.add("Hagen (58091)");
        Orte.add("Hamburg (20457)");
        Orte.add("Hof (95028)");
        Orte.add("Fehmarn (23769)");
        Orte.add("Flensburg (24941)");
        Orte.add("Frankfurt/M. (60326)");
        Orte.add("Freiburg (79100)");
        Orte.add("Gera (07546)");
        Orte.add("Halle (06124)");
        Orte.add("Hannover (30167)");
        Orte.add("Helgoland (27498)");
        Orte.add("Husum (25813)");
        Orte.add("Jena (07747)");
        Orte.add("Juist (26571)");
        Orte.add("Kaiserslautern (67663)");
        Orte.add("Karlsruhe (76133)");
        Orte.add("Kassel (34130)");
        Orte.add("Kempten (87439)");
        Orte.add("Kiel (24114)");
        Orte.add("Koblenz (56070)");
        Orte.add("Köln (50667)");
        Orte.add("Konstanz (78467)");
        Orte.add("Landshut (84034)");
        Orte.add("Langeoog (26465)");
        Orte.add("Leibzig (04129)");
        Orte.add("Lingen (49809)");
        Orte.add("Lübeck (23552)");
        Orte.add("Lüneburg (21339)");
        Orte.add("Magdeburg (39104)");
        Orte.add("Mainz (55122)");
        Orte.add("Mannheim (68165)");
        Orte.add("Marburg (35041)");
        Orte.add("München (80335)");
        Orte.add("Münster (48149)");
        Orte.add("Neubrandenburg (17033)");
        Orte.add("Neuruppin (16816)");
        Orte.add("Neumünster (24536)");
        Orte.add("Norderney (26548)");
        Orte.add("Nürnberg (90480)");
        Orte.add("Osnabrück (49078)");
        Orte.add("Passau (94036)");
        Orte.add("Potsdam (14471)");
        Orte.add("Perleberg (19348)");
        Orte.add("Regensburg (93055)");
        Orte.add("Remscheid (42855)");
        Orte.add("Rendsburg (24768)");
        Orte.add("Rosenheim (83026)");
        Orte.add("Rostock (18055)");
        Orte.add("Rügen (18528)");
        Orte.add("Saarbrücken (66113)");
        Orte.add("Schwerin (19055)");
        Orte.add("Siegen (57072)");
        Orte.add("Spiekeroog (26474)");
        Orte.add("Stendal (39576)");
        Orte.add("Stralsund (18437)");
        Orte.add("Stuttgart (70195)");
        Orte.add("Suhl (98527)");
        Orte.add("Sylt (25980)");
        Orte.add("Templin (17268)");
        Orte.add("Teterow (17166)");
        Orte.add("Trier (54293)");
        Orte.add("Ulm (89073)");
        Orte.add("Usedom (17454)");
        Orte.add("Wangerooge (26486)");
        Orte.add("Warendorf (48231)");
        Orte.add("Waren (17192)");
        Orte.add("Weimar (99425)");
        Orte.add("Wesel (46483)");
        Orte.add("Wilhelmshaven (26382)");
        Orte.add("Wismar (23966)");
        Orte.add("Wolfsburg (38440)");
        Orte.add("Worms (67550)");
        Orte.add("Wuppertal (42119)");
        Orte.add("Würzburg (97080)");
        Orte.add("Zwickau (08056)");
    }
}
