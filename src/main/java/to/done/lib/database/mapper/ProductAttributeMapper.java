/*
 * Maps one raw result row of parallel name and value arrays onto a ProductAttribute, field by
 * field, skipping null names or values and ignoring unknown columns. Ids and the count are parsed
 * as numbers, so bad numeric text throws NumberFormatException. Timestamps, name and value type
 * are copied as raw strings.
 */
package to.done.lib.database.mapper;

import com.j256.ormlite.dao.RawRowMapper;

import java.sql.SQLException;

import to.done.lib.database.entities.products.ProductAttribute;

public class ProductAttributeMapper implements RawRowMapper<ProductAttribute> {

    private static final String TAG = ProductAttributeMapper.class.getSimpleName();

    @Override
    public ProductAttribute mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
        ProductAttribute productAttribute = new ProductAttribute();

        for (int i = 0; i < columnNames.length; i++) {
            if (columnNames[i] == null || resultColumns[i] == null) {
                continue;
            }
            if (columnNames[i].equals("id")) {
                productAttribute.setId(Long.parseLong(resultColumns[i]));
            }
            // created_at and modified_at are stored as the database text, with no date parsing.
            if (columnNames[i].equals("created_at")) {
                productAttribute.setCreatedAt(resultColumns[i]);
            }
            if (columnNames[i].equals("modified_at")) {
                productAttribute.setModifiedAt(resultColumns[i]);
            }
            if (columnNames[i].equals("name")) {
                productAttribute.setName(resultColumns[i]);
            }
            if (columnNames[i].equals("value_type")) {
                productAttribute.setValueType(resultColumns[i]);
            }
            if (columnNames[i].equals("product_attribute_group_id")) {
                productAttribute.setProductAttributeGroupId(Long.parseLong(resultColumns[i]));
            }
            // The products_count column feeds setProductCount and is parsed as int, so a value
            // above Integer.MAX_VALUE fails to parse.
            if (columnNames[i].equals("products_count")) {
                productAttribute.setProductCount(Integer.parseInt(resultColumns[i]));
            }
        }
        return productAttribute;
    }
}
