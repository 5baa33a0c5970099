// Stand-in for the iApps library's GenericActivity (not served by any registry).
package com.iapps.libs.generics;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/** Activity holding one fragment container with a back stack of screens. */
public class GenericActivity extends AppCompatActivity {
    private int containerId;

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    /** Shows the fragment in place of the current (top) screen, keeping the back stack; back returns to that screen. */
    public void setFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment current = fm.findFragmentById(containerId);
        if (current != null) transaction.remove(current);
        transaction.add(containerId, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /** Puts the fragment on top of the current screen; back returns to it. */
    public void addFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /** Removes every screen of the back stack. */
    public void clearFragment() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
