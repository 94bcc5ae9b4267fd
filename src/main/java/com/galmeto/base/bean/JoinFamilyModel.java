/*
 * Serializable holder of one private string, reached only through its getter and setter.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class JoinFamilyModel implements Serializable {

    private String familyname;

    public String getFamilyname() {
        return familyname;
    }

    public void setFamilyname(String familyname) {
        this.familyname = familyname;
    }
}
