// Stand-in for ZBar's Symbol: one decoded barcode (its text), and the symbol types the scanner can be limited to.
package net.sourceforge.zbar;

public class Symbol {
    public static final int NONE = 0;
    public static final int CODE39 = 39;
    public static final int QRCODE = 64;
    public static final int CODE128 = 128;

    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
