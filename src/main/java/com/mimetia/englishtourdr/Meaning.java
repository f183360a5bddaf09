/*
 * Shows one dictionary entry in a child fragment and lets the user save it as a favorite, share it
 * or hear it spoken. onCreateView reads the static val (the word) and eu (the direction) that
 * HomeFragment sets before committing the transaction. It fetches the meanings from
 * DatabaseHelper, fills the word, main meaning and extra-meaning views, and records the word in
 * the history table. The favorite, share and speak buttons then act only on the text already in
 * those views. The static HomeFragment.key is also set here, which decides whether
 * HomeFragment.show() brings up the keypad.
 */
package com.mimetia.englishtourdr;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.List;
import java.util.Locale;

public class Meaning extends Fragment {
    TextView w1,m1,meaning,word;
    List<String> meanings;
    private TextToSpeech textToSpeech;

    /**
     * These are static, so a value HomeFragment assigns through its own Meaning instance is what
     * the new instance in the transaction reads. eu is compared with "E" and "U", and words is
     * overwritten on each speak tap.
     */
    public static String eu,val,words = "";
    /**
     * Starts true, meaning not yet saved. Only showIfFavorite sets it false, and only the remove
     * branch of the favorite click sets it back to true.
     */
    boolean fav = true;
    private Button favorite,speak,share;
    private DatabaseHelper mydbhelper;
    AdView adView;
    private InterstitialAd mInterstitialAd;
    int Adcount=1;
    public static String check,check2;
    ListView fav_check;




    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meaning, container, false);


        MobileAds.initialize(getActivity().getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        favorite = view.findViewById(R.id.favbutton);
        word = view.findViewById(R.id.word);
        meaning = view.findViewById(R.id.mean);
        meaning.setEnabled(false);
        m1 = view.findViewById(R.id.mean2);
        share = view.findViewById(R.id.sharemeaning);
        mydbhelper = new DatabaseHelper(getContext());
        speak =  view.findViewById(R.id.speak);



        // onInit is delivered after the constructor on the next line returns. The English locale
        // is set only when the engine did not report ERROR.
        TextToSpeech.OnInitListener listener = new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ENGLISH);
                }
            }
        };
        textToSpeech = new TextToSpeech(getContext(),listener);

        m1.setMovementMethod(new ScrollingMovementMethod());
        // eu must be set before this view is created, or equals throws. English stores key 2 and
        // Urdu stores key 1, so returning to HomeFragment keeps the keypad choice that matches the
        // entry last shown.
        if (eu.equals("E")) {
            HomeFragment.key = 2;
            meanings=mydbhelper.getMeanings(val,'e');

            word.setText(val);
            // meanings.get(0) is the main meaning. Entries from index 1 on are appended to m1,
            // joined with spaces for English and newlines for Urdu.
            meaning.setText(meanings.get(0));
            for (int i=1;i<meanings.size();i++)
            {
                m1.setText(m1.getText().toString()  + " " + meanings.get(i));
            }
            mydbhelper.recent(word.getText().toString(),"new_history_other");

        }
        else {
            HomeFragment.key = 1;
            meanings=mydbhelper.getMeanings(val,'u');
            word.setText(val);
            // This needs getMeanings to return at least one entry, because get(0) throws on an
            // empty list.
            meaning.setText(meanings.get(0));
            for (int i=1;i<meanings.size();i++)
            {
                // Each extra Urdu meaning is lowercased and has its inner newlines removed, so it
                // takes one line. For example, if meanings is ["a","B\nc"] and m1 is empty, m1
                // becomes "\nbc".
                m1.setText(m1.getText().toString() + "\n" + meanings.get(i).toLowerCase().replace("\n",""));
            }
            mydbhelper.recent(word.getText().toString(),"new_history_other");

        }
       showIfFavorite();

        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fav true means not saved yet, so a tap saves and showIfFavorite() flips the icon.
                // False means saved, so a tap removes the entry and restores the icon.
                if(fav ) {
                    if (word.getLineCount()==1) {
                        mydbhelper.recent(word.getText().toString(), "new_fav");
                    }
                    else {
                        mydbhelper.recent(meaning.getText().toString(), "new_fav");
                    }
                    showIfFavorite();


                }
                else {

                    if (word.getLineCount()==1) {
                        mydbhelper.remove(word.getText().toString(), "new_fav");
                    }
                    else {
                        mydbhelper.remove(meaning.getText().toString(), "new_fav");
                    }

                    favorite.setBackgroundResource(R.drawable.favorite);
                    fav=true;
                }}
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"Word: "+word.getText().toString() +"\n"+"Meaning: "+meaning.getText().toString());
                sendIntent.setType("text/plain");

                Intent intent=Intent.createChooser(sendIntent, "Share");
                startActivity(intent);
            }
        });

        speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                convertTextToSpeech();
            }
        });

        return view ;
    }

    /**
     * Both the word and the main meaning are looked up, because the favorite button may have saved
     * either one. A hit on either switches the icon to fav_added and sets fav false. This method
     * never sets fav back to true.
     */
    public void showIfFavorite (){
        check= mydbhelper.find(word.getText().toString(),"new_fav");
        check2= mydbhelper.find(meaning.getText().toString(),"new_fav");

        if (check!="" || check2!=""){
            favorite.setBackgroundResource(R.drawable.fav_added);
            fav=false;
        }

    }



    private void convertTextToSpeech() {

        words = word.getText().toString();

        String meaning1 = meaning.getText().toString();
        String text;


        // The "Other meanings" lead-in is added only for Urdu entries whose extra-meaning text is
        // longer than one character. In both branches, commas become periods. For example, English
        // "Ab" with meaning "X" and extras " y,z" gives "ab. x.   y.z".
        if (m1.getText().toString().length()> 1  && eu.equals("U")) {
            text = words.toLowerCase() + ". " + meaning1.toLowerCase() +
                    ".." + " Other meanings " +"." + m1.getText().toString().replace(",",".");
        }
        else {
            text = words.toLowerCase() + ". " + meaning1.toLowerCase() + ".  "  + m1.getText().toString().replace(",",".");
        }

        if (null == text || "".equals(text)) {
            text = "Please give some input.";

        }
        // QUEUE_FLUSH drops any speech still queued, so a repeated tap restarts from the
        // beginning.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    // onCreateView makes a new engine each time, so this view's engine is released with it.
    @Override
    public void onDestroyView() {
        textToSpeech.shutdown();
        super.onDestroyView();
    }

}
