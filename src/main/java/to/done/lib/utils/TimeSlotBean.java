package to.done.lib.utils;

/**
 * A delivery time slot as it is shown, e.g. "8:00 - 9:00 AM".
 */
public class TimeSlotBean {

    private String timeSlot;

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }
}
