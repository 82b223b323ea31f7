/*
 * Final class that declares no members.
 */
package pl.dorbezo.android.resources;

public final class ResourceHolder {
}
