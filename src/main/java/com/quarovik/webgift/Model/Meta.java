/*
 * Holds a total count that is read through its getter and set by no method here.
 */
package com.quarovik.webgift.Model;

public class Meta {
        private int total;

        public int getTotal() {
            return total;
        }
    }
