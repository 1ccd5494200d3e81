/*
 * Sets up the screen, then fetches the day's prayer times and hands them to the next screen.
 * onCreate reads the launch extras and parses the numeric ids. It wires a button that returns to
 * AnaAk with the second source, starts DownloadJSON, and then opens the local database for a
 * favorites lookup. DownloadJSON works in three stages: onPreExecute shows a progress dialog, and
 * doInBackground builds a request URL from the source, ids, language and, for one source, the day
 * and year. doInBackground then walks the "degerler" array and launches Kontrol or Post, and
 * onPostExecute binds the collected list to the list view and closes the dialog. The fields
 * mProgressDialog and arraylist carry state between these stages, so onPostExecute depends on both
 * having been set earlier.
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

import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one day's prayer times for the city or district given in the launching intent, from the
 * source named by the "kaynak" extra, and passes them to Post. When that source returns no times,
 * it opens Kontrol with the other source instead.
 */
public class Vkt extends AppCompatActivity {
    // Declare Variables
    private InterstitialAd mInterstitialAd;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; both run on the UI thread, so only
     * that thread touches the dialog.
     */
    ProgressDialog mProgressDialog;
    /**
     * Reused in doInBackground: it first holds the whole response, then is overwritten with each
     * array element in turn.
     */
    JSONObject jsonobject;
    JSONArray jsonarray;
    ListView listview;
    Vakit5Adapter adapter;
    /**
     * Given a fresh list at the start of every doInBackground run, so whenever onPostExecute runs
     * it sees a non-null list, possibly an empty one.
     */
    ArrayList<HashMap<String, String>> arraylist;
    TextView baslikalani;
    static String vkt_isim = "vakitisim";
    static String vkt_saat = "vakitsaat";
    static String kible_yonu = "kibleyonu";
    TextView sehirbaslik;
    TextView ilcebaslik;

        Cursor mCursor;
    DBHelper dbhelper;

    /**
     * Percent-encodes one query value as UTF-8, so a space becomes "+" while a plain id such as
     * "34" stays "34". String.valueOf turns a null argument into the text "null", so a missing
     * extra is sent as that word instead of failing here.
     */
    private static String urlParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run;
            // wrapping it as an unchecked exception keeps urlParam free of a throws clause.
            throw new IllegalStateException(e);
        }
    }


    /**
     * Order matters here: the layout is set before findViewById, the ids are parsed before the
     * button and download are set up, and the database work comes last, after the download has
     * been started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Get the view from vkt_post.xml
        setContentView(R.layout.vkt_post);

        // Read here only for the parses below; doInBackground reads the same intent again on its
        // own thread.
        Intent receivedIntent = getIntent();
        String kaynak      = receivedIntent.getStringExtra("kaynak");
        String gorev       = receivedIntent.getStringExtra("gorev");
        String silindimi   = receivedIntent.getStringExtra("silindimi");
        String itemid       = receivedIntent.getStringExtra("itemid");
        String itemisim    = receivedIntent.getStringExtra("itemisim");
        String itemsehirid  = receivedIntent.getStringExtra("itemsehirid");
        String ilcesayisi  = receivedIntent.getStringExtra("ilcesayisi");
        String favorino    = receivedIntent.getStringExtra("favorino");


        String   ulkeid       = getString(R.string.ulkeid);
        // The resource and both extras must hold decimal integers, because Integer.parseInt throws
        // NumberFormatException on null or non-numeric text. That would end onCreate before the
        // button is wired or the download starts.
        Integer  int_ulkeid   = Integer.parseInt(ulkeid);
        Integer   int_itemid = Integer.parseInt(itemid);
        Integer   int_itemsehirid  = Integer.parseInt(itemsehirid);





        // The button ignores the current place and sends the user to AnaAk with the second
        // configured source and task WORLD; finish() then removes this screen from the back stack.
        Button connect = findViewById(R.id.connect);
        connect.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {



                // Shadows the outer kaynak: the new source comes from a resource, not from the
                // launch intent.
                String kaynak = getString(R.string.kaynak2);



                Intent modify_intent = new Intent(getApplicationContext(), AnaAk.class);
                modify_intent.putExtra("kaynak",  kaynak);
                modify_intent.putExtra("gorev",  "WORLD");
                startActivity(modify_intent);
                finish();
            }
        });




        // Execute DownloadJSON AsyncTask
        new DownloadJSON().execute();

        // The download started just above runs on a worker thread while this database setup runs
        // on the main thread; neither waits for the other.
        dbhelper = new DBHelper(this);
        try {
            // A failed setup is only printed, and execution continues to the query below
            // regardless.
            dbhelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The query is keyed on the raw city and district id strings from the intent. The cursor
        // is closed right after its row count is read, so no cursor stays open past onCreate.
        Cursor fvctrl = dbhelper.getFavoriKontrol(itemsehirid, itemid);
        int sifir = fvctrl.getCount();


        fvctrl.moveToFirst();
        fvctrl.close();


    }


    // DownloadJSON AsyncTask
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {



        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts, which is why the dialog can be
            // built and shown here.
            super.onPreExecute();
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(Vkt.this);
            // Set progressdialog title
            mProgressDialog.setTitle(getString(R.string.yazi12));


            // Set progressdialog message
            mProgressDialog.setMessage(getString(R.string.yazi13));


            // This task never publishes progress, so the dialog stays up until onPostExecute
            // dismisses it.
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }


        /**
         * Runs on a worker thread and follows at most one source, chosen by kaynak. Each element
         * of the response either diverts to Kontrol or launches Post.
         */
        @Override
        protected Void doInBackground(Void... params) {


            arraylist = new ArrayList<HashMap<String, String>>();



            // The date comes from the device clock and default time zone; for example, 1 February
            // gives dayOfYear 32, so the request carries gun=32. Only the semerkand requests use
            // the day and year.
            final Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int dayOfYear = c.get(Calendar.DAY_OF_YEAR);

            String gunkac =String.valueOf(dayOfYear);
            String yilkac =String.valueOf(year);


            // Extras are re-read from the activity's intent on this thread. notify is read only
            // here and forwarded to Post unchanged.
            Intent receivedIntent = getIntent();
            // Get the strings out from the Intent
            String kaynak      = receivedIntent.getStringExtra("kaynak");
            String favorino    = receivedIntent.getStringExtra("favorino");
            String gorev       = receivedIntent.getStringExtra("gorev");
            String itemid        = receivedIntent.getStringExtra("itemid");
            String itemisim    = receivedIntent.getStringExtra("itemisim");
            String ilcesayisi  = receivedIntent.getStringExtra("ilcesayisi");
            String itemsehirid = receivedIntent.getStringExtra("itemsehirid");
            String notify = receivedIntent.getStringExtra("notify");

            // The language code from resources, sent as the dil parameter in every request below.
            String dil = getString(R.string.dil);
            /*
             * MOBILIMSAKIYE
             */

            if (kaynak.equals("semerkand")) {
                // kaynak and ilcesayisi are compared outside any try block, so a missing value
                // there ends the task with a NullPointerException. An ilcesayisi of "0" sends an
                // empty ilce parameter, leaving sehir as the only place id.
                if (ilcesayisi.equals("0")) {
                    String url_gorev = "semerkand2";
                    // With itemsehirid "34" and dayOfYear 32, the query reads
                    // gorev=semerkand2&sehir=34&ilce=&gun=32, followed by yil and dil; the
                    // trailing empty string adds nothing.
                    String JSONURL = "http://www.prayertimes.example/mobil/json_nv_imsakiye.php?gorev=" + url_gorev + "&sehir=" + urlParam(itemsehirid) + "&ilce=" + "" + "&gun=" + gunkac + "&yil=" + yilkac + "&dil=" + urlParam(dil) + "" ;

                    // A JSONException, which org.json's getString and getJSONArray throw for a
                    // missing key, or a NullPointerException in the fetch or loop is printed and
                    // swallowed. Elements already handled keep their launched screens and added
                    // maps, and the remaining elements are skipped.
                    try {
                        // Retrive JSON Objects from the given URL address
                        jsonobject = JSONfunctions
                                .getJSONfromURL(JSONURL);
                        // Locate the array name in JSON
                        jsonarray = jsonobject.getJSONArray("degerler");
                        // Each element of "degerler" with times starts its own Post and adds one
                        // empty map. So n such elements launch n Post screens and show n blank rows.
                        for (int x = 0; x < jsonarray.length(); x++) {
                            HashMap<String, String> map = new HashMap<String, String>();

                            // jsonobject switches from the whole response to the current element;
                            // the response is not read again after jsonarray was taken from it.
                            jsonobject = jsonarray.getJSONObject(x);


                            // No times from this source: open Kontrol with the other source
                            String kontroller = jsonobject.getString("vakitsaat1");
                            // Only an exactly empty vakitsaat1 opens Kontrol, once, and the loop
                            // ends there, so no Post is started.
                            if (kontroller.equals("") == true) {

                                // Kontrol receives only the alternate source and the task; no
                                // place ids are forwarded. Unlike the Post path, finish() is not
                                // called here, so this activity stays beneath Kontrol.
                                Intent modify_intent = new Intent(getApplicationContext(), Kontrol.class);
                                modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                modify_intent.putExtra("kaynak", "diyanet");
                                modify_intent.putExtra("gorev", gorev);
                                startActivity(modify_intent);
                                // break leaves before the map is added, so an empty first element
                                // leaves arraylist empty and onPostExecute shows no rows.
                                break;
                            }


                            // Post receives the same location extras this activity received, plus
                            // the five names, the five times, kibleyonu and notify.
                            Intent modify_intent = new Intent(getApplicationContext(), Post.class);
                            modify_intent.putExtra("kaynak", kaynak);
                            modify_intent.putExtra("gorev", gorev);
                            modify_intent.putExtra("itemid", itemid);
                            modify_intent.putExtra("itemisim", itemisim);
                            modify_intent.putExtra("ilcesayisi", ilcesayisi);
                            modify_intent.putExtra("itemsehirid", itemsehirid);
                            modify_intent.putExtra("favorino", favorino);

                            String vakitsaat1 = jsonobject.getString("vakitsaat1");
                            String vakitsaat2 = jsonobject.getString("vakitsaat2");
                            String vakitsaat3 = jsonobject.getString("vakitsaat3");
                            String vakitsaat4 = jsonobject.getString("vakitsaat4");
                            String vakitsaat5 = jsonobject.getString("vakitsaat5");

                            // Any '*' in a time becomes ':', so "05*42" turns into "05:42"; a time
                            // with no '*' passes through unchanged.
                            vakitsaat1 = vakitsaat1.replace("*", ":");
                            vakitsaat2 = vakitsaat2.replace("*", ":");
                            vakitsaat3 = vakitsaat3.replace("*", ":");
                            vakitsaat4 = vakitsaat4.replace("*", ":");
                            vakitsaat5 = vakitsaat5.replace("*", ":");


                            // kibleyonu and the names go from the element to Post unconverted. If
                            // a key is missing, JSONException is thrown after the intent is partly
                            // filled, and that Post is never started.
                            modify_intent.putExtra("kibleyonu",  jsonobject.getString("kibleyonu"));

                            modify_intent.putExtra("vakitisim1",  jsonobject.getString("vakitisim1"));
                            modify_intent.putExtra("vakitisim2",  jsonobject.getString("vakitisim2"));
                            modify_intent.putExtra("vakitisim3",  jsonobject.getString("vakitisim3"));
                            modify_intent.putExtra("vakitisim4",  jsonobject.getString("vakitisim4"));
                            modify_intent.putExtra("vakitisim5",  jsonobject.getString("vakitisim5"));

                            modify_intent.putExtra("vakitsaat1",  vakitsaat1);
                            modify_intent.putExtra("vakitsaat2",  vakitsaat2);
                            modify_intent.putExtra("vakitsaat3",  vakitsaat3);
                            modify_intent.putExtra("vakitsaat4",  vakitsaat4);
                            modify_intent.putExtra("vakitsaat5",  vakitsaat5);
                            modify_intent.putExtra("notify",      notify);

                            // finish() only marks this activity to close; the background loop
                            // keeps running, and later elements are still processed.
                            startActivity(modify_intent);
                            finish();



                            arraylist.add(map);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();

                    }


                }
                else {

                    // Same request as the no-district branch but with ilce set to the encoded
                    // district id; this path runs whenever ilcesayisi is anything other than "0".
                    String url_gorev = "semerkand2";
                    String JSONURL = "http://www.prayertimes.example/mobil/json_nv_imsakiye.php?gorev=" + url_gorev + "&sehir=" + urlParam(itemsehirid) + "&ilce=" + urlParam(itemid) + "&gun=" + gunkac + "&yil=" + yilkac + "&dil=" + urlParam(dil) + "" ;

                    try {
                        // Retrive JSON Objects from the given URL address
                        jsonobject = JSONfunctions
                                .getJSONfromURL(JSONURL);
                        // Locate the array name in JSON
                        jsonarray = jsonobject.getJSONArray("degerler");
                        // This loop mirrors the one in the no-district branch. A change to how an
                        // element is handled has to be made in all three loops of this method to
                        // keep the sources in step.
                        for (int x = 0; x < jsonarray.length(); x++) {
                            HashMap<String, String> map = new HashMap<String, String>();

                            jsonobject = jsonarray.getJSONObject(x);


                            // No times from this source: open Kontrol with the other source
                            String kontroller = jsonobject.getString("vakitsaat1");
                            // Only an exactly empty string triggers the fallback; a value made
                            // only of spaces passes and is sent to Post as it is.
                            if (kontroller.equals("") == true) {

                                Intent modify_intent = new Intent(getApplicationContext(), Kontrol.class);
                                modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                modify_intent.putExtra("kaynak", "diyanet");
                                modify_intent.putExtra("gorev", gorev);
                                startActivity(modify_intent);
                                break;
                            }


                            Intent modify_intent = new Intent(getApplicationContext(), Post.class);
                            modify_intent.putExtra("kaynak", kaynak);
                            modify_intent.putExtra("gorev", gorev);
                            modify_intent.putExtra("itemid", itemid);
                            modify_intent.putExtra("itemisim", itemisim);
                            modify_intent.putExtra("ilcesayisi", ilcesayisi);
                            modify_intent.putExtra("itemsehirid", itemsehirid);
                            modify_intent.putExtra("favorino", favorino);

                            String vakitsaat1 = jsonobject.getString("vakitsaat1");
                            String vakitsaat2 = jsonobject.getString("vakitsaat2");
                            String vakitsaat3 = jsonobject.getString("vakitsaat3");
                            String vakitsaat4 = jsonobject.getString("vakitsaat4");
                            String vakitsaat5 = jsonobject.getString("vakitsaat5");

                            vakitsaat1 = vakitsaat1.replace("*", ":");
                            vakitsaat2 = vakitsaat2.replace("*", ":");
                            vakitsaat3 = vakitsaat3.replace("*", ":");
                            vakitsaat4 = vakitsaat4.replace("*", ":");
                            vakitsaat5 = vakitsaat5.replace("*", ":");


                            modify_intent.putExtra("kibleyonu",  jsonobject.getString("kibleyonu"));
                            modify_intent.putExtra("vakitisim1",  jsonobject.getString("vakitisim1"));
                            modify_intent.putExtra("vakitisim2",  jsonobject.getString("vakitisim2"));
                            modify_intent.putExtra("vakitisim3",  jsonobject.getString("vakitisim3"));
                            modify_intent.putExtra("vakitisim4",  jsonobject.getString("vakitisim4"));
                            modify_intent.putExtra("vakitisim5",  jsonobject.getString("vakitisim5"));
                            modify_intent.putExtra("vakitsaat1",  vakitsaat1);
                            modify_intent.putExtra("vakitsaat2",  vakitsaat2);
                            modify_intent.putExtra("vakitsaat3",  vakitsaat3);
                            modify_intent.putExtra("vakitsaat4",  vakitsaat4);
                            modify_intent.putExtra("vakitsaat5",  vakitsaat5);
                            modify_intent.putExtra("notify",      notify);


                            startActivity(modify_intent);
                            finish();



                            arraylist.add(map);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();

                    }

                }
            }


            /*
             * DIYANET
             */

            if (kaynak.equals("diyanet")) {

                // This source uses its own country id resource, apart from the ulkeid parsed in
                // onCreate, and its request carries no gun or yil parameters.
                String ulkeid = getString(R.string.ulkeiddiyanet);

                String url_gorev = "diyanet2";
                // Unlike the semerkand requests, ilce is always filled with itemid here, whatever
                // ilcesayisi says.
                String JSONURL = "http://www.prayertimes.example/mobil/json_nv_imsakiye.php?gorev=" + url_gorev + "&sehir=" + urlParam(itemsehirid) + "&ilce=" + urlParam(itemid) + "&ulke=" + urlParam(ulkeid) + "&dil=" + urlParam(dil) + "" ;

                try {
                    // Retrive JSON Objects from the given URL address
                    jsonobject = JSONfunctions
                            .getJSONfromURL(JSONURL);
                    // Locate the array name in JSON
                    jsonarray = jsonobject.getJSONArray("degerler");
                    for (int x = 0; x < jsonarray.length(); x++) {
                        HashMap<String, String> map = new HashMap<String, String>();

                        jsonobject = jsonarray.getJSONObject(x);


                        // No times from this source: open Kontrol with the other source
                        String kontroller = jsonobject.getString("vakitsaat1");
                        if (kontroller.equals("") == true) {

                            Intent modify_intent = new Intent(getApplicationContext(), Kontrol.class);
                            modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            // The fallback runs the other way here: empty times from this source
                            // hand over to semerkand.
                            modify_intent.putExtra("kaynak", "semerkand");
                            modify_intent.putExtra("gorev", gorev);
                            startActivity(modify_intent);
                            break;
                        }


                        Intent modify_intent = new Intent(getApplicationContext(), Post.class);
                        modify_intent.putExtra("kaynak", kaynak);
                        modify_intent.putExtra("gorev", gorev);
                        modify_intent.putExtra("itemid", itemid);
                        // Only this source forwards a country id to Post, and it is the diyanet
                        // resource value read above.
                        modify_intent.putExtra("ulkeid", ulkeid);
                        modify_intent.putExtra("itemisim", itemisim);
                        modify_intent.putExtra("ilcesayisi", ilcesayisi);
                        modify_intent.putExtra("itemsehirid", itemsehirid);
                        modify_intent.putExtra("favorino", favorino);

                        String vakitsaat1 = jsonobject.getString("vakitsaat1");
                        String vakitsaat2 = jsonobject.getString("vakitsaat2");
                        String vakitsaat3 = jsonobject.getString("vakitsaat3");
                        String vakitsaat4 = jsonobject.getString("vakitsaat4");
                        String vakitsaat5 = jsonobject.getString("vakitsaat5");

                        vakitsaat1 = vakitsaat1.replace("*", ":");
                        vakitsaat2 = vakitsaat2.replace("*", ":");
                        vakitsaat3 = vakitsaat3.replace("*", ":");
                        vakitsaat4 = vakitsaat4.replace("*", ":");
                        vakitsaat5 = vakitsaat5.replace("*", ":");


                        modify_intent.putExtra("kibleyonu",  jsonobject.getString("kibleyonu"));
                        modify_intent.putExtra("vakitisim1",  jsonobject.getString("vakitisim1"));
                        modify_intent.putExtra("vakitisim2",  jsonobject.getString("vakitisim2"));
                        modify_intent.putExtra("vakitisim3",  jsonobject.getString("vakitisim3"));
                        modify_intent.putExtra("vakitisim4",  jsonobject.getString("vakitisim4"));
                        modify_intent.putExtra("vakitisim5",  jsonobject.getString("vakitisim5"));
                        modify_intent.putExtra("vakitsaat1",  vakitsaat1);
                        modify_intent.putExtra("vakitsaat2",  vakitsaat2);
                        modify_intent.putExtra("vakitsaat3",  vakitsaat3);
                        modify_intent.putExtra("vakitsaat4",  vakitsaat4);
                        modify_intent.putExtra("vakitsaat5",  vakitsaat5);
                        modify_intent.putExtra("notify", notify);

                        startActivity(modify_intent);
                        finish();

                        arraylist.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();

                }
            }
            // The task returns no value; results reach the UI through the arraylist field and the
            // started activities. When kaynak matched neither source, nothing was fetched and
            // arraylist is still empty.
            return null;





        }


        /**
         * Runs on the UI thread after doInBackground returns, even when finish() was already
         * called, so the adapter is still set on a closing screen.
         */
        @Override
        protected void onPostExecute(Void args) {
            // Locate the listview in vkt_post.xml
            listview = findViewById(R.id.listview);
            // The adapter gets the shared list filled in doInBackground, which is empty after an
            // early fallback to Kontrol or an early exception.
            adapter = new Vakit5Adapter(Vkt.this, arraylist);
            listview.setAdapter(adapter);


            // Dismissing last keeps the dialog visible until the list is bound.
            mProgressDialog.dismiss();

        }
    }
}
