package to.done.lib.ui.messagebar;

/**
 * This callback will be notified when the MessageBarView object connected to this instaince
 * is displayed on the screen or removed from it.
 */
public interface LifecycleCallback {

    /**
     * This method will be called when the MessageBarView object
     * is displayed on the screen.
     */
    void onDisplayed();

    /**
     * This method will be called when the MessageBarView object
     * is removed from the screen.
     */
    void onRemoved();
}
