/*
 * Holds the alg and typ strings that JwtToken reads from a header; a field stays null if its key
 * is absent.
 */
package com.q1.sdk.jwt;

public class JwtHeader {

    private String alg;

    private String typ;

    public JwtHeader() {
    }


    public void setAlg(String alg) {
        this.alg = alg;
    }
    public String getAlg() {
        return alg;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }
    public String getTyp() {
        return typ;
    }

}
