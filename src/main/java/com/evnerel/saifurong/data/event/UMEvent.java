/*
 * Empty class with no members; only its type can carry meaning.
 */
package com.evnerel.saifurong.data.event;

public class UMEvent {
}
