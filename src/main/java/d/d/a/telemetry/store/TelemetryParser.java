/*
 * Assembles complete telemetry records from separate advertisement frames in a scan record's
 * service data. Each frame's first byte holds a frame type in its low four bits and a version in
 * its high four, e.g. 0x12 is type 2, version 1. An identity frame and two sensor subtypes each
 * fill part of a FrameState in framesById. Once all three have arrived for the same 8-byte key,
 * completeTelemetry returns the filled object and drops the entry.
 */
package d.d.a.telemetry.store;

import android.os.ParcelUuid;
import android.os.SystemClock;

import com.estimote.sdk.DeviceId;
import com.estimote.sdk.telemetry.Duration;
import com.estimote.sdk.telemetry.EstimoteTelemetry;
import com.estimote.sdk.telemetry.Vector;

import java.util.Objects;
import app.beacon.sdk.bluetooth.le.ScanRecord2;

import java.nio.ByteBuffer;
import java.sql.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class TelemetryParser {

    public static final ParcelUuid estimoteServiceUuid = new ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"));

    public HashMap<DeviceId, FrameState> framesById = new HashMap<>();

    public EstimoteTelemetry completeTelemetry(DeviceId id, FrameState frame) {
        if (!frame.hasIdFrame || !frame.hasSensorFrame || !frame.hasExtraFrame) {
            return null;
        }

        // Dropping the entry makes the next frame for this key build a new FrameState rather than
        // change the returned object.
        framesById.remove(id);

        Objects.requireNonNull(frame.telemetry.e);

        return frame.telemetry;
    }

    public EstimoteTelemetry parseTelemetry(ScanRecord2 scanRecord, int rssi, long timestampMillis) {
        // Null covers missing service data, unknown types, short frames and frames that leave a
        // record incomplete.
        if (scanRecord == null || scanRecord.serviceData == null || scanRecord.serviceData.size() == 0 ||
                scanRecord.getServiceData(estimoteServiceUuid) == null) {
            return null;
        }

        byte[] frameData = scanRecord.getServiceData(estimoteServiceUuid);
        if (frameData == null || frameData.length == 0) {
            return null;
        }

        ByteBuffer b = ByteBuffer.wrap(frameData);

        byte flags = b.get();

        int frameType = flags & 0x0F;
        int estimoteVersion = (flags & 0xF0) >> 4;

        switch (frameType) {
            case 0:
            case 1:
                // Type 1 counts as an identity frame only when the version is above 0.
                boolean isId = frameType == 0 || frameType == 1 && estimoteVersion > 0;
                if (!isId) {
                    return null;
                }

                if (b.remaining() < 16) {
                    return null;
                }

                byte[] tagIdFrameBytes = new byte[16];
                b.get(tagIdFrameBytes);
                // The key uses only the first 8 bytes, matching the 8-byte id in sensor frames,
                // while e keeps all 16.
                DeviceId tagId = new DeviceId(tagIdFrameBytes, 0, 8);

                FrameState tagState = framesById.get(tagId);
                if (tagState == null) {
                    tagState = new FrameState();
                    framesById.put(tagId, tagState);
                }

                tagState.telemetry.e = new DeviceId(tagIdFrameBytes, 0, 16);
                tagState.hasIdFrame = true;

                return completeTelemetry(tagId, tagState);
            case 2:
                if (b.remaining() < 9) {
                    return null;
                }

                byte[] macIdFrameBytes = new byte[8];
                b.get(macIdFrameBytes);
                DeviceId macId = new DeviceId(macIdFrameBytes, 0, 8);
                int frameSubtype = b.get() & 0x03;

                // Bytes still needed after the subtype byte: subtype 0 reads six, plus a status
                // byte when the version is above 0; subtype 1 reads ten; subtypes 2 and 3 need
                // none, get a stamped FrameState, then reach the break and return null.
                int requiredLength = frameSubtype == 0 ? (estimoteVersion > 0 ? 7 : 6) : frameSubtype == 1 ? 10 : 0;
                if (b.remaining() < requiredLength) {
                    return null;
                }

                FrameState macIdState = framesById.get(macId);
                if (macIdState == null) {
                    macIdState = new FrameState();
                    framesById.put(macId, macIdState);
                }

                macIdState.telemetry.d_3 = estimoteVersion;
                macIdState.telemetry.c = rssi;

                // Wall-clock time at boot; adding timestampMillis, taken as time since boot, gives
                // a wall-clock date, e.g. 1,000,000 plus 5,000 gives 1,005,000.
                long now = System.currentTimeMillis() - SystemClock.elapsedRealtime();

                macIdState.telemetry.b = new Date(now + timestampMillis);

                switch (frameSubtype) {
                    case 0:
                        byte xAccel = b.get();
                        byte yAccel = b.get();
                        byte zAccel = b.get();
                        // Signed bytes scale so 127 maps to 2.0 and -64 to about -1.008.
                        macIdState.telemetry.h = new Vector(2.0 * xAccel / 127.0, 2.0 * yAccel / 127.0, 2.0 * zAccel / 127.0);

                        byte idleTime = b.get();
                        // The top two bits pick the unit and the low six the count, e.g. 0x45 is 5
                        // minutes.
                        byte idleTimeUnit = (byte) ((idleTime & 0xC0) >> 6);
                        int idleTimeValue = idleTime & 0x3F;

                        macIdState.telemetry.m = decodeDuration(idleTimeUnit, idleTimeValue);

                        byte movedTime = b.get();
                        byte movedTimeUnit = (byte) ((movedTime & 0xC0) >> 6);
                        int movedTimeValue = movedTime & 0x3F;

                        macIdState.telemetry.l = decodeDuration(movedTimeUnit, movedTimeValue);

                        byte statusFlags = b.get();

                        macIdState.telemetry.p = (statusFlags & 0x03) > 0;

                        boolean motion = (statusFlags & 0x10) > 0;
                        macIdState.telemetry.o = new boolean[] { motion, motion, (statusFlags & 0x40) > 0, (statusFlags & 0x80) > 0 };

                        if (macIdState.telemetry.d_3 > 0) {
                            statusFlags = b.get();

                            macIdState.telemetry.q = (statusFlags & 1) > 0;
                            macIdState.telemetry.r = (statusFlags & 2) > 0;
                        }

                        macIdState.hasSensorFrame = true;
                        return completeTelemetry(macId, macIdState);
                    case 1:
                        xAccel = b.get();
                        yAccel = b.get();
                        zAccel = b.get();
                        // This subtype divides by 128 instead, so 64 gives 0.5.
                        macIdState.telemetry.i = new Vector(xAccel / 128.0, yAccel / 128.0, zAccel / 128.0);

                        byte temp = b.get();

                        // The high nibble is a power-of-two exponent and the low nibble a
                        // mantissa, e.g. 0x23 gives 4 * 3 * 0.72 = 8.64.
                        int exponent = (temp & 0xF0) >>> 4;
                        double mantissa = temp & 0x0F;

                        macIdState.telemetry.g = Math.pow(2, exponent) * mantissa * 0.72;
                        // Bits 12 to 13 give the unit, bits 0 to 11 the count, and bits 14 to 15
                        // the lowest two bits of the f numerator.
                        short timeAndPressure = b.getShort();

                        int pressureTimeUnit = (timeAndPressure & 0x3000) >> 12;
                        int pressureTimeValue = timeAndPressure & 0x0FFF;

                        macIdState.telemetry.n = decodeDuration((byte) pressureTimeUnit, pressureTimeValue);

                        byte pressureBits1 = b.get();
                        byte pressureBits0 = b.get();
                        // The numerator joins those two bits, eight bits from the next byte and
                        // the low two bits of the byte after, then divides by 16, e.g. top bits
                        // 01, a next byte of 16 and zero low bits give 65, so f is 4.0625.
                        macIdState.telemetry.f = ((timeAndPressure & 0xC000) >>> 14 | pressureBits1 << 2 | (pressureBits0 & 0x03) << 10) / 16.0;

                        // The next byte is shifted up six bits above the top two bits of
                        // pressureBits0, then divided by 1000, e.g. 50 and bits 10 give 3202, so k
                        // is 3.202.
                        short batteryAndTemp = (short) (b.get() << 6 | (pressureBits0 & 0xC0) >> 6);
                        macIdState.telemetry.k = batteryAndTemp / 1000.0;

                        if (macIdState.telemetry.d_3 > 0) {
                            byte ext = b.get();

                            // With a version above 0 the last byte is j, and 0xFF means no value;
                            // version 0 carries the q and r status byte there instead.
                            if (ext != (byte) 0xFF) {
                                macIdState.telemetry.j = (int) ext;
                            } else {
                                macIdState.telemetry.j = null;
                            }
                        } else {
                            statusFlags = b.get();

                            macIdState.telemetry.q = (statusFlags & 1) > 0;
                            macIdState.telemetry.r = (statusFlags & 2) > 0;
                        }

                        macIdState.hasExtraFrame = true;

                        return completeTelemetry(macId, macIdState);
                }

                break;
        }

        return null;
    }

    public Duration decodeDuration(byte unit, int value) {
        switch (unit) {
            case 0x00:
                return new Duration(TimeUnit.SECONDS, value);
            case 0x01:
                return new Duration(TimeUnit.MINUTES, value);
            case 0x02:
                return new Duration(TimeUnit.HOURS, value);
            case 0x03:
                // Counts of 32 and above are multiplied by 7, e.g. 40 gives 280 days; unit codes
                // other than 0 to 3 return null.
                if (value < 32) {
                    return new Duration(TimeUnit.DAYS, value);
                } else {
                    return new Duration(TimeUnit.DAYS, value * 7);
                }
        }

        return null;
    }
}
