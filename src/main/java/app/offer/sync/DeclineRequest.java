package app.offer.sync;

// Marker type taken by DevCenterDeclineTask's constructor; carries no data.
public class DeclineRequest {
}
