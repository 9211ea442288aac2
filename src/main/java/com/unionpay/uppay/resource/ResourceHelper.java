/*
 * Declares a public class with no fields, methods or constructors beyond the default one.
 */
package com.unionpay.uppay.resource;

public class ResourceHelper {
}
