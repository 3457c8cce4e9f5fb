/*
 * Holds no data: the class has no fields or methods.
 */
package to.done.lib.database.entities.history;

public class OrderDetailHistory {
}
