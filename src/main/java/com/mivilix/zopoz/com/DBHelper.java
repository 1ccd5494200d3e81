/*
 * Keeps the places of two sources and the user's favourites in the SQLite file vakit.db, which is
 * built from a bundled SQL script when the file does not exist yet. On a fresh install,
 * createDataBase must be the first caller to open the database. It loads the script into betik,
 * and the onCreate that getWritableDatabase then triggers runs it statement by statement. Listing
 * queries return pages of 20 rows, and the matching count queries return every row so the caller
 * can count them. Each query returns an open Cursor for the caller to close.
 */
package com.mivilix.zopoz.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.Scanner;

/**
 * The places of both sources (semerkand: smr_ tables, diyanet: dyn_ tables) and the favourites.
 * The database is built on first use from the SQL script assets/vakit.sql.
 */
public class DBHelper extends SQLiteOpenHelper {

    private final Context context;
    private String betik;

    public DBHelper(Context context) {
        super(context, "vakit.db", null, 1);
        this.context = context;
    }

    /**
     * On first use, reads the bundled script and opens the database, whose onCreate runs it.
     */
    public void createDataBase() throws IOException {
        // Only a missing file needs the script, so later calls skip the read and just open the
        // database.
        if (!context.getDatabasePath("vakit.db").exists()) {
            try (Scanner s = new Scanner(context.getAssets().open("vakit.sql"), "UTF-8")) {
                // The \A delimiter makes next() return the whole stream as one token; an empty
                // asset throws NoSuchElementException.
                betik = s.useDelimiter("\\A").next();
            }
        }
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements must end in ';' followed by a newline to be split apart.
        for (String komut : betik.split(";\n")) {
            // Blank pieces, such as whatever follows the last separator, are skipped.
            if (!komut.trim().isEmpty()) {
                db.execSQL(komut);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each argument becomes a string because rawQuery only binds a String[]; e.g. (2, 20, 40)
     * binds as "2", "20", "40".
     */
    private Cursor sorgu(String sql, Object... degerler) {
        String[] args = new String[degerler.length];
        for (int i = 0; i < degerler.length; i++) {
            args[i] = String.valueOf(degerler[i]);
        }
        return getReadableDatabase().rawQuery(sql, args);
    }

    public Cursor getSmr_Ulkeler(String harf) {
        // A prefix match: "T" becomes "T%", which finds Tunisia and Turkey.
        return sorgu("SELECT * FROM smr_ulkeler WHERE ulkeing LIKE ? ORDER BY ulkeing", harf + "%");
    }

    public Cursor getSmr_Sehirler(int ulkeid, int offset) {
        // Pages hold 20 rows; an offset of 20 gives the second page, so 22 cities show as 20 and
        // then 2.
        return sorgu("SELECT * FROM smr_sehirler WHERE ulkeid = ? ORDER BY sehir LIMIT ? OFFSET ?", ulkeid, 20, offset);
    }

    public Cursor getSmr_Sehirsay(int ulkeid) {
        return sorgu("SELECT * FROM smr_sehirler WHERE ulkeid = ?", ulkeid);
    }

    public Cursor getSmr_SehirGoster(int sehirid) {
        return sorgu("SELECT * FROM smr_sehirler WHERE sehirid = ?", sehirid);
    }

    public Cursor getSmr_Ilceler(int sehirid, int offset) {
        return sorgu("SELECT * FROM smr_ilceler WHERE sehirid = ? ORDER BY ilce LIMIT ? OFFSET ?", sehirid, 20, offset);
    }

    public Cursor getSmr_Ilcesay(int sehirid) {
        return sorgu("SELECT * FROM smr_ilceler WHERE sehirid = ?", sehirid);
    }

    public Cursor getDyn_Ulkeler(String harf) {
        return sorgu("SELECT * FROM dyn_ulkeler WHERE ulkeing LIKE ? ORDER BY ulkeing", harf + "%");
    }

    public Cursor getDyn_Sehirler(int ulkeid, int offset) {
        return sorgu("SELECT * FROM dyn_sehirler WHERE ulkeid = ? ORDER BY sehir LIMIT ? OFFSET ?", ulkeid, 20, offset);
    }

    public Cursor getDyn_Sehirsay(int ulkeid) {
        return sorgu("SELECT * FROM dyn_sehirler WHERE ulkeid = ?", ulkeid);
    }

    public Cursor getDyn_SehirGoster(int sehirid) {
        return sorgu("SELECT * FROM dyn_sehirler WHERE sehirid = ?", sehirid);
    }

    public Cursor getDyn_Ilceler(int sehirid, int offset) {
        return sorgu("SELECT * FROM dyn_ilceler WHERE sehirid = ? ORDER BY ilce LIMIT ? OFFSET ?", sehirid, 20, offset);
    }

    public Cursor getDyn_Ilcesay(int sehirid) {
        return sorgu("SELECT * FROM dyn_ilceler WHERE sehirid = ?", sehirid);
    }

    public Cursor getFavori() {
        return sorgu("SELECT * FROM favoriler ORDER BY _id");
    }

    /**
     * Matches on the two ids alone, whatever the row's kaynak.
     */
    public Cursor getFavoriKontrol(String sehirid, String ilceid) {
        return sorgu("SELECT * FROM favoriler WHERE sehirid = ? AND ilceid = ?", sehirid, ilceid);
    }

    public void Ekle(String ulkeid, String sehirid, String ilceid, String isim, String ilcesayisi, String kaynak) {
        ContentValues satir = new ContentValues();
        satir.put("ulkeid", ulkeid);
        satir.put("sehirid", sehirid);
        satir.put("ilceid", ilceid);
        satir.put("isim", isim);
        satir.put("ilcesayisi", ilcesayisi);
        satir.put("kaynak", kaynak);
        getWritableDatabase().insert("favoriler", null, satir);
    }

    public void Sil(String favorino) {
        getWritableDatabase().delete("favoriler", "_id = ?", new String[] {favorino});
    }
}
