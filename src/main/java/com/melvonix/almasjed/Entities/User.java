/*
 * Holds a user's name, numeric id and mail. With Gson, the id is read from a userId or id key and
 * the mail from a mail or email key, and they are written back under userId and mail.
 */
package com.melvonix.almasjed.Entities;

import com.google.gson.annotations.SerializedName;

public class User {

    public String name;
    @SerializedName(value="userId" , alternate = "id")
    public int id;
    @SerializedName(value="mail" , alternate = "email")

    public String mail;

     public   User()
    {


    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName()
    {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getMail() {
        return mail;
    }

    public void setId(int id) {
        this.id = id;
    }



}
