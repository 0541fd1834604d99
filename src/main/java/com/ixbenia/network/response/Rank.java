/*
 * Holds a single integer rank, read through getRank.
 */
package com.ixbenia.network.response;

public class Rank {

    public int getRank(){
        return rank;
    }
    public int rank;
}
