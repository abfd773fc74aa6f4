// Stand-in for Minecraft's ComponentSerialization: the component tree on the wire.
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC =
            StreamCodec.of(ComponentSerialization::write, ComponentSerialization::read);

    /**
     * Its own wire layout, not vanilla's NBT form; arguments that are not components are sent as
     * literal text.
     */
    private static void write(RegistryFriendlyByteBuf buf, Component component) {
        MutableComponent c = (MutableComponent) component;
        buf.writeBoolean(c.key != null);
        buf.writeUtf(c.key != null ? c.key : c.text);
        buf.writeUtf(c.fallback == null ? "\0" : c.fallback);
        buf.writeVarInt(c.args.length);
        for (Object a : c.args) write(buf, a instanceof Component ac ? ac : Component.literal(String.valueOf(a)));
        buf.writeVarInt(c.getSiblings().size());
        for (Component s : c.getSiblings()) write(buf, s);
    }

    private static Component read(RegistryFriendlyByteBuf buf) {
        boolean translatable = buf.readBoolean();
        String s = buf.readUtf(), fallback = buf.readUtf();
        Object[] args = new Object[buf.readVarInt()];
        for (int i = 0; i < args.length; i++) args[i] = read(buf);
        MutableComponent c = translatable
                ? new MutableComponent(null, s, fallback.equals("\0") ? null : fallback, args)
                : Component.literal(s);
        for (int n = buf.readVarInt(); n > 0; n--) c.append(read(buf));
        return c;
    }
}
