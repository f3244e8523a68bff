/*
 * Empty class marked @Deprecated; it declares no members, so any reference to it only raises a
 * deprecation warning.
 */
package com.tortebex.ocm.net;

@Deprecated
public class ConnectivityStateMonitor {
}
