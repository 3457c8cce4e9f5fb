/*
 * Shows a list of categories as rows of an image and a name, and getItemId gives each category's
 * id. getView reuses a row through the holder kept in its tag, then sets the image and the name
 * from the category at that position.
 */
package to.done.kolapasi.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import to.done.kolapasi.R;
import to.done.lib.database.entities.products.Category;
import to.done.lib.network.utils.DoneVolley;
import to.done.lib.ui.FontTextView;

public class ProductCategoryAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept as given and read on every call, so changes its owner makes to the list show up the
     * next time the adapter is redrawn.
     */
    private final List<Category> filteredCategoryList;
    private final long outletId;
    private LayoutInflater inflater;

    public ProductCategoryAdapter(Context context, List<Category> filteredCategoryList, long outletId) {
        this.context = context;
        this.filteredCategoryList = filteredCategoryList;
        this.outletId = outletId;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return filteredCategoryList.size();
    }

    @Override
    public Category getItem(int i) {
        return filteredCategoryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return filteredCategoryList.get(i).getId();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Category category = getItem(i);
        ViewHolder holder;

        // A new row is inflated and bound once; recycled rows reuse the holder stored in their
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_category_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With no photo URL the default image is shown, dropping any earlier URL of a recycled
        // row; visibility is left as it was.
        if (category.getPhotoUrl() != null) {
            ImageLoader imageLoader = DoneVolley.getImageLoader();
            holder.categoryImage.setImageUrl(category.getPhotoUrl(), imageLoader);
            holder.categoryImage.setVisibility(View.VISIBLE);
        } else {
            holder.categoryImage.setDefaultImageResId(R.drawable.img_place_holder);
            holder.categoryImage.setImageUrl(null, DoneVolley.getImageLoader());
        }

        // The name is set on every call, so a recycled row never keeps the previous category's
        // name.
        holder.categoryName.setText(category.getName());

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.category_image)
        NetworkImageView categoryImage;
        @Bind(R.id.category_name)
        FontTextView categoryName;

        /**
         * Fills both fields through ButterKnife; a row layout without either id makes this throw.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
