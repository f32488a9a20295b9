// Stand-in for the old Google ads SDK: nothing here is the real SDK.
package com.google.ads;

/** An ad unit, as handed to an AdListener. */
public interface Ad {
}
