/*
 * Holds one JSON response decoded by Gson, with one String field for each of its thirteen keys.
 * Gson fills the fields by reflection. A key missing from the JSON leaves its field null. Each
 * getter and setter reads or writes just its own field and does no checks or conversion.
 */
package com.dalrafen.weatherofindia.model;

import com.google.gson.annotations.SerializedName;

public class URLResponseModel {
    /**
     * The annotation fixes the JSON key, so the Java field can be renamed without breaking
     * parsing, as long as the annotation value stays the same.
     */
    @SerializedName("ir_low")
    private String ir_low;
    @SerializedName("ir_high")
    private String ir_high;
    @SerializedName("heat")
    private String heat;
    @SerializedName("color_composite")
    private String color_composite;
    @SerializedName("wind_mir")
    private String wind_mir;
    @SerializedName("wind_visible")
    private String wind_visible;
    @SerializedName("visible")
    private String visible;
    @SerializedName("ozone")
    private String ozone;
    @SerializedName("fog")
    private String fog;
    @SerializedName("snow")
    private String snow;
    @SerializedName("other")
    private String other;
    @SerializedName("rain_current")
    private String rain_current;
    @SerializedName("rain_daily")
    private String rain_daily;





    /**
     * Returns null when the response had no "ir_low" key; the same holds for every getter below.
     */
    public String getIr_low() {
        return ir_low;
    }

    /**
     * The setters store the value as given, null included, so code that builds or changes a model
     * by hand can write any key's field.
     */
    public void setIr_low(String ir_low) {
        this.ir_low = ir_low;
    }

    public String getIr_high() {
        return ir_high;
    }

    public void setIr_high(String ir_high) {
        this.ir_high = ir_high;
    }

    public String getHeat() {
        return heat;
    }

    public void setHeat(String heat) {
        this.heat = heat;
    }

    public String getColor_composite() {
        return color_composite;
    }

    public void setColor_composite(String color_composite) {
        this.color_composite = color_composite;
    }

    public String getWind_mir() {
        return wind_mir;
    }

    public void setWind_mir(String wind_mir) {
        this.wind_mir = wind_mir;
    }

    public String getWind_visible() {
        return wind_visible;
    }

    public void setWind_visible(String wind_visible) {
        this.wind_visible = wind_visible;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getOzone() {
        return ozone;
    }

    public void setOzone(String ozone) {
        this.ozone = ozone;
    }

    public String getFog() {
        return fog;
    }

    public void setFog(String fog) {
        this.fog = fog;
    }


    public String getSnow() {
        return snow;
    }

    public void setSnow(String snow) {
        this.snow = snow;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
    /**
     * Maps the "rain_current" key. Like the others it is a plain string, and no parsing happens in
     * this class.
     */
    public String getRain_current() {
        return rain_current;
    }

    public void setRain_current(String rain_current) {
        this.rain_current = rain_current;
    }

    public String getRain_daily() {
        return rain_daily;
    }

    public void setRain_daily(String rain_daily) {
        this.rain_daily = rain_daily;
    }

}
