package com.obleto.in.deep.apps;

/**
 * One entry of the offers feed, filled by Gson from the keys of the same names; nothing is
 * validated, so any getter may return null.
 */
public class offers {

    /**
     * Gson matches these by field name, so renaming one stops it reading its feed key; payout
     * stays text.
     */
    private String name_short;
    private String adcopy;
    private String picture;
    private String payout;
    private String link;


    public String getName_short() {
        return name_short;
    }

    public String getAdcopy() {
        return adcopy;
    }

    public String getPicture() {
        return picture;
    }

    public String getPayout() {
        return payout;
    }

    public String getLink() {
        return link;
    }

}
