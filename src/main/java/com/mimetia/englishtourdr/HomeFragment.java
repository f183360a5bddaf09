package com.mimetia.englishtourdr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Home screen: a search box over a word list. aSwitch checked means the English list
 * (englishList), unchecked means the Urdu list (urduList). Tapping a word opens Meaning in
 * R.id.meaning as a child fragment.
 */
public class HomeFragment extends Fragment {
    EditText et;
    ListView lv;
    List<String> urduList,englishList,listUsers;
    Switch aSwitch;
    /**
     * Static and shared with Meaning. A value of 1 means Urdu mode, where show() brings up the
     * in-app keypad; 2 means English mode, where show() does nothing.
     */
    public static int key=2;
    Keyboard keyboard;
    FrameLayout FL;
    InputMethodManager imeManager;
    Meaning meaning;
    MainActivity mainActivity;
    AlertDialog.Builder builder;
    AdView adView;
    /**
     * Word taps between interstitials. An ad is shown only when a tap finds the count at 2 and an
     * ad is loaded, which resets the count to 0; every other tap adds one.
     */
    int Adcount = 0;
    private InterstitialAd mInterstitialAd;

    private DatabaseHelper mDBHelper;

    // onCreate for runnnig the method for back button
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // While nothing is on the child back stack, Back asks whether to exit. Otherwise it pops
        // the top child (Meaning or the keypad) and brings the list and search box back.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                //Back stack count will be 0 on first page of fragment so ask whether to close the app.
                if (getChildFragmentManager().getBackStackEntryCount() == 0) {
                    exit();
                } else {
                    getChildFragmentManager().popBackStack();
                    lv.setVisibility(View.VISIBLE);
                    et.setVisibility(View.VISIBLE);
                }
            }
        };
        // Passing this as owner ties the callback to the fragment's lifecycle, so it is removed
        // when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // for exiting from the fragment
        builder = new AlertDialog.Builder(getActivity());

        //initializaing views from home fragment
        et = view.findViewById(R.id.et);
        lv =  view.findViewById(R.id.FLV);
        aSwitch = view.findViewById(R.id.switch1);
        FL = view.findViewById(R.id.keypad);

        //Loading AdBanner
        MobileAds.initialize(getActivity().getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //creating object of different classes
        imeManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard=new Keyboard();
        lv.setFastScrollEnabled(true);
        et.setCursorVisible(true);
        meaning=new Meaning();
        mainActivity=new MainActivity();

        // calling database helper class
        try {
            mDBHelper = new DatabaseHelper(getContext());

            // The bundled database is copied from assets only when no "dictionary" file exists yet
            // in the app's database directory.
            if (!getContext().getDatabasePath("dictionary").exists()){

            // Opening and closing the database through the helper first lets it create the
            // databases folder before copyDatabase writes into it.
            mDBHelper.getReadableDatabase();
            mDBHelper.close();

            if(copyDatabase(getContext())) {
                Toast.makeText(getContext(), "Copy database succes", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "Copy data error", Toast.LENGTH_SHORT).show();
            }

        }
        } catch (Exception e) {
            e.printStackTrace();
        }


        //calling method , for viewing all eng words list
        englishList=mDBHelper.getAll("eng");

        // If the first query comes back empty, wait one second on this thread and query once more.
        if (englishList.size()==0){
            try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
            englishList=mDBHelper.getAll("eng");
        }

        // calling method  thread , for viewing all Urdu words list
        Thread urduListThread = new Thread(new Runnable() {
            @Override
            public void run() {
                urduList = mDBHelper.getAll("other");
                Collections.reverse(urduList);
            }
        });
        urduListThread.start();



        // The first list shown follows the switch's starting state.
        if (aSwitch.isChecked()) {
            lv(englishList);
        } else {
            lv(urduList);
        }


        // if edit text is clicked then Show method  will run.
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show();
            }
        });

        //if edit text is touched then Show method  will run.
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                show();
                return false;
            }
        });

        //adding event handler  to edit text
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //checking condition if switch is for urdu and other one
                if (!aSwitch.isChecked()) {
                    if (s.length() == 0) {
                        lv(urduList);
                    }
                    else {
                        listUsers = mDBHelper.Get_Matches(et.getText().toString(),"other");

                        // Urdu matches use the custom row layout and English matches use
                        // simple_list_item_1, the same split as lv().
                        lv.setAdapter(new ArrayAdapter(getActivity(),R.layout.listview_item,R.id.text, listUsers));

                    }
                }

                //checking condition if switch is for english one
                else {
                    if (s.length() == 0) {
                        lv(englishList);
                    } else {
                        listUsers =mDBHelper.Get_Matches(et.getText().toString(),"eng");
                        lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                                android.R.id.text1, listUsers));

                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //switch button for checking user action for urdu searching or english searching
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean on) {
                // Switching clears the search text and swaps the hint, alignment and scrollbar
                // side. English is left-aligned with the scrollbar on the right; Urdu is
                // right-aligned with it on the left.
                if (aSwitch.isChecked()) {
                    lv.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_RIGHT);
                    et.setText("");
                    et.setHint("Search");
                    et.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                    lv(englishList);
                    key=2;


                    try {
                        // Leaving Urdu mode pops the top child entry, normally the keypad; any
                        // exception from the pop is ignored.
                        getChildFragmentManager().popBackStack();

                    }catch ( Exception e){}


                } else {
                    lv.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
                    et.setText("");
                    et.setHint("تلاش کریں");
                    et.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    lv(urduList);

                    key=1;
                    // Entering Urdu mode opens the keypad straight away.
                    show();


                }

            }
        });

        //Adding onclick listener in list view which is for opening and displaying meaning fargment
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // listUsers is whatever list the adapter currently shows, full or filtered, so
                // position indexes into it. val is static, so the new Meaning below reads it.
                meaning.val =listUsers.get(position);

                if(Adcount == 2 && mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                    Adcount=0;
                }else {
                    Adcount++;
                }

                //setting switch values for urdu and englsh meanings
                if (aSwitch.isChecked()){
                    // "E" or "U" tells Meaning which lookup to run.
                    meaning.eu = "E";
                }
                else {
                    meaning.eu = "U";
                }

                //opening new fragment
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                Meaning someFragment =new  Meaning();
                transaction.replace(R.id.meaning,someFragment  ); // give your fragment container id in first parameter
                // On the back stack so that Back pops Meaning and the back callback restores the
                // search views.
                transaction.addToBackStack( someFragment.getClass().getName() );  // if written, this transaction will be added to backstack
                transaction.commit();

                //visibility for different contents
                lv.setVisibility(View.GONE);
                et.setVisibility(View.GONE);
                FL.setVisibility(View.GONE);

            }
        });

        return  view;
    }

    /**
     * Makes the given list the clicked-on source and binds it. A list equal to urduList gets the
     * Urdu row layout, and any other list gets the platform layout. equals compares contents, so a
     * list equal in contents to urduList also counts as Urdu.
     */
    public void lv(List<String> list){
        this.listUsers=list;
        if (listUsers.equals(urduList)){
        lv.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.listview_item,R.id.text, listUsers));
    }
        else
        {
            lv.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1,
                    android.R.id.text1, listUsers));
        }}







    /**
     * Copies the assets file "dictionary" into the app's databases folder in 1024-byte chunks. Any
     * exception makes it return false.
     */
    private boolean copyDatabase(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("dictionary");
            String outFileName = context.getDatabasePath("dictionary").getPath();
            OutputStream outputStream = new FileOutputStream(outFileName);
            byte[] buff = new byte[1024];
            int length = 0 ;
            while ((length = inputStream.read(buff)) > 0 ) {
                outputStream.write(buff,0,length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            Log.w("MainActivity","DB copied");
            return  true;
        } catch ( Exception e ) {
            e.printStackTrace();
            return  false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onResume() {
        super.onResume();


        // A new interstitial is requested on every resume, so item taps use the one loaded most
        // recently.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.intertitialid));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    //show method for popuping a small fragment
    public void show(){
        // Only in Urdu mode: hides the system keyboard and shows the Keyboard fragment in
        // R.id.keypad. It goes on the back stack so Back dismisses it.
        if (key==1) {
            hideKeyboard(getActivity());
            // A keypad that is already added gets no second back stack entry, so one Back
            // dismisses it however many touches and clicks called show().
            if (!keyboard.isAdded()) {
                FragmentTransaction transactionkey = getChildFragmentManager().beginTransaction();
                transactionkey.replace(R.id.keypad, keyboard);
                transactionkey.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transactionkey.show(keyboard);
                transactionkey.addToBackStack(null);
                transactionkey.commit();
            }

            FL.setVisibility(View.VISIBLE);
            // Animates the keypad frame into place at translation 0.
            FL.animate().translationYBy(1000);
            FL.animate().translationY(0);
        }

    }

    /**
     * Asks before closing. Yes finishes the activity; No only dismisses the dialog.
     */
    public void exit(){
        builder.setMessage(R.string.dialog_message)
                .setTitle(R.string.dialog_title);

        // This message replaces the one set from R.string.dialog_message, and the title is set
        // again from app_name after create().
        builder.setMessage("Do you want to close the application ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getActivity().finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(getString(R.string.app_name));


        alertDialog.show();
    }

    /**
     * Hides the soft keyboard using the window token of the content view, and does nothing if that
     * view is absent.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }





}
