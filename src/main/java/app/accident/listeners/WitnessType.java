/*
 * Categories of accident participant; only WITNESS and OTHER_DRIVER open forms.
 */
package app.accident.listeners;

public enum WitnessType {
  WITNESS,
  OTHER_DRIVER,
  POLICE_OFFICER,
  AMBULANCE,
  FIRE_DEPT
}
