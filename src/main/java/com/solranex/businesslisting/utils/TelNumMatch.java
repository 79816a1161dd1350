package com.solranex.businesslisting.utils;

/** Mainland mobile numbers: 11 digits, 1 then 3-9. */
public class TelNumMatch {
    public static boolean isValidPhoneNumber(String phone) {
        return phone != null && phone.trim().matches("1[3-9]\\d{9}");
    }
}
