/*
 * Declares an empty type with no fields or methods.
 */
package com.elbedor.app.zz.bean;

public class History {
}
