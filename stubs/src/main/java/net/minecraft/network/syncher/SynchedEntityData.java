// Stand-in for Minecraft's SynchedEntityData: the stand-in's entities keep no synced values
// beyond their defaults, so there is never anything to copy.
package net.minecraft.network.syncher;

import java.util.*;

public class SynchedEntityData {
    private final List<DataValue<?>> values = new ArrayList<>();

    public List<DataValue<?>> getNonDefaultValues() { return values.isEmpty() ? null : List.copyOf(values); }
    public void assignValues(List<DataValue<?>> list) { values.addAll(list); }

    public record DataValue<T>(int id, T value) {}
}
