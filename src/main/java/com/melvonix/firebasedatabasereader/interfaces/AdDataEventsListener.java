/*
 * Empty interface; AdsManager attaches an anonymous instance to splash ad data.
 */
package com.melvonix.firebasedatabasereader.interfaces;

public interface AdDataEventsListener {
}
