// Stand-in for the native game engine, which can't be had: the calls that the Java side makes into
// the engine (its native methods, answered by the Robolectric shadows in this package) are
// recorded here, in order, with their arguments.
package engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Engine {
    private static final List<String> calls = new ArrayList<>();

    private Engine() {
    }

    /** Records one call into the engine: its name and arguments. */
    static synchronized void received(String name, Object... args) {
        calls.add(args.length == 0 ? name : name + Arrays.deepToString(args));
    }

    /** The calls received so far, oldest first. */
    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** Whether a call of that name was received. */
    public static synchronized boolean hasReceived(String name) {
        for (String call : calls) {
            if (call.equals(name) || call.startsWith(name + "[")) {
                return true;
            }
        }
        return false;
    }

    public static synchronized void reset() {
        calls.clear();
    }
}
