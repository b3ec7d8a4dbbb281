/*
 * Plain stand-in for Fabric's Kit (not served by any registry): only the type that Fabric.with
 * takes. It does nothing; Fabric.with logs (android.util.Log) each kit it is given.
 */
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
