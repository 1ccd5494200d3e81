/*
 * Binds the maps that Vakit5's download collects to list rows, one row per map, each showing the
 * prayer name, its time and an icon chosen by the row's position.
 */
package com.mivilix.zopoz.com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Vakit5Adapter extends BaseAdapter {

    // Declare Variables
    Context context;
    LayoutInflater inflater;
    ArrayList<HashMap<String, String>> data;
    /**
     * Holds the map of the row bound most recently; each getView call replaces it.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();

    public Vakit5Adapter(Context context,
                              ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        data = arraylist;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Neither getItem nor getItemId identifies a row, so callers must index data directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates a fresh row on every call without reusing convertView, and reads the row's map by
     * the keys Vakit5 publishes.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declare Variables
        TextView degera;
        TextView degerb;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.vakit_list_ic_list, parent, false);
        // Get the position
        resultp = data.get(position);

        // Locate the TextView in vakit_list_ic_list.xml
        degera = itemView.findViewById(R.id.degera);
        degerb = itemView.findViewById(R.id.degerb);

        degera.setText(resultp.get(Vakit5.vkt_isim));

        String deger = resultp.get(Vakit5.vkt_saat);

        degerb.setText(deger);

        // Locate the ImageView in vakit_list_ic_list.xml

        // Capture position and set to the ImageView

        ImageView img = itemView.findViewById(R.id.resim_layout);
        // One icon per position from 0 to 4, so the list may hold at most five rows; position 5
        // would throw ArrayIndexOutOfBoundsException. Position 0 shows iconfijr and position 4
        // shows iconisha.
        int[] imgid = { R.drawable.iconfijr, R.drawable.iconduhr,
                R.drawable.iconasr, R.drawable.iconmagrib,
                R.drawable.iconisha};
        img.setImageResource(imgid[position]);

        return itemView;
    }

}
