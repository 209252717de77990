package app.imageloader;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
* Fragment that is retained across activity recreation and holds an object.
*/
public class RetainFragment extends Fragment {

    // data object we want to retain
    public Object data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retain this fragment
        setRetainInstance(true);
    }

    /**
     * Looks the fragment up by the tag "RetainFragment" and creates one only when the lookup
     * returns null. The tag used at creation must stay the same.
     */
    public static RetainFragment getOrCreate(FragmentManager fm)
    {
        // find the retained fragment on activity destroy/recreate
    	RetainFragment fragment = (RetainFragment)fm.findFragmentByTag("RetainFragment");
        if (fragment == null)
        {
            fragment = new RetainFragment();
            FragmentTransaction fragTrans = fm.beginTransaction();
            fragTrans.add(fragment, "RetainFragment");
            fragTrans.commit();
        }

        return fragment;
    }

}
