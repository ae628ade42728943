package net.zenrabex.framework.net;

/**
 * Told when the device loses or regains its network connection.
 */
public interface OnNetwordChanged {

    void onLostConnect();

    void onConnect();
}
