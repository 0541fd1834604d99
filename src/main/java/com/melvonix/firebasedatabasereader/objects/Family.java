/*
 * Target subtype with no members of its own; TargetData exports its enabled flag as
 * isFamilyTarget.
 */
package com.melvonix.firebasedatabasereader.objects;

public class Family extends Target {
}
