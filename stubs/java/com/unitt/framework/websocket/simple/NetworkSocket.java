/*
 * Stand-in for the unitt websocket library (com.unitt.framework.websocket, not served): the
 * transport a connection runs on. Java-WebSocket opens its own socket, so this holds nothing.
 */
package com.unitt.framework.websocket.simple;

public class NetworkSocket {
}
