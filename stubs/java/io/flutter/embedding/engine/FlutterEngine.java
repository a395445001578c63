/*
 * Stand-in for the Flutter host's engine (io.flutter is not served here): only what
 * YFlutterApplication calls. It runs no Dart; its executor records what the native side sends.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
