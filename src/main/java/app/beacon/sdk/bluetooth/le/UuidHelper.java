/*
 * Expands a 16, 32 or 128 bit service UUID taken from advertisement bytes into a full ParcelUuid.
 * A 16 or 32 bit value is read little endian and added into the top 32 bits of the Bluetooth base
 * UUID, and a 128 bit value is read as two little-endian longs.
 */
package app.beacon.sdk.bluetooth.le;

import android.os.ParcelUuid;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * Turns the 16, 32 or 128 bit service UUIDs of an advertisement (little endian) into ParcelUuids.
 */
public class UuidHelper {

    public static final ParcelUuid BASE_UUID = ParcelUuid.fromString("00000000-0000-1000-8000-00805F9B34FB");

    public static ParcelUuid fromBytes(byte[] uuidBytes) {
        if (uuidBytes == null) {
            throw new IllegalArgumentException("uuidBytes cannot be null");
        }
        int length = uuidBytes.length;
        // Any other length is rejected, including an empty array.
        if (length != 2 && length != 4 && length != 16) {
            throw new IllegalArgumentException("uuidBytes length invalid - " + length);
        }
        if (length == 16) {
            // In little-endian order bytes 0 to 7 form the low 64 bits and bytes 8 to 15 form the
            // high 64 bits, so the low half is read first.
            ByteBuffer buf = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN);
            long lsb = buf.getLong(0);
            long msb = buf.getLong(8);
            return new ParcelUuid(new UUID(msb, lsb));
        }
        long shortUuid;
        if (length == 2) {
            // Example: bytes {0x0F, 0x18} give 0x180F.
            shortUuid = (uuidBytes[0] & 0xFF) | ((uuidBytes[1] & 0xFF) << 8);
        } else {
            // The 0xFFL masks keep each byte unsigned and do the shifts in long, so a top byte of
            // 0x80 or more does not sign-extend into a negative value.
            shortUuid = (uuidBytes[0] & 0xFFL) | ((uuidBytes[1] & 0xFFL) << 8)
                    | ((uuidBytes[2] & 0xFFL) << 16) | ((uuidBytes[3] & 0xFFL) << 24);
        }
        // The base UUID has zeros in bits 32 to 63, so adding the shifted value just sets those
        // bits. For example, 0x180F gives 0000180F-0000-1000-8000-00805F9B34FB.
        long msb = BASE_UUID.getUuid().getMostSignificantBits() + (shortUuid << 32);
        long lsb = BASE_UUID.getUuid().getLeastSignificantBits();
        return new ParcelUuid(new UUID(msb, lsb));
    }
}
