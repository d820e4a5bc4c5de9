package app.room;

/**
 * The sort order.
 */
public enum SortOrder {
    /**
     * Ascending sort order.
     */
    ASC,
    /**
     * Descending sort order.
     */
    DESC
}
