// Stand-in for FML's IConfigSpec: the host hands a loaded file's values to the spec.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public interface IConfigSpec {
    void acceptConfig(UnmodifiableConfig data);
}
