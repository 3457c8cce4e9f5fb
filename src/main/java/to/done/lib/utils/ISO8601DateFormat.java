package to.done.lib.utils;

import com.google.gson.internal.bind.util.ISO8601Utils;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

/**
 * Reads and writes ISO-8601 dates such as "2015-06-03T14:05:00Z" or "2015-06-03T19:35:00+05:30",
 * the form of the server's order dates; Gson's ISO8601Utils does the work.
 */
public class ISO8601DateFormat extends DateFormat {

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        return toAppendTo.append(ISO8601Utils.format(date));
    }

    /**
     * Returns null and sets the error index when the text is not an ISO-8601 date, so that
     * parse(String) throws a ParseException.
     */
    @Override
    public Date parse(String source, ParsePosition pos) {
        try {
            return ISO8601Utils.parse(source, pos);
        } catch (ParseException e) {
            pos.setErrorIndex(e.getErrorOffset());
            return null;
        }
    }
}
