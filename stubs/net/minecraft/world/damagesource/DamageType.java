// Stand-in for Minecraft's DamageType: only as the element type of damage type tags (a DamageSource keeps its message id).
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {
    }
}
