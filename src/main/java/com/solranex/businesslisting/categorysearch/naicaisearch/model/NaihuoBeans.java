package com.solranex.businesslisting.categorysearch.naicaisearch.model;

import com.solranex.businesslisting.model.City;

/**
 * One 耐火原料 product: a row of its JSON asset and of its table in the "chanpin" database.
 */
public class NaihuoBeans extends City {
}
