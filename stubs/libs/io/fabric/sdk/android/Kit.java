// Stand-in for Fabric's Kit: a service set up by Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
