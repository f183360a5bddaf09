/*
 * Lists the favourite words stored in new_fav, deletes one on a long press, and opens a Meaning
 * fragment in the child container R.id.meaning on a tap. The tapped word and its script flag reach
 * Meaning through its static fields val and eu, which are set before the transaction commits. A
 * banner loads in onCreateView, and onResume builds a new interstitial each time, which the tap
 * handler shows on at most every other tap.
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

public class Fav_Fragment extends Fragment {
    DatabaseHelper databaseHelper;
    List<String> list;
    static String check=" ";
    ListView lv;
    Meaning mean_frag;

    private InterstitialAd mInterstitialAd;
    /**
     * Toggles between 1 and 10: 1 means the next tap may show the interstitial, and 10 means the
     * next tap only resets it.
     */
    int Adcount=1;
AdView adView;
    public Fav_Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav_recent, container, false);

        MobileAds.initialize(getActivity().getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        getActivity().setTitle("Favorites");
        databaseHelper = new DatabaseHelper(getActivity());
        lv = view.findViewById(R.id.FLV);
        registerForContextMenu(lv);
        lv.setFastScrollEnabled(true);
        list = databaseHelper.get("new_fav");
        // The adapter is set only when favourites exist, so an empty table leaves the list without
        // an adapter.
        if (list.size() != 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, list);
            lv.setAdapter(adapter);
        }


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Trace: at 1 with an ad loaded, the ad shows and the count goes to 10; the next
                // tap resets it to 1 without showing. At 1 with no ad loaded, the count stays 1.
                if (Adcount == 1 && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    Adcount = 10;
                } else if (Adcount == 10) {
                    Adcount = 1;
                }


                mean_frag = new Meaning();
                Meaning.val = list.get(position);
                // "E" marks text that is entirely Basic Latin and "u" anything else, the same 'u'
                // that DatabaseHelper.getMeanings branches on.
                if(isEnglish(list.get(position))){
                    Meaning.eu="E";
                }
                else{
                    Meaning.eu = "u";
                }

              FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
              Fragment mFrag = new Meaning();
              transaction.replace(R.id.meaning, mFrag);
              // The back stack entry lets Back remove the meaning view and return to the list.
              transaction.addToBackStack(null);
              transaction.commit();

            }
        });
        return view;
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select Action");
        // The item id is the list view's id, and its title is what onContextItemSelected checks.
        menu.add(0, v.getId(), 0, "Delete Item");
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        if (item.getTitle() == "Delete Item") {


            //This is information on the ListView item that is long pressed
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            // Deletes by position in the current list and then reloads from the database, so the
            // list and adapter match the table's new contents.
            databaseHelper.remove(list.get(info.position), "new_fav");
            list.clear();
            list = databaseHelper.get("new_fav");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, list);
            lv.setAdapter(adapter);
        }
        return super.onContextItemSelected(item);
    }
    /**
     * Returns true only when every character is in U+0000 to U+007F, for example "book" but not a
     * word with any non-ASCII letter; an empty string gives true.
     */
    public boolean isEnglish(String text) {
        for (char c : text.toCharArray()) {
            if (Character.UnicodeBlock.of(c) != Character.UnicodeBlock.BASIC_LATIN) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mInterstitialAd exists only from the first onResume on, and each resume replaces it with
        // a new request.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.intertitialid));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
