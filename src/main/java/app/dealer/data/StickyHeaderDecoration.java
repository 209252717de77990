/*
 * Draws a floating city header over a RecyclerView of order items, picked from the group of the
 * topmost visible row. Each draw inflates a fresh header and measures it with fixLayoutSize, which
 * also stores headerHeight. It then finds the row crossing the header's bottom edge to decide
 * whether the header sits at the top or is pushed up. The constructor registers a
 * StickyHeaderTouchListener that reads headerHeight to swallow taps on the header area.
 */
package app.dealer.data;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.R;

import app.ui.adapters.PelriTixAdapter;
import app.model.OrderDetails;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
	
    public int headerHeight;
	public PelriTixAdapter adapter;
	
	public StickyHeaderDecoration(RecyclerView recyclerView, PelriTixAdapter adapter){
		this.adapter = adapter;
		StickyHeaderTouchListener listener = new StickyHeaderTouchListener(this);
		recyclerView.addOnItemTouchListener(listener);
	}

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        View topChild = parent.getChildAt(0);
        if (topChild == null)
            return;

        // A child being removed or not yet bound has no adapter position (-1), so nothing is
        // drawn.
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == -1) {
            return;
        }
        int headerPos = -1;
        // Completed items take the first item's city; others take the first urgent, not completed
        // item with the same city, compared ignoring case.
        if(((OrderDetails) adapter.items.get(topChildPosition)).completed)
        	headerPos = 0;
        	
        else{
        	// header is the first urgent, not completed item of the top child's group
        	String city = ((OrderDetails) adapter.items.get(topChildPosition)).city;
        	for(int i=0;i<adapter.items.size();i++){
        		if(((OrderDetails) adapter.items.get(i)).city.equalsIgnoreCase(city) && ((OrderDetails) adapter.items.get(i)).urgent && !((OrderDetails) adapter.items.get(i)).completed){
        			headerPos = i;
        			break;
        		}
        	}
        	
        }

        // Inflated on every frame; the parent supplies layout params, but the header is never
        // attached.
        View currentHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.staff_directory_list_header, parent, false);
        ((TextView) currentHeader.findViewById(R.id.StaffDirectoryHeaderDepartment)).setText(((OrderDetails) adapter.items.get(headerPos)).city);
        fixLayoutSize(parent, currentHeader);

        // Finds the visible row whose top is at or above the header's bottom and whose bottom is
        // below it.
        View childInContact = getChildInContact(parent, currentHeader.getBottom());

        if (childInContact == null) {
            return;
        }

        int position = parent.getChildAdapterPosition(childInContact);
        // An urgent row there pushes the header up: with a header height of 60 and that row's top
        // at 40, the header is drawn 20 pixels above the list's top.
        if(((OrderDetails) adapter.items.get(position)).urgent){
            canvas.save();
            canvas.translate(0, childInContact.getTop() - currentHeader.getHeight());
            currentHeader.draw(canvas);
            canvas.restore();
        } else {
            canvas.save();
            canvas.translate(0, 0);
            currentHeader.draw(canvas);
            canvas.restore();
        }
    }

    private View getChildInContact(RecyclerView parent, int contactPoint) {
        View childInContact = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() > contactPoint && child.getTop() <= contactPoint) {
                childInContact = child;
                break;
            }
        }
        return childInContact;
    }

    private void fixLayoutSize(ViewGroup parent, View view) {

        // Specs for parent (RecyclerView)
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // Width is forced to the list's width, while height is left unspecified so the header
        // takes its natural height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // Specs for children (headers)
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);

        // The measured height is stored in headerHeight as a side effect, for the touch listener.
        view.layout(0, 0, view.getMeasuredWidth(), headerHeight = view.getMeasuredHeight());
    }

}
