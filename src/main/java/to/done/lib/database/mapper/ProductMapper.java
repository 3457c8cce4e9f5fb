/*
 * Converts one raw result row into a Product by matching each column name exactly. Ids are parsed
 * with Long.parseLong, prices with Double.parseDouble and counts with Integer.parseInt. Columns
 * prefixed default_ are stored in their own fields, so they never overwrite id, name, price or
 * description. Null names or values are skipped, leaving that field as new Product() set it, and
 * unknown columns are ignored.
 */
package to.done.lib.database.mapper;

import com.j256.ormlite.dao.RawRowMapper;

import java.sql.SQLException;

import to.done.lib.database.entities.products.Product;

public class ProductMapper implements RawRowMapper<Product> {

    private static final String TAG = ProductMapper.class.getSimpleName();

    @Override
    public Product mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
        Product product = new Product();

        // resultColumns must be at least as long as columnNames. Each name is tested against every
        // check with no else, so a name repeated in the row, such as two joined id columns, sets
        // the field twice and the last one wins.
        for (int i = 0; i < columnNames.length; i++) {
            if (columnNames[i] == null || resultColumns[i] == null) {
                continue;
            }
            if (columnNames[i].equals("outlet_product_id")) {
                product.setOutletProductId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("outlet_id")) {
                product.setOutletId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("parent_outlet_product_id")) {
                product.setParentOutletProductId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("default_outlet_product_id")) {
                product.setDefaultOutletProductId(Long.parseLong(resultColumns[i]));
            }

            if (columnNames[i].equals("default_parent_outlet_product_id")) {
                product.setDefaultParentOutletProductId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("default_product_id")) {
                product.setDefaultProductId(Long.parseLong(resultColumns[i]));
            }
            // Prices keep their decimals: the text "12.50" parses to 12.5, and an empty string
            // throws NumberFormatException.
            if (columnNames[i].equals("default_price")) {
                product.setDefaultPrice(Double.parseDouble(resultColumns[i]));
            }
            if (columnNames[i].equals("default_name")) {
                product.setDefaultName(resultColumns[i]);
            }
            // default_selected is read as a number, not a boolean, so "1" gives 1L and text such
            // as "true" throws NumberFormatException.
            if (columnNames[i].equals("default_selected")) {
                product.setDefaultSelected(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("default_description")) {
                product.setDefaultDescription(resultColumns[i]);
            }
            if (columnNames[i].equals("sort_no")) {
                product.setSortNo(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("id")) {
                product.setId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("code")) {
                product.setCode(resultColumns[i]);
            }
            if (columnNames[i].equals("company_id")) {
                product.setCompanyId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("name")) {
                product.setName(resultColumns[i]);
            }
            if (columnNames[i].equals("description")) {
                product.setDescription(resultColumns[i]);
            }
            if (columnNames[i].equals("price")) {
                product.setPrice(Double.parseDouble(resultColumns[i]));
            }
            if (columnNames[i].equals("photo_url")) {
                product.setPhotoUrl(resultColumns[i]);
            }
            if (columnNames[i].equals("category_id")) {
                product.setCategoryId(Long.parseLong(resultColumns[i]));
            }
            // cust_count and current_stock are ints, so text like "3.0" fails to parse.
            if (columnNames[i].equals("cust_count")) {
                product.setCustCount(Integer.parseInt(resultColumns[i]));
            }
            if (columnNames[i].equals("current_stock")) {
                product.setCurrentStock(Integer.parseInt(resultColumns[i]));
            }
        }
        return product;
    }
}
