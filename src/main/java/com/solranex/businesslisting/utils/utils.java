/*
 * isDoblue reports a tap that arrives less than 1000 ms after the previous call; each call stores
 * its own time, and the first call returns false.
 */
package com.solranex.businesslisting.utils;

import com.solranex.businesslisting.utils.Logger.Timber;

public class utils {
 private static long lastClickTime;
 public   static  Boolean isDoblue(){
    long time = System.currentTimeMillis();
    long timeD=time-lastClickTime;
     lastClickTime=time;
     Timber.d(""+timeD);
     if (0<timeD&&timeD<1000){
         return true;
     }

     return false;
 }
}
