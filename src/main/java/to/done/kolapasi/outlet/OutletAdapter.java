/*
 * Turns a list of outlets into list or grid rows for an AdapterView. Each row shows the outlet's
 * name, description, minimum order, distance, open state, opening times and delivery type. getView
 * inflates the chosen layout once per recycled row and keeps a ViewHolder in the row's tag. The
 * holder's views are filled again on every call, so state left from a previous outlet is reset
 * where the code sets it.
 */
package to.done.kolapasi.outlet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import to.done.kolapasi.R;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.outlet.OutletTiming;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.WordUtils;

public class OutletAdapter extends BaseAdapter {

    /**
     * Can be null, and getCount then reports an empty adapter.
     */
    private List<Outlet> outlets;
    private Context context;
    private LayoutInflater infl;
    private boolean isGrid = false;
    /**
     * Layout inflated for each new row, fixed at construction time.
     */
    private int resLayout = 0;

    public OutletAdapter(Context context, List<Outlet> data) {
        this.context = context;
        this.outlets = data;
        this.resLayout = R.layout.outlet_item;
        this.infl = LayoutInflater.from(context);
    }

    /**
     * isGrid picks the grid item layout; otherwise this behaves like the two-argument constructor.
     */
    public OutletAdapter(Context context, List<Outlet> data, boolean isGrid) {
        this.context = context;
        this.outlets = data;
        this.isGrid = isGrid;
        if (isGrid)
            this.resLayout = R.layout.outlet_grid_item;
        else
            this.resLayout = R.layout.outlet_item;

        this.infl = LayoutInflater.from(context);
    }

    public List<Outlet> getOutlets() {
        return outlets;
    }

    /**
     * Only swaps the list reference; the views refresh only once the caller notifies the adapter
     * of the change.
     */
    public void setOutlets(List<Outlet> outlets) {
        this.outlets = outlets;
    }

    @Override
    public int getCount() {
        return outlets != null ? outlets.size() : 0;
    }

    @Override
    public Outlet getItem(int i) {
        // i must be within the list's bounds, because List.get throws for an index out of range
        // rather than yielding null.
        return (outlets != null && outlets.get(i) != null) ? outlets.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Reads the list without a null check, relying on getCount having returned 0 when the list
        // is null.
        Outlet outlet = outlets.get(position);

        ViewHolder vh;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is attached as the tag for later reuse.
        if (convertView == null) {
            convertView = infl.inflate(resLayout, viewGroup, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.outletName.setText(WordUtils.capitalizeFully(outlet.getName().trim()));

        // Visibility is set in both branches because a recycled row may have hidden the subtext
        // for an earlier outlet.
        if (outlet.getDescription() != null && outlet.getDescription().length() != 0) {
            vh.outletSubtext.setText(outlet.getDescription());
            vh.outletSubtext.setVisibility(View.VISIBLE);
        } else {
            vh.outletSubtext.setVisibility(View.GONE);
        }

        // Prefixes the rupee sign, e.g. 150 shows as ₹150.
        vh.outletMinimumAmt.setText("\u20B9" + outlet.getMinOrderAmnt());
        vh.outletDistance.setText(Toolbox.formatDecimal(outlet.getDistanceReal().floatValue()) + " KM");

        // Counts as open only when both checks agree; any other combination shows the red "closed
        // now" label.
        if (outlet.isOutletOpen() && outlet.getOutletOpenStatus() == 1) {
            vh.tvOpenClose.setVisibility(View.GONE);
        } else {
            vh.tvOpenClose.setVisibility(View.VISIBLE);
            vh.tvOpenClose.setText(context.getResources().getString(R.string.close_now));
            vh.tvOpenClose.setTextColor(context.getResources().getColor(R.color.close));
        }

        // Each timing becomes "open to close", with a newline between entries, e.g. two timings
        // give "10:00 to 14:00" over "18:00 to 23:00".
        StringBuilder timings = new StringBuilder();
        boolean additionalTimingsExist = false;
        for (OutletTiming ot : outlet.getOutletTimings()) {
            // The flag puts the separator only before the second and later entries.
            if (additionalTimingsExist)
                timings.append("\n");

            timings.append(String.format("%s to %s", ot.getOpenTime(), ot.getCloseTime()));
            vh.outletTiming.setText(timings);

            additionalTimingsExist = true;
        }

        vh.tvDeliverType.setText(outlet.getDeliveryType());

        return convertView;
    }

    /**
     * Kept in the row's tag so a recycled row skips the view lookups.
     */
    static class ViewHolder {
        @Bind(R.id.tv_outlet_name)
        FontTextView outletName;
        @Bind(R.id.tv_outlet_subtext)
        FontTextView outletSubtext;
        @Bind(R.id.tv_timing)
        FontTextView outletTiming;
        @Bind(R.id.tv_minimum_amt)
        FontTextView outletMinimumAmt;
        @Bind(R.id.tv_distance)
        FontTextView outletDistance;
        @Bind(R.id.tv_open_close)
        FontTextView tvOpenClose;
        @Bind(R.id.tv_deliver_type)
        FontTextView tvDeliverType;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
