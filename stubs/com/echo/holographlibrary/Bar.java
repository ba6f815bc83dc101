/*
 * Stand-in for HoloGraphLibrary's com.echo.holographlibrary.Bar (the library is not served by
 * the registries used here). It only holds what the app sets and reads: colour, name and value.
 * No selection, labels or click regions as the original has.
 */
package com.echo.holographlibrary;

public class Bar {

    private int color;
    private String name;
    private float value;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
