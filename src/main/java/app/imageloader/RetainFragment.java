package app.imageloader;

import android.os.Bundle;

import b.l.a.a_2;
import b.l.a.e0;
import b.l.a.j;
import b.l.a.p;

/**
* Fragment that is retained across activity recreation and holds an object.
*/
public class RetainFragment extends j {

    // data object we want to retain
    public Object data;

    @Override
    public void J(Bundle savedInstanceState) {
        super.J(savedInstanceState);
        // retain this fragment
        z0(true);
    }

    /**
     * Looks the fragment up by the tag "RetainFragment" and creates one only when the lookup
     * returns null. The tag used at creation must stay the same.
     */
    public static RetainFragment getOrCreate(p fm)
    {
        // find the retained fragment on activity destroy/recreate
    	RetainFragment fragment = (RetainFragment)fm.c("RetainFragment");
        if (fragment == null)
        {
            fragment = new RetainFragment();
            e0 fragmentManager = (e0) fm;
            a_2 fragTrans = new a_2(fragmentManager);
            fragTrans.f(0, fragment, "RetainFragment", 1);
            fragTrans.d();
        }

        return fragment;
    }

}
