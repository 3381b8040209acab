/*
 * Customer type with no fields or behaviour of its own.
 */
package ir.valdarix.asghari.base;

public class Customer {
}
