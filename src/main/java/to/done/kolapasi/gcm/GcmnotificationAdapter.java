/*
 * Feeds stored GCM notifications to a list view, one row per notification showing its title,
 * message and formatted creation time. Rows are recycled: a new row gets a ViewHolder kept in its
 * tag, and a reused row gets its holder back from that tag. The list is kept as passed in, so
 * changes made to it by the caller show up in the adapter.
 */
package to.done.kolapasi.gcm;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import to.done.kolapasi.R;
import to.done.lib.database.entities.GcmNotification;
import to.done.lib.ui.FontTextView;

public class GcmnotificationAdapter extends BaseAdapter {

    private static final String TAG = GcmnotificationAdapter.class.getSimpleName();
    private final Activity context;
    private final List<GcmNotification> gcmnotification;
    private final LayoutInflater inflater;

    public GcmnotificationAdapter(Activity context, List<GcmNotification> gcmnotification) {
        this.context = context;
        this.gcmnotification = gcmnotification;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return gcmnotification.size();
    }

    @Override
    public GcmNotification getItem(int position) {
        return gcmnotification.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A notification without an id reports 0.
        return gcmnotification.get(position).getId() == null ? 0 : gcmnotification.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row gets a new holder; a recycled convertView already carries
        // one in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.promtions_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(getItem(position).getTitle());
        viewHolder.tvMsg.setText(getItem(position).getMsg());
        // getCreatedAt returns a boxed Long that is unboxed for formatDate, so a null creation time
        // throws.
        Long date = getItem(position).getCreatedAt();
        viewHolder.tvDate.setText(formatDate(date));
        return convertView;
    }
    /**
     * Formats in the device's default time zone as day/month/year, a run of spaces, then 24-hour
     * time. Example: 0 in UTC gives "01/01/1970         00:00".
     */
    public String formatDate(long millies)
    {
        Date d = new Date(millies);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy         HH:mm");
        return sdf.format(d);
    }

    /**
     * Holds one row's three text views so getView can skip repeated view lookups.
     */
    static class ViewHolder {
        @Bind(R.id.tv_title)
        FontTextView tvTitle;
        @Bind(R.id.tv_date)
        FontTextView tvDate;
        @Bind(R.id.tv_msg)
        FontTextView tvMsg;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
