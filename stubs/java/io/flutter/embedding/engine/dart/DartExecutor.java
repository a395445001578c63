/*
 * Stand-in for the Flutter engine's Dart executor: instead of handing messages to Dart it keeps
 * each method call it is sent, in order, for the host (or a test) to read.
 */
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

public class DartExecutor implements BinaryMessenger {
    private static final List<MethodCall> received = new ArrayList<>();

    @Override
    public void send(String channel, MethodCall call) {
        received.add(call);
    }

    /** The calls sent to the Flutter side so far, oldest first. */
    public static List<MethodCall> received() {
        return received;
    }
}
