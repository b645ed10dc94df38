/*
 * Declares an empty class with no fields or methods.
 */
package com.quatenor;

public class Users {
}
