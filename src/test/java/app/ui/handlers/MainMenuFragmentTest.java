package app.ui.handlers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main menu: an androidx fragment of the app shown in the main tabs, whose RecyclerView
 * adapter binds the location's menu rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MainMenuFragmentTest {

    @Before
    public void setUp() {
        StartApp.prepareHost();
    }

    static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void menuRowsAreBoundInTheMainTabs() throws Exception {
        ActionBarTabs main = StartApp.startToMainTabs(0);
        main.showFragment(new MainMenuFragment());
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) main.findViewById(R.id.menu_activity_list);
        List<String> rows = new ArrayList<String>();
        texts(list, rows);
        assertTrue(rows.toString(), list.getAdapter().getItemCount() > 0);
        assertTrue(rows.toString(), rows.contains("Inventory"));
        assertTrue(rows.toString(), rows.contains("Service"));
    }
}
