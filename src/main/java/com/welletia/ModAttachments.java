/*
 * Registers one Fabric attachment type that stores per-player SmokingData on the entity, and
 * players with nothing stored read SmokingData.EMPTY.
 */
package com.welletia;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.resources.Identifier;

/**
 * Registration runs inside the static field initializer, so it happens the first time this class
 * is initialized rather than through an explicit register call.
 */
public final class ModAttachments {

    /**
     * 玩家吸烟数据。Fabric Attachment API 会自动：
     * <ul>
     *   <li>持久化（nbt 序列化）</li>
     *   <li>跨维度/重生保留（{@code copyOnDeath}）</li>
     *   <li>把它同步给客户端本人（用于显示信息）</li>
     * </ul>
     * syncWith 在这里只把数据发给拥有这份数据的玩家自己，{@code smokingData}
     * 不会被广播给其他玩家或实体的跟踪者。
     */
    public static final AttachmentType<SmokingData> SMOKING_DATA =
            AttachmentRegistry.<SmokingData>builder()
                    .persistent(SmokingData.CODEC)
                    .copyOnDeath()
                    .syncWith(SmokingData.STREAM_CODEC, AttachmentSyncPredicate.targetOnly())
                    .initializer(() -> SmokingData.EMPTY)
                    .buildAndRegister(Identifier.fromNamespaceAndPath("welletia", "smoking_data"));

    private ModAttachments() {}
}
