/*
 * Stand-in for AMap's location SDK (com.amap.api.location), which no registry here serves.
 * The app only declares fields of this type (GuowaiFragment, GuowaiFragment2) and never locates.
 */
package com.amap.api.location;

public class AMapLocationClient {
}
