/*
 * Target subtype that adds nothing; only its inherited enabled flag is read, as locationEnabled.
 */
package com.melvonix.firebasedatabasereader.objects;

public class LocationTarget extends Target {
}
