/*
 * Carries one integer address id, fixed at construction and read through its getter.
 */
package com.evnerel.saifurong.data.event;

public class DeleteAddressEvent {
    private int id;

    public DeleteAddressEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
