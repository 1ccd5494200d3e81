/*
 * Shows one place's five named times from Intent extras, counts down to the next of them, and
 * manages that place's favorite status in the database. onCreate reads every extra, asks DBHelper
 * whether a favorite row exists, and wires the buttons; that row count decides which dialogs,
 * labels and countdown appear. Two CountDownTimers run: one to midnight, which hands off to Vkt
 * through YeniGun, and, for favorites only, one to the next time, whose end calls Notification to
 * post notification 0 and launch Vkt with notify set. Opened with notify "evet", the screen plays
 * an asset sound on the static MediaPlayer, and its end or a stop restarts Post through Yenile.
 * Most screen changes start the home screen, then start the target, finish, and end the process
 * with System.exit(0).
 */
package com.mivilix.zopoz.com;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Post extends AppCompatActivity {
    ProgressDialog mProgressDialog;
    /**
     * Countdown to the next time. It stays null when the place is not a favorite or all five times
     * are past, which is why onDestroy checks it before cancelling.
     */
    private CountDownTimer aCounter;
    /**
     * Countdown to midnight. Every pass through onCreate starts it through reverseTimers.
     */
    private CountDownTimer gunCounter;
    static String vkt_isim="vakitisim";
    static String vkt_saat="vakitsaat";
    static String kible_yonu="kibleyonu";
    ArrayList<HashMap<String, String>> arraylist;
    DBHelper dbhelper;
    TextView baslikalani,sehirbaslik,ilcebaslik;
    /**
     * Static, so the player outlives one Post instance; Players and playSound's completion handler
     * both use it.
     */
    static MediaPlayer mp;
    /**
     * Static flag that Players reads to choose between starting and stopping the sound. It is set
     * true in playSound before anything can fail.
     */
    static boolean sActive;
    LinearLayout tooltip,butonhide;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vakit_yeni);
        ////////////////////////   header ayar başlangıç  ////////////////////////////////////
        baslikalani=findViewById(R.id.header_text);
        // The header shows the app name, whatever place is being displayed.
        baslikalani.setText(getString(R.string.app_name));
        ////////////////////////   header ayar bitiş   ////////////////////////////////////
        final Intent k=getIntent();
        // "evet" here puts the screen in notify mode: the notification is cleared, the sound
        // starts at once, and back leads to Favoriler.
        final String notify=k.getStringExtra("notify");
        final String gizle=k.getStringExtra("gizle");
        final String kaynak=k.getStringExtra("kaynak");
        final String gorev=k.getStringExtra("gorev");
        // The delete-favorite restart sets this to "evet".
        final String silindimi=k.getStringExtra("silindimi");
        final String itemid=k.getStringExtra("itemid");
        final String itemisim=k.getStringExtra("itemisim");
        final String itemsehirid=k.getStringExtra("itemsehirid");
        final String ilcesayisi=k.getStringExtra("ilcesayisi");
        final String favorino=k.getStringExtra("favorino");
        ///////////////// favori ekleme icin ////////////////////////////
        final String ulkeid=getString(R.string.ulkeid);
        // The ulkeid resource and the itemid and itemsehirid extras must be decimal integer
        // strings, or Integer.parseInt throws and onCreate stops here. int_itemsehirid picks the
        // city row for the headers further down.
        final Integer int_ulkeid=Integer.parseInt(ulkeid);
        Integer int_itemid=Integer.parseInt(itemid);
        final int int_itemsehirid=Integer.parseInt(itemsehirid);
        final String kibleyonu=k.getStringExtra("kibleyonu");
        final String vakitisim1=k.getStringExtra("vakitisim1");
        final String vakitisim2=k.getStringExtra("vakitisim2");
        final String vakitisim3=k.getStringExtra("vakitisim3");
        final String vakitisim4=k.getStringExtra("vakitisim4");
        final String vakitisim5=k.getStringExtra("vakitisim5");
        final String vakitsaat1=k.getStringExtra("vakitsaat1");
        final String vakitsaat2=k.getStringExtra("vakitsaat2");
        final String vakitsaat3=k.getStringExtra("vakitsaat3");
        final String vakitsaat4=k.getStringExtra("vakitsaat4");
        final String vakitsaat5=k.getStringExtra("vakitsaat5");
        ///////////////////////// degiskenler ////////////////////////////
        TextView v_isim1=findViewById(R.id.vakitisim1);
        TextView v_isim2=findViewById(R.id.vakitisim2);
        TextView v_isim3=findViewById(R.id.vakitisim3);
        TextView v_isim4=findViewById(R.id.vakitisim4);
        TextView v_isim5=findViewById(R.id.vakitisim5);
        TextView v_saat1=findViewById(R.id.vakitsaat1);
        TextView v_saat2=findViewById(R.id.vakitsaat2);
        TextView v_saat3=findViewById(R.id.vakitsaat3);
        TextView v_saat4=findViewById(R.id.vakitsaat4);
        TextView v_saat5=findViewById(R.id.vakitsaat5);
        // v_sayac shows the running countdown, v_sayacyazi the name of the time being counted to,
        // and v_saatkac serves as a tap target for the hide dialog.
        final TextView v_sayac=findViewById(R.id.sayac);
        final TextView v_sayacyazi=findViewById(R.id.sayacyazi);
        final TextView v_saatkac=findViewById(R.id.saatkac);
        final Button b_gizle= findViewById(R.id.bhide);
        final LinearLayout tooltip = findViewById(R.id.toolpop);
        final LinearLayout layout = findViewById(R.id.butonhide);
        AdView mAdView = findViewById(R.id.adView);
        // Builds a default ad request and loads it into the banner.
        AdRequest adRequests =new AdRequest.Builder().build();
        mAdView.loadAd(adRequests);
        ////////////////////////   buton başlangıç ////////////////////////////
        final Button butona =findViewById(R.id.butona);
        Button butonb =findViewById(R.id.butonb);
        Button butone =findViewById(R.id.butone);
        Button butond =findViewById(R.id.butond);
        final Button button_start = findViewById(R.id.bplay);
        final Button button_favori = findViewById(R.id.bfavorite);
        dbhelper = new DBHelper(this);
        // A failing createDataBase is only printed. The favorite check below still queries
        // dbhelper.
        try {
            dbhelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ///////////////////////// favori ise yıldız rengi yapılıp sıfatlandığında link ///////////////////////////////////
        Cursor fvctrl=dbhelper.getFavoriKontrol(itemsehirid,itemid);
        final int favorimi=fvctrl.getCount();
        // With no row, moveToFirst is false and favoriid is null. The cursor is closed at once, so
        // only this id and the count are kept.
        final String favoriid=fvctrl.moveToFirst() ? fvctrl.getString(fvctrl.getColumnIndex("_id")) : null;
        fvctrl.close();
        // For a favorite, butond removes the row found here, also when no favorino was handed on.
        // The restart passes silindimi "evet" and no favorino, and the new instance reads its
        // status from the database again.
        if(favorimi>0){
            butond.setBackgroundResource(R.drawable.favcikar);
              ////// favori ekleme sil link dan gelinen yer başlangıç ////////////////
            butond.setOnClickListener(new View.OnClickListener()
            {

                public void onClick(View view){
                    // Asks before removing the favorite. The negative button has an empty handler,
                    // so that choice just closes the dialog.
                    AlertDialog.Builder alert = new AlertDialog.Builder(Post.this);
                    alert.setTitle(R.string.yazi22);
                    alert.setIcon(R.drawable.bt3);
                    alert.setPositiveButton(getString(R.string.yazi2),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Removes the row by the _id read in onCreate. The restart
                                    // below then finds no row and shows the add state.
                                    dbhelper.Sil(favoriid);
                                    dbhelper.close();
                                    // Every restart in this class follows this order: start the
                                    // home screen, start the target, finish this activity, then
                                    // end the process with System.exit(0). Ending the process also
                                    // resets static state such as sActive and mp.
                                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    startMain. setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(startMain);
                                    Toast.makeText(Post.this, "sil"+favorino, Toast.LENGTH_SHORT).show();
                                    // The new Post gets the same place, source and time extras, so
                                    // it redraws the same place.
                                    Intent modify_intent = new Intent(getApplicationContext(),Post.class);
                                    modify_intent.putExtra("kaynak" , kaynak);
                                    modify_intent.putExtra("silindimi" , "evet");
                                    modify_intent.putExtra("gorev" , gorev);
                                    modify_intent.putExtra("itemid" , itemid);
                                    modify_intent.putExtra("itemisim" , itemisim);
                                    modify_intent.putExtra("itemsehirid" , itemsehirid);
                                    modify_intent.putExtra("ilcesayisi" , ilcesayisi);
                                    modify_intent.putExtra("kibleyonu" , kibleyonu);
                                    modify_intent.putExtra("vakitisim1",vakitisim1);
                                    modify_intent.putExtra("vakitisim2",vakitisim2);
                                    modify_intent.putExtra("vakitisim3",vakitisim3);
                                    modify_intent.putExtra("vakitisim4",vakitisim4);
                                    modify_intent.putExtra("vakitisim5",vakitisim5);
                                    modify_intent.putExtra("vakitsaat1",vakitsaat1);
                                    modify_intent.putExtra("vakitsaat2",vakitsaat2);
                                    modify_intent.putExtra("vakitsaat3",vakitsaat3);
                                    modify_intent.putExtra("vakitsaat4",vakitsaat4);
                                    modify_intent.putExtra("vakitsaat5",vakitsaat5);

                                    startActivity(modify_intent);
                                    finish();
                                    System.exit(0);
                                    Toast.makeText(Post.this, getString(R.string.yazi7), Toast.LENGTH_SHORT).show();


                                }
                            });
                    alert.setNegativeButton(getString(R.string.yazi3),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton)
                                {

                                }
                            });
                    alert.show();

                }
            });
            ////// favori ekleme sil link dan gelinen yer bitiş     ////////////////
        }else {
        butond.setBackgroundResource(R.drawable.favekle);

        butond.setOnClickListener(new View.OnClickListener()
        {

        public void onClick(View view){
            // Asks before adding the place as a favorite. The negative button closes the dialog
            // without action.
            AlertDialog.Builder alert = new AlertDialog.Builder(Post.this);
            alert.setTitle(R.string.yazi21);
            alert.setIcon(R.drawable.bt3);
            alert.setPositiveButton(getString(R.string.yazi2),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Inserts the favorite with the country id from resources and the
                            // place extras. It then reads the row back to get its _id. getString
                            // on an empty cursor throws, so this relies on Ekle having written the
                            // row.
                            dbhelper.Ekle(ulkeid,itemsehirid,itemid,itemisim,ilcesayisi,kaynak);
                            dbhelper.close();
                            Cursor fvctrlyeni=dbhelper.getFavoriKontrol(itemsehirid,itemid);
                            fvctrlyeni.moveToFirst();
                            String favorino =fvctrlyeni.getString(fvctrlyeni.getColumnIndex("_id"));
                            fvctrlyeni.close();
                            Intent startMain = new Intent(Intent.ACTION_MAIN);
                            startMain.addCategory(Intent.CATEGORY_HOME);
                            startMain. setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
                            startActivity(startMain);
                            Intent modify_intent = new Intent(getApplicationContext(),Post.class);
                            modify_intent.putExtra("kaynak" , kaynak);
                            modify_intent.putExtra("gorev" , gorev);
                            // favorino carries the new _id to the restarted screen. That screen
                            // still reads its favorite state from the database.
                            modify_intent.putExtra("favorino" , favorino);
                            modify_intent.putExtra("itemisim" , itemisim);
                            modify_intent.putExtra("itemid" , itemid);
                            modify_intent.putExtra("itemsehirid" , itemsehirid);
                            modify_intent.putExtra("ilcesayisi" , ilcesayisi);
                            modify_intent.putExtra("kibleyonu" , kibleyonu);
                            modify_intent.putExtra("vakitisim1",vakitisim1);
                            modify_intent.putExtra("vakitisim2",vakitisim2);
                            modify_intent.putExtra("vakitisim3",vakitisim3);
                            modify_intent.putExtra("vakitisim4",vakitisim4);
                            modify_intent.putExtra("vakitisim5",vakitisim5);
                            modify_intent.putExtra("vakitsaat1",vakitsaat1);
                            modify_intent.putExtra("vakitsaat2",vakitsaat2);
                            modify_intent.putExtra("vakitsaat3",vakitsaat3);
                            modify_intent.putExtra("vakitsaat4",vakitsaat4);
                            modify_intent.putExtra("vakitsaat5",vakitsaat5);
                            startActivity(modify_intent);
                            finish();
                            System.exit(0);
                            Toast.makeText(Post.this, getString(R.string.yazi6), Toast.LENGTH_SHORT).show();
                        }
                    });
            alert.setNegativeButton(getString(R.string.yazi3),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton)
                        {

                        }
                    });
            alert.show();
        }
    });}

        //////////////////// sehir ismi girme başlangıç  //////////////////////////////////
         sehirbaslik = findViewById(R.id.sehir);
        ilcebaslik = findViewById(R.id.ilce);
        // kaynak must not be null here. Only "semerkand" and "diyanet" fill the two headers, each
        // from its own city query. Any other value leaves the headers as the layout sets them.
        if (kaynak.equals("semerkand")) {
            Cursor c = dbhelper.getSmr_SehirGoster(int_itemsehirid);
            // Assumes the city row exists. On an empty cursor getString(3) throws.
            c.moveToFirst();
            String veri_sehir = c.getString(3);
            c.close();

            // The district header gets itemisim, and the city header gets column 3 of the city
            // row.
            ilcebaslik.setText(itemisim);
            sehirbaslik.setText(veri_sehir);
        }
        if (kaynak.equals("diyanet")) {
            Cursor c = dbhelper.getDyn_SehirGoster(int_itemsehirid);
            c.moveToFirst();
            String veri_sehir = c.getString(3);
            c.close();

            ilcebaslik.setText(itemisim);
            sehirbaslik.setText(veri_sehir);
        }

        //////////////////// sehir ismi girme bitiş  //////////////////////////////////



        if(favorimi>0){
        // A favorite hides the separate add button, and butona leaves for Favoriler instead of
        // going back.
        button_favori.setVisibility(View.INVISIBLE);
            butona.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View view){
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain. setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);
                        // Reopens Favoriler with the same source and task extras. CLEAR_TOP
                        // removes activities above an existing Favoriler in the task.
                        Intent in=new Intent(getApplicationContext(),Favoriler.class);
                        in.putExtra("kaynak",kaynak);
                        in.putExtra("gorev",gorev);
                        in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                        System.exit(0);
                    }

                });

    }else{
            // For a non-favorite, button_favori opens the same add dialog as butond and restarts
            // the same way. It also toasts the new _id first.
            button_favori.setOnClickListener(new View.OnClickListener()
            {

                public void onClick(View view){
                    AlertDialog.Builder alert = new AlertDialog.Builder(Post.this);
                    alert.setTitle(R.string.yazi21);
                    alert.setIcon(R.drawable.bt3);
                    alert.setPositiveButton(getString(R.string.yazi2),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dbhelper.Ekle(ulkeid,itemsehirid,itemid,itemisim,ilcesayisi,kaynak);
                                    dbhelper.close();
                                    Cursor fvctrlyeni2=dbhelper.getFavoriKontrol(itemsehirid,itemid);
                                    fvctrlyeni2.moveToFirst();
                                    String favorino =fvctrlyeni2.getString(fvctrlyeni2.getColumnIndex("_id"));
                                    fvctrlyeni2.close();
                                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    startMain. setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(startMain);
                                    Toast.makeText(Post.this, favorino, Toast.LENGTH_SHORT).show();
                                    Intent modify_intent = new Intent(getApplicationContext(),Post.class);
                                    modify_intent.putExtra("kaynak" , kaynak);
                                    modify_intent.putExtra("gorev" , gorev);
                                    modify_intent.putExtra("favorino" , favorino);
                                    modify_intent.putExtra("itemisim" , itemisim);
                                    modify_intent.putExtra("itemid" , itemid);
                                    modify_intent.putExtra("itemsehirid" , itemsehirid);
                                    modify_intent.putExtra("ilcesayisi" , ilcesayisi);
                                    modify_intent.putExtra("kibleyonu" , kibleyonu);
                                    modify_intent.putExtra("vakitisim1",vakitisim1);
                                    modify_intent.putExtra("vakitisim2",vakitisim2);
                                    modify_intent.putExtra("vakitisim3",vakitisim3);
                                    modify_intent.putExtra("vakitisim4",vakitisim4);
                                    modify_intent.putExtra("vakitisim5",vakitisim5);
                                    modify_intent.putExtra("vakitsaat1",vakitsaat1);
                                    modify_intent.putExtra("vakitsaat2",vakitsaat2);
                                    modify_intent.putExtra("vakitsaat3",vakitsaat3);
                                    modify_intent.putExtra("vakitsaat4",vakitsaat4);
                                    modify_intent.putExtra("vakitsaat5",vakitsaat5);
                                    startActivity(modify_intent);
                                    finish();
                                    System.exit(0);
                                    Toast.makeText(Post.this, getString(R.string.yazi6), Toast.LENGTH_SHORT).show();
                                }
                            });
                    alert.setNegativeButton(getString(R.string.yazi3),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton)
                                {

                                }
                            });
                    alert.show();
                }


            });
           // Whatever silindimi holds, butona calls onBackPressed. In notify mode that leads to
           // Favoriler; otherwise it is the default back.
           if(silindimi!=null && silindimi.equals("")){
       butona.setOnClickListener(new View.OnClickListener()
       {

           public void onClick(View view){
               onBackPressed();


           }

       });

    }else{
               butona.setOnClickListener(new View.OnClickListener()
               {

                   public void onClick(View view){
                       onBackPressed();
                   }

               });

           }
        }
        ///////////////////////// gizle ise açabilmek icin ise layout da boşluk bırakılıp bırakılmayacağını ayarlamak için gizle////////////////
        b_gizle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(Post.this);
                alert.setTitle(R.string.yazi23);
                alert.setIcon(R.drawable.alarm);
                alert.setPositiveButton(getString(R.string.yazi2),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Only a favorite is hidden with Gizle; otherwise the user is sent
                                // to Favoriler. For non-favorites b_gizle is made invisible
                                // further down, so it cannot be tapped then.
                                if ( favorimi>0){

                                Gizle();

                                }else{
                                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    startMain. setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(startMain);
                                    // Same Favoriler launch as butona uses for a favorite,
                                    // carrying only kaynak and gorev.
                                    Intent in=new Intent(getApplicationContext(),Favoriler.class);
                                    in.putExtra("kaynak",kaynak);
                                    in.putExtra("gorev",gorev);
                                    in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(in);
                                    finish();
                                    System.exit(0);

                                }
                            }
                        });
                alert.setNegativeButton(getString(R.string.yazi3),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {

                            }
                        });
                alert.show();
            }
        });

        // A tap on the clock asks the same question as b_gizle. Yes hides through Gizle, and no
        // leaves for Favoriler, which also ends this process.
        v_saatkac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(Post.this);
                alert.setTitle(R.string.yazi23);
                alert.setIcon(R.drawable.alarm);
                alert.setPositiveButton(getString(R.string.yazi2),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Gizle();
                            }
                        });
                alert.setNegativeButton(getString(R.string.yazi3),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                Intent startMain = new Intent(Intent.ACTION_MAIN);
                                startMain.addCategory(Intent.CATEGORY_HOME);
                                startMain. setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
                                startActivity(startMain);
                                Intent in=new Intent(getApplicationContext(),Favoriler.class);
                                in.putExtra("kaynak",kaynak);
                                in.putExtra("gorev",gorev);
                                in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(in);
                                finish();
                                System.exit(0);

                            }
                        });
                alert.show();

            }
        });
        ///////////////////////// gizle ise açabilmek icin ise layout da boşluk bırakılıp bırakılmayacağını ayarlamak için bitiş////////////////


        ///////////////////////// paylaş butonu  başlangıç ///////////////////////////////////
        butonb.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view){
                // Shares a store link built from this app's package name as plain text. Any app
                // that handles ACTION_SEND can receive it.
                String PACKAGE_NAME = getApplicationContext().getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id="+PACKAGE_NAME);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }


        });
        ///////////////////////// paylaş butonu bitiş ///////////////////////////////////
        ///////////////////////// favoriler listesine dönüş ///////////////////////

        butone.setOnClickListener(new View.OnClickListener()
        {
            // Goes back to the favorites list from any state, with the same flags and process exit
            // as the other Favoriler launches.
            public void onClick(View view){
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain. setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                Intent in=new Intent(getApplicationContext(),Favoriler.class);
                in.putExtra("kaynak",kaynak);
                in.putExtra("gorev",gorev);
                in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
                System.exit(0);

            }
        });

        // The play button starts hidden. Only Players shows it, as a stop button, once the sound
        // has started.
        button_start.setVisibility(View.INVISIBLE);
        button_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Players(button_start);
            }
        });

        // In notify mode, notification 0 (the one Notification posts) is cleared first. Then the
        // hide, clock and add controls are hidden, and the sound starts right away.
        if (notify!=null && notify.equals("evet")){

            NotificationManager notificationmanager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            notificationmanager.cancel(0);
            b_gizle.setVisibility(View.INVISIBLE);
            v_saatkac.setVisibility(View.INVISIBLE);
            // Players starts the sound here only if sActive is false in this process.
            Players(button_start);
            button_favori.setVisibility(View.INVISIBLE);
        }
       /////////////////////   Zaman ayarlama başlangıç ////////////////////////
        SimpleDateFormat dateFormat =new SimpleDateFormat("HH:mm:ss");
        String suan =dateFormat.format(new Date());

        int ms_suan = Integer.parseInt(MiliyeYap(suan));
        // Each vakitsaat extra must be "HH:mm", and ":00" adds the seconds MiliyeYap expects. A
        // missing extra becomes "null:00", and parseInt then throws.
        int ms_vkt1 = Integer.parseInt(MiliyeYap(vakitsaat1+":00"));
        int ms_vkt2 = Integer.parseInt(MiliyeYap(vakitsaat2+":00"));
        int ms_vkt3 = Integer.parseInt(MiliyeYap(vakitsaat3+":00"));
        int ms_vkt4 = Integer.parseInt(MiliyeYap(vakitsaat4+":00"));
        int ms_vkt5 = Integer.parseInt(MiliyeYap(vakitsaat5+":00"));

        // A positive difference means that time is still ahead today. Example: now 13:00:00 is
        // 46,800,000, and a time of 13:15 is 47,700,000, which gives 900,000 ms, a 15-minute
        // countdown.
        int sonuc1 = ms_vkt1 - ms_suan;
        int sonuc2 = ms_vkt2 - ms_suan;
        int sonuc3 = ms_vkt3 - ms_suan;
        int sonuc4 = ms_vkt4 - ms_suan;
        int sonuc5 = ms_vkt5 - ms_suan;
        // 86,400,000 ms is 24 hours, so gunbitti is the time left to midnight. At 23:00:00 that is
        // 86,400,000 - 82,800,000 = 3,600,000. Non-favorites also get this timer.
        int sondakikalar =86400000;
        int gunbitti = sondakikalar-ms_suan;
        reverseTimers(gunbitti, v_sayac);

        // If the screen opens in the exact second of midnight, it reloads at once through YeniGun
        // instead of waiting for the timer.
        if(suan.equals("00:00:00")){
            YeniGun();
        }
        ////////////////     kalan süreyi ayarlatama ve yazı koyma işlemi  başlangıç  ///////////////////////////////////////
        if (favorimi>0){

            tooltip.setVisibility(View.INVISIBLE);

        }else{
            tooltip.setVisibility(View.VISIBLE);
            b_gizle.setVisibility(View.INVISIBLE);
            v_saatkac.setVisibility(View.INVISIBLE);



        }
        // The first of the five, in order 1 to 5, that is still ahead wins, so the times are taken
        // as ascending through the day. Only a favorite gets the label and countdown. When all
        // five are past, no countdown starts and aCounter stays null.
        if(sonuc1>0) {

            if (favorimi>0){

                v_sayacyazi.setText(vakitisim1);
                // The countdown gets the name and time so that its end can put them into the
                // notification text.
                GeriSaydir(sonuc1,vakitisim1,vakitsaat1,v_sayac);

            }



        }else if(sonuc2>0) {

            if (favorimi>0){
                v_sayacyazi.setText(vakitisim2);
                GeriSaydir(sonuc2,vakitisim2,vakitsaat2,v_sayac);

            }
        }else if(sonuc3>0) {

            if (favorimi>0){
                v_sayacyazi.setText(vakitisim3);
                GeriSaydir(sonuc3,vakitisim3,vakitsaat3,v_sayac);

            }
        }else if(sonuc4>0) {

            if (favorimi>0){
                v_sayacyazi.setText(vakitisim4);
                GeriSaydir(sonuc4,vakitisim4,vakitsaat4,v_sayac);

            }
        }else if(sonuc5>0) {

            if (favorimi>0){
                v_sayacyazi.setText(vakitisim5);
                GeriSaydir(sonuc5,vakitisim5,vakitsaat5,v_sayac);

            }
        }


        ///////////////////////// vakitleri koyma ///////////////////

        v_isim1.setText(vakitisim1);
        v_isim2.setText(vakitisim2);
        v_isim3.setText(vakitisim3);
        v_isim4.setText(vakitisim4);
        v_isim5.setText(vakitisim5);
        v_saat1.setText(vakitsaat1);
        v_saat2.setText(vakitsaat2);
        v_saat3.setText(vakitsaat3);
        v_saat4.setText(vakitsaat4);
        v_saat5.setText(vakitsaat5);
    /////////////////////////   Zaman ayarlama bitiş ////////////////////////


    }
    /**
     * Counts down to midnight. The duration is in milliseconds, as CountDownTimer takes it, with a
     * tick every 1000 ms. At zero, YeniGun reloads the place. onDestroy cancels it.
     */
    public void reverseTimers(int milliseconds, final TextView v_sayac){
        Button button = findViewById(R.id.bplay);

        gunCounter = new CountDownTimer(milliseconds, 1000) {
            public void onTick(long millisUntilFinished) {
                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                long hoursInMilli = minutesInMilli * 60;
                long elapsedHours = millisUntilFinished / hoursInMilli;
                millisUntilFinished = millisUntilFinished % hoursInMilli;

                long elapsedMinutes = millisUntilFinished / minutesInMilli;
                millisUntilFinished = millisUntilFinished % minutesInMilli;

                long elapsedSeconds = millisUntilFinished / secondsInMilli;
                String yy = String.format("%02d:%02d:%02d", elapsedHours, elapsedMinutes, elapsedSeconds);
            }

            public void onFinish() {
                YeniGun();


            }
        }.start();
    }
    /**
     * Counts down the given milliseconds to the next time and writes the remainder into v_sayac once
     * a second. At zero it posts the notification for that time and shows the yazi11 text in the
     * counter. onDestroy cancels it.
     */
    public void GeriSaydir(int milliseconds,final String v_isim,final String v_saat,final TextView v_sayac){

        Button button = findViewById(R.id.bplay);

       aCounter =new CountDownTimer(milliseconds, 1000) {
            public void onTick(long millisUntilFinished) {
                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                long hoursInMilli = minutesInMilli * 60;
                // Splits the remainder into whole hours, minutes and seconds. 3,723,500 ms gives 1
                // h with 123,500 left, then 2 min with 3,500 left, then 3 s, shown as 01:02:03.
                // Sub-second remainders are dropped.
                long elapsedHours = millisUntilFinished / hoursInMilli;
                millisUntilFinished = millisUntilFinished % hoursInMilli;

                long elapsedMinutes = millisUntilFinished / minutesInMilli;
                millisUntilFinished = millisUntilFinished % minutesInMilli;

                long elapsedSeconds = millisUntilFinished / secondsInMilli;
                String yy = String.format("%02d:%02d:%02d", elapsedHours, elapsedMinutes, elapsedSeconds);
                v_sayac.setText(yy);
            }

            // When the countdown ends, Notification launches Vkt and posts notification 0. Only
            // after that does the counter switch to the yazi11 text.
            public void onFinish() {
                Notification(v_isim,v_saat);
                v_sayac.setText(R.string.yazi11);

            }
        };

        aCounter.start();
    }public void Gizle(){
       // Starts the home screen and then calls moveTaskToBack(false). With false, Android moves
       // the task back only when this activity is the root of its task. The activity is not
       // finished, so onDestroy does not cancel its timers here.
       Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        moveTaskToBack(false);
        // Two toasts, yazi19 then yazi20, are queued one after the other.
        Toast.makeText(getApplicationContext(),getString(R.string.yazi19),Toast.LENGTH_SHORT).show();
        Toast.makeText(getApplicationContext(),getString(R.string.yazi20),Toast.LENGTH_SHORT).show();

 }
    public void Notification(String vakitisim,String vakitsaat){
/////////////////////////////////////Bildirim Kurma///////////////////////////////////////////////////////-

        final String Yazi=vakitisim+" : "+vakitsaat;
        // Vkt gets only the six place extras plus notify "evet". The five names and times are not
        // passed on.
        Intent k=getIntent();
        final String kaynak=k.getStringExtra("kaynak");
        final String gorev=k.getStringExtra("gorev");

        final String itemid=k.getStringExtra("itemid");
        final String itemisim=k.getStringExtra("itemisim");
        final String itemsehirid=k.getStringExtra("itemsehirid");
        final String ilcesayisi=k.getStringExtra("ilcesayisi");

        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        // Vkt is started at once. The same intent also becomes the pending intent for both the
        // notification tap and its action button.
        Intent in=new Intent(getApplicationContext(),Vkt.class);
        in.putExtra("kaynak",kaynak);
        in.putExtra("gorev",gorev);
        in.putExtra("itemid",itemid);
        in.putExtra("itemisim",itemisim);
        in.putExtra("itemsehirid",itemsehirid);
        in.putExtra("ilcesayisi",ilcesayisi);
        in.putExtra("notify","evet");
        in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivity(in);

        // Request code 0 with FLAG_UPDATE_CURRENT makes an existing matching pending intent take
        // these newest extras instead of creating a second one.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.bnamaz)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setTicker(Yazi)
                .setContentTitle(getString(R.string.yazi11))
                .setContentText(Yazi)
                .addAction(R.drawable.bic_launcher, getString(R.string.yazi14), pIntent)
                .setContentIntent(pIntent)
                .setVibrate(new long[] { 1000, 1000 })
                .setAutoCancel(true);

        NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is the id that onCreate, playSound's completion handler and Players cancel. Posting
        // again replaces the notification already shown.
        notificationmanager.notify(0, builder.build());

/////////////////////////////////////Bildirim Bitiş///////////////////////////////////////////////////
    }

        private String MiliyeYap(String saat){
        // Expects exactly three colon-separated integer parts. With fewer, time[2] throws, and a
        // non-number makes parseInt throw. Example: "05:30:00" gives 18,000,000 + 1,800,000 + 0 =
        // 19,800,000.
        String[] time = saat.split(":"); //split the string.
        int time_saat = Integer.parseInt(time[0]); //first element
        int time_daki = Integer.parseInt(time[1]); //second element
        int time_sani = Integer.parseInt(time[2]); //third element
        int ms_saat=time_saat*60*60*1000;
        int ms_dakika=time_daki*60*1000;
        int ms_saniye=time_sani*1000;
        // The largest input, 23:59:59, gives 86,399,000, well under the int limit. The sum is
        // returned as text, and each caller parses it back to int.
        int ms_son=ms_saat+ms_dakika+ms_saniye;
        return ""+ms_son;
     }

    private void YeniGun(){
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        Intent k=getIntent();

        final String kaynak=k.getStringExtra("kaynak");
        final String gorev=k.getStringExtra("gorev");
        final String itemid=k.getStringExtra("itemid");
        final String itemisim=k.getStringExtra("itemisim");
        final String itemsehirid=k.getStringExtra("itemsehirid");
        final String ilcesayisi=k.getStringExtra("ilcesayisi");

        // Vkt is started with the six place extras. CLEAR_TOP with NEW_TASK clears anything above
        // an existing Vkt in its task, and then this activity finishes and the process exits.
        Intent gerigel = new Intent(getApplicationContext(),Vkt.class);
        gerigel.putExtra("kaynak", kaynak);
        gerigel.putExtra("gorev", gorev);
        gerigel.putExtra("itemid", itemid);
        gerigel.putExtra("itemisim", itemisim);
        gerigel.putExtra("itemsehirid", itemsehirid);
        gerigel.putExtra("ilcesayisi", ilcesayisi);
        gerigel.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        gerigel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(gerigel);
        finish();
        System.exit(0);
    }

    private void Yenile(){
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
// Rebuilds Post from the current extras without notify and silindimi. The new instance therefore
// does not replay the sound, and it reads its favorite state from the database again.
final Intent k=getIntent();
   final  String kaynak=k.getStringExtra("kaynak");
   final  String gorev=k.getStringExtra("gorev");
        final String silindimi=k.getStringExtra("silindimi");
        final String itemid=k.getStringExtra("itemid");
        final String itemisim=k.getStringExtra("itemisim");
        final String itemsehirid=k.getStringExtra("itemsehirid");
        final String ilcesayisi=k.getStringExtra("ilcesayisi");
        final String favorino=k.getStringExtra("favorino");
        ///////////////// favori ekleme icin ////////////////////////////
   String ulkeid=getString(R.string.ulkeid);
   // Same parse rule as in onCreate: these strings must be decimal integers, or Integer.parseInt
   // throws before any restart.
   Integer int_ulkeid=Integer.parseInt(ulkeid);
   Integer int_itemid=Integer.parseInt(itemid);
   Integer int_itemsehirid=Integer.parseInt(itemsehirid);

        final String kibleyonu=k.getStringExtra("kibleyonu");
        final String vakitisim1=k.getStringExtra("vakitisim1");
        final String vakitisim2=k.getStringExtra("vakitisim2");
        final String vakitisim3=k.getStringExtra("vakitisim3");
        final String vakitisim4=k.getStringExtra("vakitisim4");
        final String vakitisim5=k.getStringExtra("vakitisim5");
        final String vakitsaat1=k.getStringExtra("vakitsaat1");
        final String vakitsaat2=k.getStringExtra("vakitsaat2");
        final String vakitsaat3=k.getStringExtra("vakitsaat3");
        final String vakitsaat4=k.getStringExtra("vakitsaat4");
        final String vakitsaat5=k.getStringExtra("vakitsaat5");

        Intent modify_intent = new Intent(getApplicationContext(),Post.class);
        modify_intent.putExtra("kaynak" , kaynak);
        modify_intent.putExtra("gorev", gorev);
        modify_intent.putExtra("favorino" , favorino);
        modify_intent.putExtra("itemisim" , itemisim);
        modify_intent.putExtra("itemid" , itemid);
        modify_intent.putExtra("itemsehirid" , itemsehirid);
        modify_intent.putExtra("ilcesayisi" , ilcesayisi);
        modify_intent.putExtra("kibleyonu" , kibleyonu);
        modify_intent.putExtra("vakitisim1",vakitisim1);
        modify_intent.putExtra("vakitisim2",vakitisim2);
        modify_intent.putExtra("vakitisim3",vakitisim3);
        modify_intent.putExtra("vakitisim4",vakitisim4);
        modify_intent.putExtra("vakitisim5",vakitisim5);
        modify_intent.putExtra("vakitsaat1",vakitsaat1);
        modify_intent.putExtra("vakitsaat2",vakitsaat2);
        modify_intent.putExtra("vakitsaat3",vakitsaat3);
        modify_intent.putExtra("vakitsaat4",vakitsaat4);
        modify_intent.putExtra("vakitsaat5",vakitsaat5);

        // The restart skips the animation, so the screen seems to refresh in place.
        modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(modify_intent);
        finish();
        System.exit(0);
    }

    private void playSound(String fileName){
        // sActive is set before the try, so it stays true even when opening, preparing or starting
        // fails.
        sActive = true;
            try{

            mp=new MediaPlayer();

            // Reads the asset through its descriptor's start offset and length inside the package.
            // The descriptor can be closed once setDataSource has returned.
            AssetFileDescriptor descriptor = getAssets().openFd(fileName);
            mp.setDataSource( descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();

            // prepare to play
            mp.prepare();
            // play mediaplayer
            mp.start();
                // When playback ends, notification 0 is cleared and Yenile restarts Post without
                // notify, which also ends this process.
                mp.setOnCompletionListener
                        (new MediaPlayer.OnCompletionListener(){
                            @Override
                            public void onCompletion(MediaPlayer mp)
                            {
                                NotificationManager notificationmanager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationmanager.cancel(0);

                                Post.this.Yenile();
                                onPause();

                            }

                        });



        } catch (Exception e) {

     }
    }
    private void Players(Button button_start) {
        // The first call starts the sound and shows the stop button. A later call while playing
        // stops it, hides the button, clears notification 0 and restarts through Yenile. If
        // sActive is true and nothing is playing, nothing happens.
        if (sActive==false){
            playSound("ezan.mp3");
            sActive = true;
            button_start.setVisibility(View.VISIBLE);
            button_start.setBackgroundResource(R.drawable.stop);
        } else if (mp.isPlaying() && sActive){
            mp.stop();
            sActive = false;
            button_start.setVisibility(View.INVISIBLE);
            NotificationManager notificationmanager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            notificationmanager.cancel(0);
            // Restarts without notify, so the new screen neither replays the sound nor repeats the
            // notify-mode hiding.
            Yenile();

        }
    }

    @Override
    public void onBackPressed() {


       final Intent kx=getIntent();
        final String notify=kx.getStringExtra("notify");
        final String kaynak=kx.getStringExtra("kaynak");
        final String gorev=kx.getStringExtra("gorev");
        // In notify mode, back leads to Favoriler with kaynak and gorev and then ends the process.
        // Otherwise it does the default back and finishes the activity.
        if (notify!=null && notify.equals("evet")){
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            Intent modify_intent = new Intent(getApplicationContext(),Favoriler.class);
            modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            modify_intent.putExtra("gorev",gorev);
            modify_intent.putExtra("kaynak", kaynak);
            startActivity(modify_intent);
            finish();
            System.exit(0);

        }else {

            super.onBackPressed();
            finish();
        }
    }

    /**
     * A screen left with back is destroyed, and its countdown and midnight timers end with it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // reverseTimers is called in every onCreate before any branch can return, so gunCounter is
        // cancelled without a null check. aCounter is null when no countdown was started.
        gunCounter.cancel();
        if (aCounter != null) {
            aCounter.cancel();
        }
    }



}
