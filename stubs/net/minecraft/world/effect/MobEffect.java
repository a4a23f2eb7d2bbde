// Stand-in for Minecraft's MobEffect: one status effect kind.
package net.minecraft.world.effect;

public class MobEffect {
    private final boolean beneficial;

    public MobEffect(boolean beneficial) {
        this.beneficial = beneficial;
    }

    public MobEffectCategory m_19483_() {
        return beneficial ? MobEffectCategory.BENEFICIAL : MobEffectCategory.HARMFUL;
    }
}
