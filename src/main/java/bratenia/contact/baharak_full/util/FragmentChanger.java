/*
 * Swaps the fragment shown in R.id.container of one activity, either outright or with a back-stack
 * entry, and reports which fragment is there now. init is the shown way to set fragmentManager; an
 * instance made with new has a null manager, so every method would fail.
 */
package bratenia.contact.baharak_full.util;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import bratenia.contact.baharak_full.R;

/**
 * Puts fragments into the activity's container.
 */
public class FragmentChanger {
    FragmentManager fragmentManager;

    public static FragmentChanger init(AppCompatActivity activity) {
        FragmentChanger fragmentChanger = new FragmentChanger();
        fragmentChanger.fragmentManager = activity.getSupportFragmentManager();
        return fragmentChanger;
    }

    public void setCommit(Fragment fragment) {
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * The unnamed back-stack entry makes Back restore the previous fragment, unlike setCommit.
     */
    public void setCommitReplace(Fragment fragment) {
        fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    public Fragment getfindFragment() {
        return fragmentManager.findFragmentById(R.id.container);
    }
}
