/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.quarovik.webgift.Model;

public class EmptyClass {
}
