// Stand-in for FML's ModList: the mods the host loaded, plus those named at its start.
package net.neoforged.fml;

import java.util.*;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new HashSet<>();

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return loaded.contains(modId); }
    /** Host side: which mods are present. */
    public void setLoaded(Set<String> ids) { loaded.clear(); loaded.addAll(ids); }
}
