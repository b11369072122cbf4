/*
 * Binds the report detail delegate to a holder, types a description into its edit text, then binds
 * the same holder again with an equal report type. The typed text must still be there after the
 * second bind, and the last commit state the listener received must be on.
 */
package delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.AccusationListener;

import model.AccusationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The description typed under a report reason stays when the list binds the row again. */
@RunWith(RobolectricTestRunner.class)
public class SubTagEditDelegateTest {

    @Test
    public void typedDescriptionStaysWhenTheRowIsBoundAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // Holds the last commitBtnState sent to the listener. It starts as false.
        final boolean[] commitOn = new boolean[1];
        AccusationListener listener = new AccusationListener() {
            @Override
            public void onItemSelected(int position, AccusationType target) {
            }

            @Override
            public void onCommitStateChanged(boolean commitBtnState, boolean commitBtnClickable, int type) {
                commitOn[0] = commitBtnState;
            }

            @Override
            public void onSubTagChanged(String subTagCnName, boolean isAdd) {
            }
        };
        SubTagEditDelegate delegate = new SubTagEditDelegate(context, null, listener);
        // Inflated with no parent and wrapped in a holder, the way the list would hand one to the
        // delegate.
        BaseViewHolder holder = BaseViewHolder.create(context,
                LayoutInflater.from(context).inflate(delegate.getLayoutId(), null));
        // A new AccusationType with the same 2 and 8 is passed to each bind, so nothing stored on
        // the first object is available to the second bind.
        delegate.bind(holder, new AccusationType(null, 2, 8), 1);
        EditText description = holder.getView(R.id.edit_text);
        description.setText("Loud music all night");

        // the list refreshes (as when a reason is picked): the detail row is bound again
        delegate.bind(holder, new AccusationType(null, 2, 8), 1);

        // The same EditText reference is read after the rebind, so the check shows the second bind
        // did not clear its text.
        assertEquals("Loud music all night", description.getText().toString());
        // True means the last commit state reported, after the rebind, was on.
        assertTrue(commitOn[0]);
    }
}
