/*
 * Holds one chat or service-status entry and moves it between components as a Parcelable. Callers
 * set its ChatItemType either in the constructor or from server strings through setSender and
 * setStatus. setDisplayTime turns a timestamp string into a 12-hour label through formatTime.
 * writeToParcel and the Parcel constructor must keep the same field order, eight strings then the
 * state, or values land in the wrong fields.
 */
package com.ralvolor.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.ChatItemCreator;
import app.model.ChatItemType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Parcelable chat entry; the eight string fields and the state travel through a Parcel.
 */
public class ChatItem implements Parcelable
{
	/**
	 * Leaves every field null; callers fill the public fields or use the setters afterwards.
	 */
	public ChatItem()
	{
		
	}	
	/**
	 * Builds a 12-hour label, and Calendar.HOUR reports noon and midnight as 0, which is shown as
	 * 12. For example, 00:07 gives HOUR 0 and MINUTE 7, so the result is "12:07 AM"; 13:45 gives
	 * "1:45 PM".
	 */
	public final String formatTime(Calendar cal)
	{
        int dispHour = cal.get(Calendar.HOUR);
        if(dispHour == 0)
            dispHour = 12;
        String dispMin = cal.get(Calendar.MINUTE) >= 10 ? ("" + cal.get(Calendar.MINUTE)) : ("0" + cal.get(Calendar.MINUTE));
        String amPm = cal.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
        String dispTime = dispHour + ":" + dispMin + " " + amPm;
        
        return dispTime;
	}
	/**
	 * The match ignores case, and any value other than dealer or user leaves the current state
	 * unchanged.
	 */
	public void setSender(String sender)
	{
		if(sender.equalsIgnoreCase("dealer"))
		{
			state = ChatItemType.MSG_IN;
		}
		
		if(sender.equalsIgnoreCase("user"))
		{
			state = ChatItemType.MSG_OUT;
		}
	}
	
	/**
	 * Each check is independent, but the strings are distinct, so at most one matches; a null or
	 * unrecognised status keeps the previous state.
	 */
	public void setStatus(String status)
	{
		if(status == null)
			return;
		
		if(status.equalsIgnoreCase("confirming"))
		{
			this.state = ChatItemType.CONFIRMING;
		}
		
		if(status.equalsIgnoreCase("confirmed"))
		{
			this.state = ChatItemType.CONFIRMED;
		}
		
		if(status.equalsIgnoreCase("pending"))
		{
			this.state = ChatItemType.PENDING;
		}
		
		if(status.equalsIgnoreCase("dropped_off"))
		{
			this.state = ChatItemType.DROPPED_OFF;
		}
		
		if(status.equalsIgnoreCase("in_progress"))
		{
			this.state = ChatItemType.IN_PROGRESS;
		}
		
		if(status.equalsIgnoreCase("item_complete"))
		{
			this.state = ChatItemType.ITEM_COMPLETE;
		}
		
		if(status.equalsIgnoreCase("ready_for_pickup"))
		{
			this.state = ChatItemType.READY_FOR_PICKUP;
		}
		
		if(status.equalsIgnoreCase("payment"))
		{
			state = ChatItemType.PAYMENT;
		}
		
		if(status.equalsIgnoreCase("user_declined_payment"))
		{
			state = ChatItemType.USER_DECLINED_PAYMENT;
		}
		
		if(status.equalsIgnoreCase("payment_approved"))
		{
			state = ChatItemType.PAYMENT_APPROVED;
		}
		
		if(status.equalsIgnoreCase("payment_declined"))
		{
			state = ChatItemType.PAYMENT_DECLINED;
		}
		
		if(status.equalsIgnoreCase("closed"))
		{
			state = ChatItemType.CLOSED;
		}
	}

	public void setDisplayTime(String utcTime)
	{
		Calendar cal = Calendar.getInstance();
		// The z pattern is given GMT in place of UTC; the expected input is yyyy-MM-dd HH:mm:ss
		// followed by the zone.
		utcTime = utcTime.replace("UTC", "GMT");
		try
		{
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
			cal = Calendar.getInstance();
			cal.setTime(dateFormat.parse(utcTime));
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// The parsed instant is read in the device's default time zone, so the label shows local
		// time; after a parse failure cal still holds the current moment, so the label shows now.
		displayTime = formatTime(cal);
	}
	
	@Override
	public int describeContents() {
		
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(ownerId);
		dest.writeString(message);
		dest.writeString(displayTime);
		dest.writeString(rawTime);
		dest.writeString(attachmentUrl);
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeString(imageUrl);
		dest.writeSerializable(state);
	}
	
	public static final Creator CREATOR = new ChatItemCreator();
	
	public String ownerId,
		message,
		displayTime,
		rawTime,
		attachmentUrl,
		title,
		subtitle,
		imageUrl;
	public ChatItemType state;
	/**
	 * Stamps displayTime with the current moment; ownerId, rawTime and the other strings stay
	 * null.
	 */
	public ChatItem(final String message, ChatItemType state)
	{
		super();
		this.message = message;
		
		Calendar cal = Calendar.getInstance();
		displayTime = formatTime(cal);
		
		this.state = state;
	}
	
	/**
	 * Reads in the exact order writeToParcel wrote.
	 */
	public ChatItem(Parcel in)
	{
		ownerId = in.readString();
		message = in.readString();
		displayTime = in.readString();
		rawTime = in.readString();
		attachmentUrl = in.readString();
		title = in.readString();
		subtitle = in.readString();
		imageUrl = in.readString();
		state = (ChatItemType) in.readSerializable();
	}
}
