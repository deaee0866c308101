/*
 * Adapts a list of TFirma to a spinner-style view, showing each entry's naziv and database name in
 * a row inflated from spinner_firma_item. The list is kept by reference, so getCount and getItem
 * reflect later changes to it.
 */
package com.jz.racun.Firma;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jz.racun.R;

import java.util.ArrayList;

public class SpinnerFirmaAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<TFirma> arrayListFirme;

    public SpinnerFirmaAdapter(Context context, ArrayList<TFirma> arrayListFirme) {
        this.context = context;
        this.arrayListFirme = arrayListFirme;
    }

    @Override
    public int getCount() {
        return arrayListFirme.size();
    }
    @Override
    public long getItemId(int pos) {
        return 0;
    }
    @Override
    public Object getItem(int pos) {
        return arrayListFirme.get(pos);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        TFirma firma = arrayListFirme.get(position);
        // A new row is inflated on each call rather than reusing convertView, and the cast
        // requires the context to be an Activity.
        convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.spinner_firma_item, parent, false);
        // two TextView elements
        TextView tvFirmaNaziv = (TextView) convertView.findViewById(R.id.tvFirmaNaziv);
        tvFirmaNaziv.setText(firma.getNaziv());
        TextView tvFirmaDatabaseName = (TextView) convertView.findViewById(R.id.tvFirmaDatabaseName);
        tvFirmaDatabaseName.setText(firma.getDatabaseName());
        return convertView;
    }
}
