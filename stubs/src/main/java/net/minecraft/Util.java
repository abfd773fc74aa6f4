// Stand-in for Minecraft's Util: time read from a settable source, as vanilla's Util.timeSource.
package net.minecraft;

import java.util.function.LongSupplier;

public final class Util {
    public static LongSupplier timeSource = System::nanoTime;

    public static long getNanos() { return timeSource.getAsLong(); }
    public static long getMillis() { return getNanos() / 1_000_000L; }
}
