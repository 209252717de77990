/*
 * Order lifecycle states; ServiceOrder.setStatus maps strings only to the first six, not to
 * CANCELLED or DELETED.
 */
package app.model;

/*
 * Status of orders.
 */
public enum OrderStatus {
    PENDING,
    CONFIRMING,
    DROPPED_OFF,
    IN_PROGRESS,
    READY_FOR_PICKUP,
    CLOSED,
    CANCELLED,
    DELETED
}
