/*
 * Declares ProductDetail as an empty public class with no members.
 */
package com.rennevio.elinkbusiness;

public class ProductDetail {}
