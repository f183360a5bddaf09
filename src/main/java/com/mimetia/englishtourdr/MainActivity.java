package com.mimetia.englishtourdr;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The launcher activity. It shows HomeFragment in R.id.container, and its options menu swaps in
 * the Favorites and History screens.
 */
public class MainActivity extends FragmentActivity {
    /** Set by Recent_Fragment.showmeaning when it reveals the meaning frame. */
    public static boolean meaningopen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            setTitle(R.string.app_name);
            show(new HomeFragment());
        } else if (id == R.id.nav_favorites) {
            show(new Fav_Fragment());
        } else if (id == R.id.nav_history) {
            show(new Recent_Fragment());
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // As the primary navigation fragment, the shown screen gets Back first, so Back pops the
    // Meaning that Favorites and History put on their child back stacks.
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .setPrimaryNavigationFragment(fragment)
                .commit();
    }
}
