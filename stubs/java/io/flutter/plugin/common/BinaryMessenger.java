/*
 * Stand-in for Flutter's BinaryMessenger: the channel's transport to the Dart side.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void send(String channel, MethodCall call);
}
