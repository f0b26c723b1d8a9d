/*
 * Declares an empty class with no fields or methods, so an instance holds nothing.
 */
package com.evnerel.saifurong.data.entity;

public class BillQueryDetailBean {
}
