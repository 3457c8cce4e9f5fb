package to.done.lib.utils;

import java.util.Calendar;

/**
 * A day offered for delivery: the date, the text shown for it (e.g. "Mon, Jun 3") and that text
 * with the year, the value an order uses.
 */
public class FormatedDate {

    private Calendar date;
    private String displayDate;
    private String valueUsed;

    public FormatedDate(Calendar date, String displayDate, String valueUsed) {
        this.date = date;
        this.displayDate = displayDate;
        this.valueUsed = valueUsed;
    }

    public String getDisplayDate() {
        return displayDate;
    }
}
