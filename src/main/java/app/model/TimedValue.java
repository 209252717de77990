/*
 * Key and value with a long timestamp, settable through the three-argument constructor.
 */
package app.model;

public class TimedValue {

    public String key;

    public String value;

    public long timestamp;

    public TimedValue(){
    }

    public TimedValue(String k, String v, long ts){
        this.key = k;
        this.value = v;
        this.timestamp = ts;
    }
}
