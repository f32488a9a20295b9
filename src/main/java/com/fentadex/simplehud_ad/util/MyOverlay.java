package com.fentadex.simplehud_ad.util;

/**
 * The overlay that marks the current place on the trace map; TraceMapActivity only declares it.
 */
public class MyOverlay {
}
