/*
 * Lets the user enter a place name and a five-character postal code and validates both. It also
 * checks the name against the entries already in ListOrte.Orte. On success it hands back a string
 * such as "Name (12345)" through the static fields of Gemein and finishes. Cancelling hands back
 * the cancel marker with an empty result, and ListOrte picks these fields up in its onResume.
 */
package de.calnoto.mistwetter;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class AddOrt extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ort);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    public void btnCancelOnClick(View v)
    {
        // sResultFrom has to name this activity, because ListOrte.onResume only looks at the
        // result when it reads "AddOrt".
        Gemein.sResultFrom = "AddOrt";
        Gemein.sResultState = Gemein.RetCancel;
        Gemein.sResult = "";
        finish();
    }

    public void btnOK_Click(View v)
    {
        EditText txName = (EditText) findViewById(R.id.txName);
        EditText txPLZ = (EditText) findViewById(R.id.txPLZ);
        String sOrt = txName.getText().toString();
        String sPLZ = txPLZ.getText().toString();
        boolean bHit = false;


        // Parentheses are refused because list entries keep the postal code in brackets, and both
        // the duplicate check and ListOrte.lvOrteOnClick find it by the first "(" and ")". Commas
        // are refused in both fields because ListOrte.StoreOrte joins the entries with commas.
        if(sOrt.length() < 1)
        {
            Toast.makeText(this, "Der Ortsname fehlt.", Toast.LENGTH_SHORT).show();
        }
        else if(sOrt.contains("(") || sOrt.contains(")"))
        {
            Toast.makeText(this, "Der Ortsname darf keine Kammern enthalten.", Toast.LENGTH_SHORT).show();
        }
        else if(sOrt.contains(","))
        {
            Toast.makeText(this, "Der Ortsname darf kein Komma enthalten.", Toast.LENGTH_SHORT).show();
        }
        else if(sPLZ.length() != 5 || sPLZ.contains(","))
        {
            Toast.makeText(this, "Die Postleitzahl hat ein ungültiges Format.", Toast.LENGTH_SHORT).show();
        }
        else
        {
            for (String Teil : ListOrte.Orte) {
                int i = Teil.indexOf("(");
                // Entries whose "(" is at index 0 or 1 are not compared.
                if(i > 1)
                {
                    // Cuts the entry just before the space that precedes "(": for "Berlin (10119)"
                    // i is 7 and the name part is "Berlin", compared without regard to case.
                    if(Teil.substring(0,(i-1)).equalsIgnoreCase(sOrt))
                    {
                        bHit = true;
                    }
                }
            }
            if(bHit == true)
            {
                Toast.makeText(this, "Der Ort ist bereits vorhanden.", Toast.LENGTH_SHORT).show();
            }
            else {
                // Builds the stored form, so "Kiel" and "24114" give "Kiel (24114)".
                Gemein.sResultFrom = "AddOrt";
                Gemein.sResultState = Gemein.RetOK;
                Gemein.sResult = sOrt + " (" + sPLZ +")";
                finish();
            }
        }
    }

}
