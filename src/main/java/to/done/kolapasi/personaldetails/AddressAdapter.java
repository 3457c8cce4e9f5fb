/*
 * Backs a list of saved addresses. Each row shows the tag, the built address text, a checkbox
 * mirroring the address's checked flag and an edit icon. Tapping the edit icon opens
 * AddAddressActivity with the address and outlet id under "address" and "outlet_id", the same keys
 * AddAddressFragment reads from its arguments. setAddress and clear change the held list directly
 * and then refresh the view.
 */
package to.done.kolapasi.personaldetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import to.done.kolapasi.R;
import to.done.kolapasi.activities.AddAddressActivity;
import to.done.lib.database.entities.user.Address;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.WordUtils;

/**
 * Lists addresses, each with a checkbox and an edit button.
 */
public class AddressAdapter extends BaseAdapter {
    private static final String TAG = AddressAdapter.class.getSimpleName();

    /**
     * This is the caller's list itself, with no copy, and getAddresses hands the same list back
     * out.
     */
    private final List<Address> addresses;

    private final LayoutInflater inflater;

    private final Activity context;

    private final boolean showAreaSubarea;

    private final long outletId;

    static class ViewHolder {

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.tv_tag)
        FontTextView tvTag;

        @Bind(R.id.tv_address)
        FontTextView tvAddress;

        @Bind(R.id.img_edit)
        ImageView imgEdit;

        @Bind(R.id.address_item_checkbox)
        CheckBox checkbox;

    }

    public AddressAdapter(Activity context, List<Address> addresses, boolean showAreaSubarea, long outletId) {
        this.context = context;
        this.addresses = addresses;
        inflater = LayoutInflater.from(context);
        this.showAreaSubarea = showAreaSubarea;
        this.outletId = outletId;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Address getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A null id maps to 0, so all rows without an id share item id 0.
        return addresses.get(position).getId() == null ? 0 : addresses.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Address address = addresses.get(position);
        ViewHolder viewHolder;
        // Rows are recycled. A new row gets a ViewHolder stored as its tag, and a reused row gets
        // that holder back. Every field below is therefore set on each call, so no row keeps a
        // previous address's state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.address_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Toolbox.LOG(TAG, "--------" + address.isChecked());
        // The edit icon is visible only on checked rows. INVISIBLE keeps its space, so the row
        // layout does not shift.
        if (address.isChecked()) {
            viewHolder.checkbox.setChecked(true);
            viewHolder.imgEdit.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkbox.setChecked(false);
            viewHolder.imgEdit.setVisibility(View.INVISIBLE);
        }
        // The checkbox ignores taps and only reflects isChecked. Storing the address as its tag
        // lets other code recover the row's address from the checkbox.
        viewHolder.checkbox.setClickable(false);
        viewHolder.checkbox.setTag(address);
        String addressTag = address.getTag() != null && address.getTag().length() != 0 ? WordUtils.capitalizeFully(address.getTag()) : "Home";
        viewHolder.tvTag.setText(addressTag);
        viewHolder.tvAddress.setText(address.buildAddress(showAreaSubarea));
        viewHolder.imgEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("address", address);
                bundle.putLong("outlet_id", outletId);
                // The flag is only added when true. Bundle.getBoolean returns false for a missing
                // key, so such addresses arrive as not new.
                if (address.isNewAddress()) {
                    bundle.putBoolean("is_new_address", true);
                }
                Intent intent = new Intent(context, AddAddressActivity.class);
                intent.putExtras(bundle);
                // Request code 1 lets the host activity recognise this result in onActivityResult.
                context.startActivityForResult(intent, 1);
                context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        return convertView;
    }

    public void setAddress(Address address) {
        addresses.add(address);
        notifyDataSetChanged();
    }


    public void clear() {
        addresses.clear();
        notifyDataSetChanged();
    }

    public List<Address> getAddresses() {
        return addresses;
    }
}
