/*
 * Plain holder of twelve TextView fields, one for each detail of an other-driver row. It has no
 * methods, and each field is null until assigned.
 */
package app.ui.adapters;

import android.widget.TextView;

/**
 * Cached child views of one other-driver list row.
 */
public class WitnessDetailViewHolder {
	public TextView name;
	public TextView address;
	public TextView phone;
	public TextView email;
	public TextView year;
	public TextView make;
	public TextView model;
	public TextView licenseNumber;
	public TextView licensePlate;
	public TextView insuranceCo;
	public TextView policyNumber;
	public TextView insurancePhone;
}
