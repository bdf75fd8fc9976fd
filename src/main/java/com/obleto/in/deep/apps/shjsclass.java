/*
 * Holds thirteen independent String values in a mutable object, each read and written only through
 * its own getter and setter. Each accessor returns or assigns its field directly, with no
 * validation, conversion or copying, so null and empty strings are stored as given. No member
 * reads another, so setters may be called in any order.
 */
package com.obleto.in.deep.apps;

public class shjsclass {

    /**
     * Every field starts as null and stays null until its setter runs, so callers reading a value
     * that was never set get null.
     */
    private String perm;
    private String intr;
    private String bnr;
    private String fkbnrimg;
    private String fkbnrlink;
    private String strapp;
    private String statut;
    private String offlink;
    private String fkbnpush;
    private String imgyoubt;
    private String offmsg;
    private String offbtn;
    private String bgmg;


    public String getPerm() {
        return perm;
    }

    public void setPerm(String perm) {
        this.perm = perm;
    }

    public String getIntr() {
        return intr;
    }

    public void setIntr(String intr) {
        this.intr = intr;
    }

    public String getBnr() {
        return bnr;
    }

    public void setBnr(String bnr) {
        this.bnr = bnr;
    }

    /**
     * These one-line accessors behave exactly like the multi-line ones around them.
     */
    public String getFkbnrimg() { return fkbnrimg; }

    public void setFkbnrimg(String fkbnrimg) { this.fkbnrimg = fkbnrimg; }

    public String getFkbnrlink() { return fkbnrlink; }

    public void setFkbnrlink(String fkbnrlink) { this.fkbnrlink = fkbnrlink; }

    public String getStrapp() {
        return strapp;
    }

    public void setStrapp(String strapp) {
        this.strapp = strapp;
    }

    public String getStatut() {
        return statut;
    }

    public void setStatut(String statut) {
        this.statut = statut;
    }

    public String getOfflink() {
        return offlink;
    }

    public void setOfflink(String offlink) {
        this.offlink = offlink;
    }

    public String getFkbnpush() {
        return fkbnpush;
    }

    public void setFkbnpush(String fkbnpush) {
        this.fkbnpush= fkbnpush;
    }
    public String getOffmsg() {
        return offmsg;
    }

    public void setOffmsg(String offmsg) {
        this.offmsg = offmsg;
    }

    public String getOffbtn() {
        return offbtn;
    }

    public void setOffbtn(String offbtn) {
        this.offbtn = offbtn;
    }

    public String getBgmg() {
        return bgmg;
    }

    public void setBgmg(String bgmg) {
        this.bgmg = bgmg;
    }

    /**
     * The accessors for imgyoubt come last even though the field is declared earlier, and this
     * order has no effect on behavior.
     */
    public String getImgyoubt() {
        return imgyoubt;
    }

    public void setImgyoubt(String imgyoubt) {
        this.imgyoubt = imgyoubt;
    }

}
