package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Replacement for the spinner widget library (not served by any registry): a text view showing
 * the chosen item; a tap opens the list. Items come from setAdapter or the standard
 * android:entries. Unlike the library, setSelectedIndex also tells the listener, as a tap does.
 */
public class NiceSpinner extends TextView {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private ListAdapter adapter;
    private AdapterView.OnItemSelectedListener listener;
    private int selectedIndex;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        int entries = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID, "entries", 0);
        if (entries != 0) {
            setAdapter(new android.widget.ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                    context.getResources().getTextArray(entries)));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && isEnabled()) {
                    // A tap opens a dialog here, where the library shows a popup list dropped down
                    // under the spinner.
                    new AlertDialog.Builder(getContext()).setAdapter(adapter, (dialog, which) -> setSelectedIndex(which)).show();
                }
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        selectedIndex = 0;
        setText(adapter.getCount() > 0 ? adapter.getItem(0).toString() : "");
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        selectedIndex = index;
        setText(adapter.getItem(index).toString());
        if (listener != null) {
            listener.onItemSelected(null, this, index, index);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
