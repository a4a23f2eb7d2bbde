// Stand-in for Minecraft's DamageSource: what hurt an entity, and who caused it; its type is known by its message id.
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    /** Vanilla's damage type tags as its data pack fills them, by the message ids of the types in them. */
    private static final Map<TagKey<DamageType>, Set<String>> TAGS = Map.of(
            DamageTypeTags.f_268490_, Set.of("inWall", "cramming", "drown", "flyIntoWall", "generic", "wither", "dragonBreath",
                    "starve", "fall", "freeze", "stalagmite", "magic", "indirectMagic", "outOfWorld", "genericKill", "sonic_boom",
                    "outsideBorder", "onFire"),
            DamageTypeTags.f_268745_, Set.of("inFire", "onFire", "lava", "hotFloor", "fireball", "unattributedFireball"));

    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public boolean m_269533_(TagKey<DamageType> tag) {
        return TAGS.getOrDefault(tag, Set.of()).contains(msgId);
    }

    public String m_19385_() {
        return msgId;
    }

    public Entity m_7640_() {
        return directEntity;
    }

    public Entity m_7639_() {
        return causingEntity;
    }
}
