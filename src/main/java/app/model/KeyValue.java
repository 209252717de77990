package app.model;

import java.io.Serializable;

/*
 * Stores key:value pairs in a datatype.
 */
public class KeyValue implements Serializable {

    /**
     * Serializable, so both fields are written when the object is serialized.
     */
    public String key;
    public String value;

    public KeyValue(){
    }

    public KeyValue(String k, String v){
        this.key = k;
        this.value = v;
    }
}
