package to.done.lib.database.entities;

/**
 * The timing of one category, a value of CategoryTimingWrapper's map; no screen reads it.
 */
public class CategoryTiming {
}
