// Stand-in for the prayer-times servers www.prayertimes.example and www.vakit-api.example, which
// can't be had here. It serves /mobil/json_nv_imsakiye.php on a loopback port and computes the
// times for real with the adhan package; the JVM's http.proxyHost / http.proxyPort bring the
// app's requests to it.
package example;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.Qibla;
import com.batoulapps.adhan.data.DateComponents;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class VakitSunucusu {

    /** City id, latitude, longitude, time zone, and the sources that have it (s semerkand, d diyanet). */
    static final String[] YERLER = {
        "1 37.00 35.32 Europe/Istanbul sd", "6 39.93 32.86 Europe/Istanbul sd", "7 36.90 30.70 Europe/Istanbul sd",
        "10 39.65 27.88 Europe/Istanbul sd", "16 40.19 29.06 Europe/Istanbul sd", "20 37.78 29.09 Europe/Istanbul sd",
        "21 37.91 40.24 Europe/Istanbul sd", "25 39.90 41.27 Europe/Istanbul sd", "26 39.78 30.52 Europe/Istanbul sd",
        "27 37.07 37.38 Europe/Istanbul sd", "31 36.20 36.16 Europe/Istanbul sd", "34 41.01 28.98 Europe/Istanbul sd",
        "35 38.42 27.14 Europe/Istanbul sd", "38 38.73 35.49 Europe/Istanbul sd", "41 40.77 29.92 Europe/Istanbul sd",
        "42 37.87 32.48 Europe/Istanbul sd", "44 38.35 38.31 Europe/Istanbul sd", "45 38.61 27.43 Europe/Istanbul sd",
        "55 41.29 36.33 Europe/Istanbul sd", "61 41.00 39.72 Europe/Istanbul sd", "63 37.16 38.79 Europe/Istanbul sd",
        "65 38.49 43.38 Europe/Istanbul sd", "501 41.33 19.82 Europe/Tirane s", "502 36.75 3.06 Africa/Algiers sd",
        "503 48.21 16.37 Europe/Vienna sd", "504 40.41 49.87 Asia/Baku sd", "505 26.23 50.59 Asia/Bahrain sd",
        "506 23.81 90.41 Asia/Dhaka sd", "507 43.86 18.41 Europe/Sarajevo sd", "508 52.52 13.40 Europe/Berlin sd",
        "509 50.94 6.96 Europe/Berlin sd", "510 37.98 23.73 Europe/Athens sd", "511 36.81 10.18 Africa/Tunis sd",
        "512 30.04 31.24 Africa/Cairo sd", "513 48.86 2.35 Europe/Paris sd", "514 24.47 39.61 Asia/Riyadh sd",
        "515 24.71 46.68 Asia/Riyadh sd", "516 51.51 -0.13 Europe/London sd",
    };
    static final Map<String, String[]> ISIMLER = new HashMap<>();
    static {
        ISIMLER.put("en", new String[] {"Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"});
        ISIMLER.put("tr", new String[] {"İmsak", "Öğle", "İkindi", "Akşam", "Yatsı"});
    }

    /** Starts the server once per JVM and points the JVM's HTTP proxy at it. */
    public static synchronized void baslat() throws IOException {
        if (System.getProperty("http.proxyPort") != null) {
            return;
        }
        HttpServer sunucu = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sunucu.createContext("/mobil/json_nv_imsakiye.php", VakitSunucusu::cevapla);
        sunucu.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sunucu.getAddress().getPort()));
    }

    static void cevapla(HttpExchange istek) throws IOException {
        Map<String, String> p = new HashMap<>();
        String sorgu = istek.getRequestURI().getRawQuery();
        for (String cift : (sorgu == null ? "" : sorgu).split("&")) {
            String[] kv = cift.split("=", 2);
            p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String ayirac = istek.getRequestHeaders().getFirst("Host").startsWith("www.prayertimes.example") ? "*" : ":";
        byte[] govde;
        try {
            govde = degerler(p, ayirac).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        istek.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        istek.sendResponseHeaders(200, govde.length);
        try (OutputStream out = istek.getResponseBody()) {
            out.write(govde);
        }
    }

    /** The answer for one request: one element for a gorev ending in 2, else one per time. */
    static JSONObject degerler(Map<String, String> p, String ayirac) throws JSONException {
        String gorev = p.getOrDefault("gorev", "");
        String kaynak = gorev.startsWith("semerkand") ? "s" : "d";
        String[] isim = ISIMLER.getOrDefault(p.get("dil"), ISIMLER.get("en"));
        String[] saat = {"", "", "", "", ""};
        String kible = "";
        for (String satir : YERLER) {
            String[] y = satir.split(" ");
            if (!y[0].equals(p.get("sehir")) || !y[4].contains(kaynak)) {
                continue;
            }
            Coordinates yer = new Coordinates(Double.parseDouble(y[1]), Double.parseDouble(y[2]));
            ZoneId bolge = ZoneId.of(y[3]);
            LocalDate gun = p.containsKey("gun") && p.containsKey("yil")
                    ? LocalDate.ofYearDay(Integer.parseInt(p.get("yil")), Integer.parseInt(p.get("gun")))
                    : LocalDate.now(bolge);
            PrayerTimes v = new PrayerTimes(yer, new DateComponents(gun.getYear(), gun.getMonthValue(), gun.getDayOfMonth()),
                    CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters());
            SimpleDateFormat bicim = new SimpleDateFormat("HH" + ayirac + "mm", Locale.US);
            bicim.setTimeZone(TimeZone.getTimeZone(bolge));
            Date[] vakit = {v.fajr, v.dhuhr, v.asr, v.maghrib, v.isha};
            for (int i = 0; i < 5; i++) {
                saat[i] = bicim.format(vakit[i]);
            }
            kible = String.format(Locale.US, "%.1f", new Qibla(yer).direction);
        }
        JSONArray dizi = new JSONArray();
        if (gorev.endsWith("2")) {
            JSONObject o = new JSONObject().put("kibleyonu", kible);
            for (int i = 0; i < 5; i++) {
                o.put("vakitisim" + (i + 1), isim[i]).put("vakitsaat" + (i + 1), saat[i]);
            }
            dizi.put(o);
        } else {
            for (int i = 0; i < 5; i++) {
                dizi.put(new JSONObject().put("vakitisim", isim[i]).put("vakitsaat", saat[i]).put("kibleyonu", kible));
            }
        }
        return new JSONObject().put("degerler", dizi);
    }
}
