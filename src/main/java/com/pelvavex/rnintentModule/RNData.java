/*
 * Carries the parameters for opening a view: a type, a source, and optional string data, each with
 * a getter and setter.
 */
package com.pelvavex.rnintentModule;

public class RNData {


    private String rnType;
    /**
     * Callers that never call setRnSource keep this value.
     */
    private String rnSource="framework";
    private String rnStringData;

    public String getRnType() {
        return rnType;
    }

    public void setRnType(String rnType) {
        this.rnType = rnType;
    }

    public String getRnSource() {
        return rnSource;
    }

    public void setRnSource(String rnSource) {
        this.rnSource = rnSource;
    }

    public String getrnStringData() {
        return rnStringData;
    }

    public void setRnStringData(String rnStringData) {
        this.rnStringData = rnStringData;
    }
}
