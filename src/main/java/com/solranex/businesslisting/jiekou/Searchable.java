/*
 * Three callbacks: changeText and keysearch take a string; clean takes none.
 */
package com.solranex.businesslisting.jiekou;

public interface Searchable {
    void changeText(String s);
    void clean();
    void keysearch(String text);
}
