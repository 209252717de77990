/*
 * Enumerates two firmware kinds: bootloader and application.
 */
package proximity.scan;

public enum FirmwareType {
  BOOTLOADER,
  APP,
}
