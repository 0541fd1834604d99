/*
 * Target subtype that adds a single integer age with its accessors.
 */
package com.melvonix.firebasedatabasereader.objects;

public class Age extends Target {
    public int age;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
