/*
 * Lists the five shooting modes; saving a still checks for BEAUTY.
 */
package com.mivano.xji

internal enum class ShootMode {
    BEAUTY,
    HD,
    VIDEO,
    PORTRAIT,
    NIGHT,
}
