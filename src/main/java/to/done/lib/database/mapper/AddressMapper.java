/*
 * Builds one Address from a raw query row given as two parallel arrays, column names and their
 * string values, by testing each name against a fixed set of column names. Columns with other
 * names are ignored, and a null name or value leaves the matching field at whatever new Address()
 * gives it. Numeric ids are parsed with Long.parseLong or Integer.parseInt, so non-numeric text
 * throws NumberFormatException out of mapRow. Descriptive text is passed through
 * WordUtils.capitalizeFully.
 */
package to.done.lib.database.mapper;

import com.j256.ormlite.dao.RawRowMapper;

import java.sql.SQLException;

import to.done.lib.database.entities.user.Address;
import to.done.lib.utils.WordUtils;

public class AddressMapper implements RawRowMapper<Address> {

    @Override
    public Address mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
        Address address = new Address();
        // The loop runs by columnNames.length, so resultColumns must be at least as long. The
        // checks below are not exclusive, so a name that appears twice in the row is applied twice
        // and the later value wins.
        for (int i = 0; i < columnNames.length; i++) {
            if (columnNames[i] == null || resultColumns[i] == null) {
                continue;
            }
            if (columnNames[i].equals("id")) {
                address.setId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("flat_no")) {
                address.setFlatNo(resultColumns[i]);
            }
            if (columnNames[i].equals("society")) {
                address.setSociety(WordUtils.capitalizeFully(resultColumns[i]));
            }
            if (columnNames[i].equals("street")) {
                address.setStreet(WordUtils.capitalizeFully(resultColumns[i]));
            }
            if (columnNames[i].equals("landmark")) {
                address.setLandmark(WordUtils.capitalizeFully(resultColumns[i]));
            }
            if (columnNames[i].equals("subarea_id")) {
                address.setSubareaId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("subarea_name")) {
                address.setSubAreaName(WordUtils.capitalizeFully(resultColumns[i]));
            }
            if (columnNames[i].equals("area_id")) {
                address.setAreaId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("area_name")) {
                address.setAreaName(WordUtils.capitalizeFully(resultColumns[i]));
            }
            if (columnNames[i].equals("state_id")) {
                address.setStateId(Integer.parseInt(resultColumns[i]));
            }
            if (columnNames[i].equals("city_id")) {
                address.setCityId(Integer.parseInt(resultColumns[i]));
            }
            if (columnNames[i].equals("user_id")) {
                address.setUserId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("new_address")) {
                // Only the exact text "1" gives true; "0", "true" or any other value gives false.
                address.setNewAddress(resultColumns[i].equals("1") ? resultColumns[i].equals("1") : false);
            }
            if (columnNames[i].equals("tag")) {
                // An empty tag becomes "Home". A null tag never reaches this line, so it stays
                // unset.
                address.setTag(resultColumns[i].isEmpty() ? "Home" : resultColumns[i]);
            }

        }
        return address;
    }
}
