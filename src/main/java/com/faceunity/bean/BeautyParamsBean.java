/*
 * Holds one style's beauty strengths as mutable fields. AgoraBeautyLayout keeps one of these per
 * style in a map and saves that map as JSON through Gson. Only white, blur, eye and face are read
 * or changed by the layout code.
 */
package com.faceunity.bean;

public class BeautyParamsBean {
    /**
     * With default Gson serialization each field name, the underscored ones included, becomes a
     * JSON key, so renaming a field changes the stored format.
     */
    private int white;
    private int blur;
    private int eye;
    private int face;

    private int mouth;
    private int chin;
    private int red_level;
    private int nose;
    private int tooth_whiten;
    private int forehead;
    /**
     * This is the only non-int field, and it stays null unless the full constructor or the setter
     * supplies it.
     */
    private String filterType;

    /**
     * Leaves every int at 0 and filterType null.
     */
    public BeautyParamsBean() {
    }

    /**
     * Sets only the four slider-backed values; the other ints stay 0 and filterType stays null.
     */
    public BeautyParamsBean(int white, int blur, int eye, int face) {
        this.white = white;
        this.blur = blur;
        this.eye = eye;
        this.face = face;
    }

    /**
     * Fills every field in declaration order. All but the last argument are positional ints, so
     * callers must match this order exactly.
     */
    public BeautyParamsBean(int white, int blur, int eye, int face, int mouth, int chin, int red_level, int nose, int tooth_whiten, int forehead, String filterType) {
        this.white = white;
        this.blur = blur;
        this.eye = eye;
        this.face = face;
        this.mouth = mouth;
        this.chin = chin;
        this.red_level = red_level;
        this.nose = nose;
        this.tooth_whiten = tooth_whiten;
        this.forehead = forehead;
        this.filterType = filterType;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public int getMouth() {
        return mouth;
    }

    public void setMouth(int mouth) {
        this.mouth = mouth;
    }

    public int getChin() {
        return chin;
    }

    public void setChin(int chin) {
        this.chin = chin;
    }

    public int getRed_level() {
        return red_level;
    }

    public void setRed_level(int red_level) {
        this.red_level = red_level;
    }

    public int getNose() {
        return nose;
    }

    public void setNose(int nose) {
        this.nose = nose;
    }

    public int getTooth_whiten() {
        return tooth_whiten;
    }

    public void setTooth_whiten(int tooth_whiten) {
        this.tooth_whiten = tooth_whiten;
    }

    public int getForehead() {
        return forehead;
    }

    public void setForehead(int forehead) {
        this.forehead = forehead;
    }

    public int getWhite() {
        return white;
    }

    public void setWhite(int white) {
        this.white = white;
    }

    public int getBlur() {
        return blur;
    }

    public void setBlur(int blur) {
        this.blur = blur;
    }

    public int getEye() {
        return eye;
    }

    public void setEye(int eye) {
        this.eye = eye;
    }

    public int getFace() {
        return face;
    }

    public void setFace(int face) {
        this.face = face;
    }
}
