/*
 * Lays out a three-column HeaderGridView with one header and two items, and checks how the
 * wrapping adapter maps positions. It then checks that removing the header hands its row back to
 * the items.
 */
package to.done.lib.ui;

import android.app.Application;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeaderGridViewTest {

    @Test
    public void headerTakesAWholeRowAndItemsFollowIt() {
        Application context = RuntimeEnvironment.getApplication();
        HeaderGridView grid = new HeaderGridView(context);
        grid.setNumColumns(3);
        View header = new View(context);
        grid.addHeaderView(header);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 600);

        ListAdapter adapter = grid.getAdapter();
        // The header fills a whole row of three slots, the header plus two filler slots, and the
        // two items follow: 3 + 2 = 5.
        assertEquals(5, adapter.getCount());
        // Header-row positions 0 to 2 give no item, and the filler at 2 is not clickable.
        assertNull(adapter.getItem(0));
        assertFalse(adapter.isEnabled(2));
        assertEquals("a", adapter.getItem(3));
        assertTrue(adapter.isEnabled(3));
        // The header spans the full 300 px width, not one 100 px column.
        assertEquals(300, grid.getChildAt(0).getWidth());

        // A header removed after setAdapter gives its row back to the items.
        assertTrue(grid.removeHeaderView(header));
        assertEquals(0, grid.getHeaderViewCount());
        // The same adapter object now maps position 0 straight to the first item.
        assertEquals("a", adapter.getItem(0));
        // A header that is no longer present returns false.
        assertFalse(grid.removeHeaderView(header));
    }
}
