/*
 * Lists the words in the history table and opens a Meaning page in a child container when one is
 * tapped, picking English or Urdu from the word's characters. A long press on a row opens a
 * context menu that deletes the word from history or adds it to favourites. Each tap may first
 * show an interstitial ad, which onResume reloads.
 */
package com.mimetia.englishtourdr;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.List;

public class Recent_Fragment extends Fragment {
    ListView lv;
    List<String> list;
    Meaning mean_frag;
    DatabaseHelper databaseHelper;
    AdView adView;
    /**
     * 1 means the next tap may show an ad; 10 means one was just shown, so the next tap skips ads
     * and sets it back to 1.
     */
    int Adcount=1;private InterstitialAd mInterstitialAd;
    static String check=" ";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav_recent, container, false);


        MobileAds.initialize(getActivity().getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        getActivity().setTitle("History");
        databaseHelper = new DatabaseHelper(getActivity());
        lv =  view.findViewById(R.id.FLV);

        // Registering the list lets a long press on a row open the menu built in
        // onCreateContextMenu.
        registerForContextMenu(lv);
        lv.setFastScrollEnabled(true);


        list=databaseHelper.get("new_history_other");

        // With an empty history no adapter is set, so the list stays blank.
        if (list.size() != 0) {
            ArrayAdapter<String>  dictionaryAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, list);

            lv.setAdapter(dictionaryAdapter);
        }



        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With ads loaded, tap one shows an ad and sets 10, tap two only resets to 1, tap
                // three shows again; if no ad is loaded, Adcount stays 1 and the next tap tries
                // again.
                if(Adcount == 1 ){
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        Adcount=10;
                    }}


                else if(Adcount == 10) {
                    Adcount = 1;
                }

                mean_frag = new Meaning();

                // val and eu are static in Meaning, so the separate Meaning instance committed
                // below reads the values set here.
                mean_frag.val =list.get(position);

                // isEnglish decides the language from the characters alone: "book" gives "E", a
                // word with any Urdu letter gives "U".
                if ( isEnglish(list.get(position) ) ) {
                    mean_frag.eu = "E";
                }
                else {
                    mean_frag.eu = "U";
                }


                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // Opens the page in this fragment's child container; the back stack entry lets
                // Back return to the list.
                transaction.replace(R.id.meaning,new Meaning()  ); // give your fragment container id in first parameter
                transaction.addToBackStack(null);  // if written, this transaction will be added to backstack
                transaction.commit();

            }
        });


        return view ;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes sure the list is visible each time the fragment returns to the foreground.
        lv.setVisibility(View.VISIBLE);


        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.intertitialid));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select Action");

        // Both items share the list's view id and differ only in group and title, so the selection
        // handler tells them apart by title.
        menu.add(0, v.getId(),0, "Add to Favorite");
        menu.add(1, v.getId(),0, "Delete Item");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        if (item.getTitle()=="Delete Item"){
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            int listPosition = info.position;
            // info.position is the long-pressed row, which matches an index in list because the
            // adapter was built from that same list.
            databaseHelper.remove(list.get(listPosition),"new_history_other");

            list.clear();
            // The history is re-read after the delete and a new adapter is set, so the rows and
            // list stay in step.
            list=databaseHelper.get("new_history_other");
            lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1,list));
        }

        else if (item.getTitle()=="Add to Favorite"){
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            int listPosition = info.position;
            // Adds the word through the same recent() call that Meaning uses for favourites; the
            // history entry is kept.
            databaseHelper.recent(list.get(listPosition),"new_fav");
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Shows the activity's meaning container, animates it toward translation 0 and sets
     * MainActivity's static meaningopen flag to true.
     */
    public void showmeaning(){
        FrameLayout FL = getActivity().findViewById(R.id.meaning);
        FL.setVisibility(View.VISIBLE);
        FL.animate().translationYBy(1000);
        FL.animate().translationY(0);
        MainActivity.meaningopen=true;
    }

    /**
     * Returns true only when every character is in the Unicode Basic Latin block (U+0000 to
     * U+007F), so "café" returns false and an empty string returns true.
     */
    public boolean isEnglish(String text){
        char[] chars = text.toCharArray();

        for (char c : chars) {
            if (Character.UnicodeBlock.of(c) != Character.UnicodeBlock.BASIC_LATIN) {
                return false;
            }
        }

        return true;
    }

}
