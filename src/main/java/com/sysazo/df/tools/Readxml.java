/*
 * Declares a public class with no fields or methods.
 */
package com.sysazo.df.tools;

public class Readxml {
}
