// Stand-in for Fabric API's AttachmentRegistry: the builder of an AttachmentType.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class AttachmentRegistry {
    private AttachmentRegistry() {}

    public static <A> Builder<A> builder() {
        return new Builder<>();
    }

    public static final class Builder<A> {
        private Codec<A> codec;
        private boolean copyOnDeath;
        private StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec;
        private AttachmentSyncPredicate syncPredicate;

        public Builder<A> persistent(Codec<A> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<A> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public Builder<A> syncWith(StreamCodec<? super RegistryFriendlyByteBuf, A> codec, AttachmentSyncPredicate predicate) {
            this.syncCodec = codec;
            this.syncPredicate = predicate;
            return this;
        }

        /** Only getAttachedOrCreate reads the initializer, and nothing here calls it. */
        public Builder<A> initializer(Supplier<A> initializer) {
            return this;
        }

        /**
         * Nothing is recorded, so a repeated identifier is not rejected and no type can be looked
         * up by it, unlike Fabric API.
         */
        public AttachmentType<A> buildAndRegister(Identifier id) {
            return new AttachmentType<>(id, codec, copyOnDeath, syncCodec, syncPredicate);
        }
    }
}
