// Stand-in for ZBar's ImageScanner: decoding is handed on to ZXing (MultiFormatReader over the frame's luminance plane), scanning across and, like ZBar's Y density, down the frame.
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    /** ZBar symbol type of the ZXing formats a caller can enable or disable by type. */
    private static final Map<BarcodeFormat, Integer> TYPES = new EnumMap<>(BarcodeFormat.class);

    static {
        TYPES.put(BarcodeFormat.CODE_39, Symbol.CODE39);
        TYPES.put(BarcodeFormat.QR_CODE, Symbol.QRCODE);
        TYPES.put(BarcodeFormat.CODE_128, Symbol.CODE128);
    }

    /** ENABLE setting per symbol type; type 0 is the setting for all types. */
    private final Map<Integer, Integer> enabled = new HashMap<>();
    private int xDensity = 1;
    private int yDensity = 1;
    private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

    public void setConfig(int symbol, int config, int value) {
        if (config == Config.ENABLE) {
            if (symbol == Symbol.NONE) {
                enabled.clear();
            }
            enabled.put(symbol, value);
        } else if (config == Config.X_DENSITY) {
            xDensity = value;
        } else if (config == Config.Y_DENSITY) {
            yDensity = value;
        }
    }

    /** Scans the image; returns the number of symbols found, which getResults() then holds. */
    public int scanImage(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] data = image.getData();
        Map<String, Symbol> found = new LinkedHashMap<>();
        if (data != null && width > 0 && height > 0 && data.length >= width * height) {
            Map<DecodeHintType, Object> hints = hints();
            if (hints != null) {
                if (xDensity > 0) {
                    decode(data, width, height, hints, found);
                }
                // The second pass runs only when the first found nothing. ZBar scans both
                // directions when both densities are above 0, and a density above 1 makes it skip
                // lines; here a density only switches its pass on or off.
                if (yDensity > 0 && found.isEmpty()) {
                    decode(rotate(data, width, height), height, width, hints, found);
                }
            }
        }
        results = new SymbolSet(new ArrayList<>(found.values()));
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }

    /** The decode hints for the enabled types, or null if none is enabled. */
    private Map<DecodeHintType, Object> hints() {
        int all = enabled.containsKey(Symbol.NONE) ? enabled.get(Symbol.NONE) : 1;
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (BarcodeFormat format : BarcodeFormat.values()) {
            Integer value = enabled.get(TYPES.get(format));
            if ((value != null ? value : all) != 0) {
                formats.add(format);
            }
        }
        if (formats.isEmpty()) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return hints;
    }

    private static void decode(byte[] luminance, int width, int height, Map<DecodeHintType, Object> hints, Map<String, Symbol> found) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        MultiFormatReader reader = new MultiFormatReader();
        try {
            for (Result result : new GenericMultipleBarcodeReader(reader).decodeMultiple(bitmap, hints)) {
                String key = result.getBarcodeFormat() + ":" + result.getText();
                if (!found.containsKey(key)) {
                    found.put(key, new Symbol(result.getText()));
                }
            }
        } catch (NotFoundException e) {
            // nothing in this direction
        }
    }

    /** The luminance plane turned a quarter clockwise, so bars that run across the frame are read too. */
    private static byte[] rotate(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + (height - 1 - y)] = data[y * width + x];
            }
        }
        return rotated;
    }
}
