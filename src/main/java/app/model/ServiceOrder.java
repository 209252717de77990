/*
 * Service order shown to the user, holding its text details, a chat message list, the booked
 * services and a status. setStatus turns status strings into OrderStatus, and hasIncomingMessage
 * scans messages for an inbound chat item.
 */
package app.model;

import com.ralvolor.dealerapp.pro.logic.models.ChatItem;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrder {

    public String customerName;
    public String serviceName;
    public String vehicleDescription;
    public String date;
    public String price;
    public String location;
    public String note;
    public String phone;
    public String email;
    /**
     * Raw list that is read back as ChatItem elements by hasIncomingMessage.
     */
    public List messages;
    public List<NamePair> services;
    public OrderStatus status;
    public boolean isUrgent = false;
    public boolean isRead = false;
    public boolean hasError = false;

    public ServiceOrder(){
        // Both lists start empty, so a newly built order has non-null messages and services.
        this.messages = new ArrayList();
        this.services = new ArrayList();
    }

    /**
     * Matching ignores case, so "Ready_For_Pickup" sets READY_FOR_PICKUP. An unmatched string
     * leaves status unchanged, and a null argument throws a NullPointerException.
     */
    public void setStatus(String status){

        if (status.equalsIgnoreCase("pending")) {
            this.status = OrderStatus.PENDING;
        } else if (status.equalsIgnoreCase("confirming")){
            this.status = OrderStatus.CONFIRMING;
        } else if (status.equalsIgnoreCase("dropped_off")){
            this.status = OrderStatus.DROPPED_OFF;
        } else if (status.equalsIgnoreCase("in_progress")){
            this.status = OrderStatus.IN_PROGRESS;
        } else if (status.equalsIgnoreCase("ready_for_pickup")){
            this.status = OrderStatus.READY_FOR_PICKUP;
        } else if (status.equalsIgnoreCase("closed")){
            this.status = OrderStatus.CLOSED;
        }
    }

    public boolean hasIncomingMessage(){

        // Each element is treated as a ChatItem, and the loop returns true at the first MSG_IN
        // item. A null list or a list with no MSG_IN item gives false, and an element of another
        // type throws ClassCastException.
        if (this.messages != null) for (ChatItem chatItem : (List<ChatItem>)this.messages) {

            // type of message
            if (chatItem.state == ChatItemType.MSG_IN)
                return true;
        }

        return false;

    }
}
