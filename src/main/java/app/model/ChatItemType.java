/*
 * States a chat item can carry, covering order progress steps, message direction and payment
 * outcomes.
 */
package app.model;

/*
 * Types of chat items
 */
public enum ChatItemType {
    CONFIRMING,
    CONFIRMED,
    PENDING,
    DROPPED_OFF,
    IN_PROGRESS,
    ITEM_COMPLETE,
    READY_FOR_PICKUP,
    CLOSED,
    MSG_OUT,
    MSG_IN,
    PAYMENT,
    USER_DECLINED_PAYMENT,
    PAYMENT_APPROVED,
    PAYMENT_DECLINED
}
