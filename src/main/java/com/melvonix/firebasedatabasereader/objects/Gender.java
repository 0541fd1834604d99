/*
 * Target subtype that stores a gender type string and maps it to a numeric code.
 */
package com.melvonix.firebasedatabasereader.objects;

public class Gender extends Target {
    public static final String FEMALE = "female";
    public static final String MALE = "male";
    public static final String AUTO = "auto";

    public String type;

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The comparison ignores case: "Female" gives 2, "MALE" gives 1, and AUTO, any other text or a
     * null type give 0.
     */
    public int getGenderCode() {
        if (FEMALE.equalsIgnoreCase(type))
            return 2;
        if (MALE.equalsIgnoreCase(type))
            return 1;

        return 0;
    }

    public String getType() {
        return type;
    }

}
