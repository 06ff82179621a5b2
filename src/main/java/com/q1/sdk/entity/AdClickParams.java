/*
 * Carries three string values for an ad click, set either through the nested Builder's chained
 * calls or through plain setters. Unset fields stay null and toString prints them as null.
 */
package com.q1.sdk.entity;

public class AdClickParams {
    private String radid;
    private String adid;
    private String visit;

    public static class Builder {
        /**
         * Each Builder fills one instance, created when the Builder is created.
         */
        AdClickParams mParams = new AdClickParams();

        public Builder radid(String radid) {
            mParams.radid = radid;
            return this;
        }

        public Builder adid(String adid) {
            mParams.adid = adid;
            return this;
        }

        public Builder visit(String visit) {
            mParams.visit = visit;
            return this;
        }


        /**
         * Returns that same instance, so Builder calls made after build change the object already
         * returned.
         */
        public AdClickParams build() {
            return mParams;
        }
    }

    @Override
    public String toString() {
        return "AdClickParams{" +
                "radid='" + radid + '\'' +
                ", adid='" + adid + '\'' +
                ", visit='" + visit + '\'' +
                '}';
    }

    public String getRadid() {
        return radid;
    }

    public void setRadid(String radid) {
        this.radid = radid;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getVisit() {
        return visit;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }
}
