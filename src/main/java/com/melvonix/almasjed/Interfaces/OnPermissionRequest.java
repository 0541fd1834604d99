/*
 * Declares no methods; MadarGeneralFragment implements it, but its onRequestPermissionsResult is
 * not declared here.
 */
package com.melvonix.almasjed.Interfaces;

public interface OnPermissionRequest {

}
