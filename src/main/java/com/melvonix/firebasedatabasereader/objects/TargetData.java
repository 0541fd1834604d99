/*
 * Groups the targeting options (category, gender, family, age and location) with an overall
 * enabled flag, and flattens them into strings via getValues in the same order as FIELDS. The
 * constructor creates every sub-target, so the getters return non-null objects unless the public
 * fields are reassigned.
 */
package com.melvonix.firebasedatabasereader.objects;

public class TargetData {
    public Category category;
    public Gender gender;
    public Family family;
    public Age age;
    public LocationTarget locationTarget;
    public int enabled;

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public TargetData() {
        category = new Category();
        gender = new Gender();
        family = new Family();
        age = new Age();
        locationTarget = new LocationTarget();
        enabled = 0; // AD disabled for default.
    }

    public Category getCategory() {
        return category;
    }

    public int getEnabled() {
        return enabled;
    }

    public Family getFamily() {
        return family;
    }

    public Gender getGender() {
        return gender;
    }

    /**
     * Delegates to Gender, so an unset type yields 0.
     */
    public int getGenderCode() {
        return getGender().getGenderCode();
    }

    public LocationTarget getLocationTarget() {
        return locationTarget;
    }

    /**
     * Index i pairs with FIELDS[i], and each array has nine entries. A null gender type becomes
     * the text "null", while a null category stays null in the array.
     */
    public String[] getValues() {
        return new String[]{age.getAge() + "", age.getEnabled() + "", getEnabled() + "", gender.getEnabled() + "",
                gender.getType() + "", family.getEnabled() + "", getLocationTarget().getEnabled() + "",
                getCategory().getCategory(), getCategory().getEnabled() + ""};
    }

    public Age getAge() {
        return age;
    }
    public static final String COLUMN_AGE_ENABLED = "ageEnabled";
    public static final String COLUMN_AGE = "age";
    public static final String COLUMN_ENABLED = "enabled";
    public static final String COLUMN_GENDER_ENABLED = "genderEnabled";
    public static final String COLUMN_GENDER_TYPE = "genderType";
    public static final String COLUMN_IS_FAMILY = "isFamilyTarget";
    public static final String COLUMN_LOCATION_ENABLED = "locationEnabled";
    public static final String COLUMN_CATEGORY = "category";
    public static final String COLUMN_CATEGORY_ENABLED = "categoryEnabled";
    public static final String COLUMN_ID = "id";

    /**
     * Not final, so it can be reassigned; reordering it without reordering getValues in the same
     * way mismatches columns and values.
     */
    public static String[] FIELDS = {
            COLUMN_AGE,
            COLUMN_AGE_ENABLED,
            COLUMN_ENABLED,
            COLUMN_GENDER_ENABLED,
            COLUMN_GENDER_TYPE,
            COLUMN_IS_FAMILY,
            COLUMN_LOCATION_ENABLED,
            COLUMN_CATEGORY, COLUMN_CATEGORY_ENABLED};
}
