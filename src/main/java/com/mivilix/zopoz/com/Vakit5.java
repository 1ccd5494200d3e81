/*
 * Shows one day's prayer times for a place picked earlier, fetched from a web service, with a
 * favorite toggle and navigation buttons. onCreate parses the place extras, starts DownloadJSON,
 * asks DBHelper whether the place is a favorite, and wires the buttons from that answer. The
 * favorite button changes the stored favorites and then relaunches this activity with the same
 * extras, so the new screen reads the favorite state fresh from the database. DownloadJSON builds
 * a query from kaynak, the place ids and, for semerkand, today's day of year and year. It turns
 * each returned row into a name/time map in arraylist, and onPostExecute hands that list to
 * Vakit5Adapter; an empty time in a row opens Kontrol with the other source instead.
 */
package com.mivilix.zopoz.com;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vakit5 extends AppCompatActivity {
    // Declare Variables
    TextView baslikalani,sehirbaslik,ilcebaslik;
    /**
     * Reused: it first holds the whole response, then each row of degerler in turn as
     * doInBackground walks the array.
     */
    JSONObject jsonobject;
    JSONArray jsonarray;
    ListView listview;
    Vakit5Adapter adapter;
    ProgressDialog mProgressDialog;
    /**
     * Filled on the background thread by doInBackground and read on the UI thread by
     * onPostExecute. A new list is made on each download, so an early failure leaves it empty
     * rather than null.
     */
    ArrayList<HashMap<String, String>> arraylist;
    /**
     * These keys are shared with Vakit5Adapter, which reads each row by vkt_isim and vkt_saat, so
     * they must equal the literal keys doInBackground puts into each map.
     */
    static String vkt_isim = "vakitisim";
    static String vkt_saat = "vakitsaat";
    static String kible_yonu = "kibleyonu";
    DBHelper dbhelper;
    Cursor mCursor;

    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vakit_list);

        baslikalani = findViewById(R.id.header_text);
        baslikalani.setText(getString(R.string.app_name));

        // The extras kaynak, itemid and itemsehirid must be present. A null value makes parseInt
        // or kaynak.equals throw. The extra silindimi may be absent.
        Intent k = getIntent();
        final String kaynak = k.getStringExtra("kaynak");
        final String gorev = k.getStringExtra("gorev");
        final String silindimi = k.getStringExtra("silindimi");
        final String itemid = k.getStringExtra("itemid");
        final String itemisim = k.getStringExtra("itemisim");
        final String itemsehirid = k.getStringExtra("itemsehirid");
        final String ilcesayisi = k.getStringExtra("ilcesayisi");

        final String ulkeid = getString(R.string.ulkeid);

        // The results are discarded; these calls make onCreate stop with NumberFormatException
        // when ulkeid or itemid is not a decimal integer, before any button is wired.
        Integer.parseInt(ulkeid);
        Integer.parseInt(itemid);
        // Used for the city lookups that fill the header below.
        final int int_itemsehirid = Integer.parseInt(itemsehirid);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequests = new AdRequest.Builder().build();
        mAdView.loadAd(adRequests);

        Button butona = findViewById(R.id.butona);
        Button butonb = findViewById(R.id.butonb);
        Button butonc = findViewById(R.id.butonc);
        Button butond = findViewById(R.id.butond);


        // Download JSON file AsyncTask
        new DownloadJSON().execute();

        dbhelper = new DBHelper(this);
        try {
            // Must run before the favorite and city queries below. An IOException is only printed
            // and onCreate carries on.
            dbhelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // favorimi counts the stored rows for this city and item. favoriid is the first row's _id,
        // or null when there is none, and it is used only on the remove path, which is wired only
        // when the count is above zero.
        Cursor fvctrl = dbhelper.getFavoriKontrol(itemsehirid,itemid);
        int favorimi = fvctrl.getCount();
        final String favoriid = fvctrl.moveToFirst() ? fvctrl.getString(fvctrl.getColumnIndex("_id")) : null;
        fvctrl.close();

        if (favorimi > 0) {
            butond.setBackgroundResource(R.drawable.favcikar);
            // The remove path deletes the row found above, also when no favorino was handed on.
            // The relaunch sets silindimi to "evet" and carries no favorino. The new instance then
            // shows the add state, and butona leads to Favoriler.
            butond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting before the relaunch means the new instance's getFavoriKontrol finds
                    // no row and shows the add state.
                    dbhelper.Sil(favoriid);
                    dbhelper.close();
                    Intent modify_intent = new Intent(getApplicationContext(), Vakit5.class);
                    modify_intent.putExtra("kaynak", kaynak);
                    modify_intent.putExtra("silindimi", "evet");
                    modify_intent.putExtra("gorev", gorev);
                    modify_intent.putExtra("itemid", itemid);
                    modify_intent.putExtra("itemisim", itemisim);
                    modify_intent.putExtra("itemsehirid", itemsehirid);
                    modify_intent.putExtra("ilcesayisi", ilcesayisi);
                    startActivity(modify_intent);
                    // Finishing this instance keeps the old screen, with its stale favorite state,
                    // off the back stack.
                    Vakit5.this.finish();
                    Toast toast = Toast.makeText(Vakit5.this, getString(R.string.yazi7), Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
        else{
            butond.setBackgroundResource(R.drawable.favekle);
            // The add path reads the new row's _id back after inserting. The relaunched instance
            // then carries favorino.
            butond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dbhelper.Ekle(ulkeid,itemsehirid,itemid,itemisim,ilcesayisi,kaynak);
                    dbhelper.close();

                    // moveToFirst is not checked, so this read relies on the insert above having
                    // produced a row for the same itemsehirid and itemid.
                    Cursor fvctrl = dbhelper.getFavoriKontrol(itemsehirid, itemid);
                    fvctrl.moveToFirst();

                    String favorino = fvctrl.getString(fvctrl.getColumnIndex("_id"));
                    fvctrl.close();

                    // No silindimi is passed, and the new instance will find the row, so it takes
                    // the favorite branch for butona.
                    Intent modify_intent = new Intent(getApplicationContext(), Vakit5.class);
                    modify_intent.putExtra("kaynak", kaynak);
                    modify_intent.putExtra("gorev", gorev);
                    modify_intent.putExtra("favorino", favorino);
                    modify_intent.putExtra("itemisim", itemisim);
                    modify_intent.putExtra("itemid", itemid);
                    modify_intent.putExtra("itemsehirid", itemsehirid);
                    modify_intent.putExtra("ilcesayisi", ilcesayisi);
                    startActivity(modify_intent);
                    Vakit5.this.finish();
                    Toast toast = Toast.makeText(Vakit5.this, getString(R.string.yazi6), Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }

        sehirbaslik = findViewById(R.id.sehir);
        ilcebaslik = findViewById(R.id.ilce);

        // The city name comes from column 3 of the first row returned for int_itemsehirid, and the
        // district name from itemisim. The two branches differ only in which DBHelper query they
        // call; any other kaynak leaves both headers unset.
        if (kaynak.equals("semerkand")){
            Cursor c = dbhelper.getSmr_SehirGoster(int_itemsehirid);
            c.moveToFirst();
            String veri_sehir = c.getString(3);
            c.close();
            ilcebaslik.setText(itemisim);
            sehirbaslik.setText(veri_sehir);
        }

        if (kaynak.equals("diyanet")){
            Cursor c = dbhelper.getDyn_SehirGoster(int_itemsehirid);
            c.moveToFirst();
            String veri_sehir = c.getString(3);
            c.close();
            ilcebaslik.setText(itemisim);
            sehirbaslik.setText(veri_sehir);
        }

        // butona has three behaviours: a favorite place goes to Favoriler, a non-favorite reached
        // normally goes back, and a page reached by removing a favorite also goes to Favoriler.
        if (favorimi>0){
            butona.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent modify_intent = new Intent(Vakit5.this, Favoriler.class);
                    modify_intent.putExtra("kaynak",kaynak);
                    modify_intent.putExtra("gorev", gorev);
                    startActivity(modify_intent);
                    Vakit5.this.finish();
                }
            });
        }else {
            // silindimi is only set by the remove relaunch above, so null means this page was not
            // reached by removing a favorite.
            if (silindimi==null) {
                butona.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }else{
                butona.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent modify_intent = new Intent(Vakit5.this, Favoriler.class);
                        modify_intent.putExtra("kaynak",kaynak);
                        modify_intent.putExtra("gorev", gorev);
                        startActivity(modify_intent);
                        Vakit5.this.finish();
                    }
                });
            }
        }

        butonb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shares a plain-text store link for this app, built from the package name.
                String PACKAGE_NAME = getApplicationContext().getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id="
                                + PACKAGE_NAME);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        // Unlike butona's Favoriler path, this passes no gorev and suppresses the transition
        // animation.
        butonc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent modify_intent = new Intent(getApplicationContext(),
                        Favoriler.class);
                modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                modify_intent.putExtra("kaynak",kaynak);
                startActivity(modify_intent);
                Vakit5.this.finish();
            }
        });


    }
    /**
     * onPreExecute shows the dialog on the UI thread, and doInBackground does the network request
     * and parsing off it. onPostExecute then binds the list and dismisses the dialog, so the
     * dialog stays up for the whole download.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(Vakit5.this);
            // Set progressdialog title
            mProgressDialog.setTitle("Loading...");
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();


        }

        @Override
        protected Void doInBackground(Void... params) {
            // Create an array
            arraylist = new ArrayList<HashMap<String, String>>();
            // Retrieve JSON Objects from the given URL address
            Calendar c = Calendar.getInstance();
            // Day of year and year are sent only on the semerkand queries; for example, February 1
            // gives gunkac "32".
            int dayOfYear = c.get(Calendar.DAY_OF_YEAR);
            int year = c.get(Calendar.YEAR);
            String gunkac = String.valueOf(dayOfYear);
            String yilkac = String.valueOf(year);
            String ulkeid = getString(R.string.ulkeid);
            // The extras are read again from the activity's intent, since onCreate's locals are
            // out of scope here.
            Intent k = getIntent();
            String kaynak = k.getStringExtra("kaynak");
            String gorev = k.getStringExtra("gorev");
            String itemid = k.getStringExtra("itemid");
            String ilcesayisi = k.getStringExtra("ilcesayisi");
            String itemsehirid = k.getStringExtra("itemsehirid");
            String dil = getString(R.string.dil);
            String url;

            // A kaynak other than semerkand or diyanet skips both blocks and leaves arraylist
            // empty. ilcesayisi must be non-null here, since equals is called on it outside the
            // try.
            if (kaynak.equals("semerkand")) {
                // ilcesayisi "0" selects the semerkand2 query with an empty ilce, and rows are
                // checked on vakitsaat1. Any other value sends itemid as ilce, and rows are
                // checked on vakitsaat.
                if (ilcesayisi.equals("0")) {
                    url = "http://www.vakit-api.example/mobil/json_nv_imsakiye.php?gorev=semerkand2&sehir=" + itemsehirid + "&ilce=&gun=" + gunkac + "&yil=" + yilkac + "&dil=" + dil;
                    try {
                        // Locate the JSONArray
                        jsonobject = JSONfunctions.getJSONfromURL(url);
                        jsonarray = jsonobject.getJSONArray("degerler");
                        // One map per returned row, in response order; the adapter picks each
                        // row's icon by this position.
                        for (int x = 0; x < jsonarray.length(); x++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            jsonobject = jsonarray.getJSONObject(x);
                            String kontroller = jsonobject.getString("vakitsaat1");
                            // An empty time opens Kontrol with the other kaynak ("diyanet") once,
                            // and the loop ends there without starting Post.
                            if (kontroller.equals("")) {
                                Intent modify_intent = new Intent(getApplicationContext(), Kontrol.class);
                                modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                modify_intent.putExtra("kaynak", "diyanet");
                                modify_intent.putExtra("gorev", gorev);
                                startActivity(modify_intent);
                                break;
                            }

                            // Each row here also starts Post with the place, kibleyonu and the five
                            // numbered name/time pairs. The list map below still reads the
                            // unnumbered keys.
                            // If a row lacks them, a JSONException ends the loop.
                            Intent intent = new Intent(getApplicationContext(), Post.class);
                                intent.putExtra("kaynak",kaynak);
                                intent.putExtra("gorev",gorev);
                                intent.putExtra("itemid",itemid);
                                intent.putExtra("itemsehirid",itemsehirid);
                                intent.putExtra("ilcesayisi",ilcesayisi);
                                intent.putExtra("kibleyonu",jsonobject.getString("kibleyonu"));
                                intent.putExtra("vakitisim1",jsonobject.getString("vakitisim1"));
                                intent.putExtra("vakitisim2",jsonobject.getString("vakitisim2"));
                                intent.putExtra("vakitisim3",jsonobject.getString("vakitisim3"));
                                intent.putExtra("vakitisim4",jsonobject.getString("vakitisim4"));
                                intent.putExtra("vakitisim5",jsonobject.getString("vakitisim5"));
                                intent.putExtra("vakitsaat1",jsonobject.getString("vakitsaat1"));
                                intent.putExtra("vakitsaat2",jsonobject.getString("vakitsaat2"));
                                intent.putExtra("vakitsaat3",jsonobject.getString("vakitsaat3"));
                                intent.putExtra("vakitsaat4",jsonobject.getString("vakitsaat4"));
                                intent.putExtra("vakitsaat5",jsonobject.getString("vakitsaat5"));
                            startActivity(intent);

                            // Retrive JSON Objects
                            map.put("vakitisim", jsonobject.getString("vakitisim"));
                            map.put("vakitsaat", jsonobject.getString("vakitsaat"));
                            map.put("kibleyonu", jsonobject.getString("kibleyonu"));
                            // Set the JSON Objects into the array
                            arraylist.add(map);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                } else {
                    url = "http://www.vakit-api.example/mobil/json_nv_imsakiye.php?gorev=semerkand&sehir=" + itemsehirid + "&ilce=" + itemid + "&gun=" + gunkac + "&yil=" + yilkac + "&dil=" + dil;
                    try {
                        // Locate the JSONArray
                        jsonobject = JSONfunctions.getJSONfromURL(url);
                        jsonarray = jsonobject.getJSONArray("degerler");
                        for (int x = 0; x < jsonarray.length(); x++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            jsonobject = jsonarray.getJSONObject(x);
                            // This branch checks vakitsaat, the same key the map reads.
                            String kontroller = jsonobject.getString("vakitsaat");
                            if (kontroller.equals("")) {
                                Intent modify_intent = new Intent(getApplicationContext(), Kontrol.class);
                                modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                modify_intent.putExtra("kaynak", "diyanet");
                                modify_intent.putExtra("gorev", gorev);
                                startActivity(modify_intent);
                                break;
                            }
                            // Retrive JSON Objects
                            map.put("vakitisim", jsonobject.getString("vakitisim"));
                            map.put("vakitsaat", jsonobject.getString("vakitsaat"));
                            map.put("kibleyonu", jsonobject.getString("kibleyonu"));
                            // Set the JSON Objects into the array
                            arraylist.add(map);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            }//semerkand
            if (kaynak.equals("diyanet")) {
                // The diyanet query sends the country id from resources and no date.
                url = "http://www.vakit-api.example/mobil/json_nv_imsakiye.php?gorev=diyanet&ulke=" + ulkeid + "&sehir=" + itemsehirid + "&ilce=" + itemid + "&dil=" + dil;
                try {
                    // Locate the JSONArray
                    jsonobject = JSONfunctions.getJSONfromURL(url);
                    jsonarray = jsonobject.getJSONArray("degerler");
                    for (int x = 0; x < jsonarray.length(); x++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        jsonobject = jsonarray.getJSONObject(x);

                        String kontroller = jsonobject.getString("vakitsaat");
                        // An empty time here opens Kontrol with "semerkand" as the source, once.
                        if (kontroller.equals("")) {
                            Intent modify_intent = new Intent(getApplicationContext(), Kontrol.class);
                            modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            modify_intent.putExtra("kaynak", "semerkand");
                            modify_intent.putExtra("gorev", gorev);
                            startActivity(modify_intent);
                            break;
                        }
                        // Retrive JSON Objects
                        map.put("vakitisim", jsonobject.getString("vakitisim"));
                        map.put("vakitsaat", jsonobject.getString("vakitsaat"));
                        map.put("kibleyonu", jsonobject.getString("kibleyonu"));
                        // Set the JSON Objects into the array
                        arraylist.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }//diyanet
            // Results reach onPostExecute through the arraylist field, not through the return
            // value.
            return null;
        }//do in back sonu

        @Override
        protected void onPostExecute(Void args) {

            // Locate the listview in vakit_list.xml

            listview = findViewById(R.id.listview);
            // Pass the results into Vakit5Adapter
            adapter = new Vakit5Adapter(Vakit5.this,arraylist);
            // Set the adapter to the ListView
            listview.setAdapter(adapter);
            // Close the progressdialog
            mProgressDialog.dismiss();

        }
    }
    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise toast.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
        }



    }
    /**
     * Only defers to the default behaviour; butona's back path on a non-favorite ends here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
