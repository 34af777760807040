/*
 * Holder for one list row: a group title name and code, a description and a count, all kept as
 * strings behind getters and setters.
 */
package com.talnolix.hyundaicar.detail;

public class ListViewItem {
    private String tyNmStr;            // Group Title Str
    private String tyCdStr;            // Group Title Cd
    private String descStr;
    /**
     * The count is stored as text, not as a number.
     */
    private String cntStr;

    public String getTyNmStr() {
        return tyNmStr;
    }

    public void setTyNmStr(String tyNmStr) {
        this.tyNmStr = tyNmStr;
    }

    public String getTyCdStr() {
        return tyCdStr;
    }

    public void setTyCdStr(String tyCdStr) {
        this.tyCdStr = tyCdStr;
    }

    public String getDescStr() {
        return descStr;
    }

    public void setDescStr(String descStr) {
        this.descStr = descStr;
    }

    public String getCntStr() {
        return cntStr;
    }

    public void setCntStr(String cntStr) {
        this.cntStr = cntStr;
    }
}
