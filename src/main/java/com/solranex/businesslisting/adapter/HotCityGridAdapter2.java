package com.solranex.businesslisting.adapter;

/**
 * The hot-country grid's adapter: GuowaiFragment and GuowaiFragment2 only declare a field of this
 * type; their hot rows come from CityListAdapter2.
 */
public class HotCityGridAdapter2 {
}
