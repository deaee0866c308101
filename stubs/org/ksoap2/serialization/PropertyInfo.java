package org.ksoap2.serialization;

// A small stand-in for the ksoap2 library, written for this project: a named value.
public class PropertyInfo {
    private String name;
    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    // A value is written as its text, so its type is not kept.
    public void setType(Object type) {
    }
}
