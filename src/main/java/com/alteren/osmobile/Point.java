/*
 * Holds an x, y float pair; toString gives, for example, "1.5, 2.0".
 */
package com.alteren.osmobile;

class Point {

    float x, y;

    @Override
    public String toString() {
        return x + ", " + y;
    }
}
