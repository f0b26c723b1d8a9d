/*
 * Class with no fields or methods, so an instance carries no data.
 */
package com.evnerel.saifurong.data.entity;

public class OperationUser {

}
