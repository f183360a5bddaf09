package com.mimetia.englishtourdr;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The Urdu keypad that HomeFragment.show() puts into R.id.keypad in Urdu mode. Its keys type into
 * HomeFragment's search box, whose text watcher then narrows the Urdu list.
 */
public class Keyboard extends Fragment {
    static final String LETTERS = "ا ب پ ت ٹ ث ج چ ح خ د ڈ ذ ر ڑ ز ژ س ش ص ض ط ظ ع غ ف ق ک گ ل م ن و ہ ھ ء ی ے";
    static final String SPACE = "Space", DELETE = "Delete";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout keys = new LinearLayout(getContext());
        keys.setOrientation(LinearLayout.VERTICAL);
        keys.setBackgroundColor(Color.LTGRAY);
        LinearLayout row = null;
        String[] labels = (LETTERS + " " + SPACE + " " + DELETE).split(" ");
        for (int i = 0; i < labels.length; i++) {
            if (i % 10 == 0) {
                row = new LinearLayout(getContext());
                keys.addView(row);
            }
            TextView key = new TextView(getContext());
            key.setText(labels[i]);
            key.setTextSize(20);
            key.setTextColor(Color.BLACK);
            key.setGravity(Gravity.CENTER);
            key.setPadding(0, 16, 0, 16);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    type(((TextView) view).getText().toString());
                }
            });
            // Space and Delete are wider than a letter, so that their words fit.
            row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, labels[i].length() > 1 ? 3 : 1));
        }
        return keys;
    }

    // A letter or Space is appended to the search box, Delete takes its last character off.
    void type(String label) {
        Editable text = ((HomeFragment) getParentFragment()).et.getText();
        if (label.equals(DELETE)) {
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        } else {
            text.append(label.equals(SPACE) ? " " : label);
        }
    }
}
