/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.evnerel.saifurong.feature.verifycode;

public class VerifyCodeType {

}
